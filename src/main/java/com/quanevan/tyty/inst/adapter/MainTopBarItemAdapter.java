/*
 * Fills the main top bar with CustomConfigResponse.ItemsBean entries, each drawn through a
 * MainMenuItem view. setData supplies two maps keyed by action type: one gives each item's click
 * listener, and the other is filled with the bound menu views. The showDot flag, set through
 * setEditable, decides how the course and instMoment red dots are handled. Side margins depend on
 * how many items the bar holds.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.MainItemIconUtils;
import com.quanevan.tyty.inst.activity.main.MainMenuItem;
import com.quanevan.tyty.inst.activity.main.MainMenuItemData;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;

public class MainTopBarItemAdapter extends BaseRecyclerAdapter {

    /**
     * Filled during bind with each item's menu view. With showDot set, the course and instMoment
     * entries are taken back out.
     */
    private HashMap<eMainItemActionType, MainMenuItemData> itemViewMap;
    private HashMap<eMainItemActionType, View.OnClickListener> clickListenerMap;

    /**
     * Set through setEditable. When true, bind attaches the course and instMoment dots; when
     * false, it only shows the instMoment dots.
     */
    private boolean showDot;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Both maps are kept by reference, and bind writes into itemViewMap.
     */
    public void setData(HashMap<eMainItemActionType, MainMenuItemData> itemViewMap, HashMap<eMainItemActionType, View.OnClickListener> clickListenerMap) {
        this.itemViewMap = itemViewMap;
        this.clickListenerMap = clickListenerMap;
    }

    public void setEditable(boolean editable) {
        this.showDot = editable;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_topbar, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        holder.bind((CustomConfigResponse.ItemsBean) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private MainMenuItem menuItem;

        public ViewHolder(View itemView) {
            super(itemView);
            menuItem = itemView.findViewById(R.id.main_top_item);
        }

        void bind(CustomConfigResponse.ItemsBean item) {

            // The icon is loaded from itemIconUrl, and MainItemIconUtils supplies a fallback icon
            // chosen by action type.
            AppGlobals.imageLoader.display(item.itemIconUrl, menuItem.getImgv(), MainItemIconUtils.getIcon(item.itemActionType, false));
            menuItem.getDescTv().setText(item.itemName);
            if (clickListenerMap != null) {
                // An action type with no entry in the map gets a null listener.
                menuItem.setOnClickListener(clickListenerMap.get(item.itemActionType));
            }

            if (itemViewMap != null) {
                // A later bind of the same action type overwrites this entry, so the map holds the
                // most recently bound view.
                itemViewMap.put(item.itemActionType, menuItem);
            }
            // With showDot set, the course dot or the instMoment dot is bound to the menu's
            // red-dot view, and that item is removed from itemViewMap.
            if (showDot) {

                if (eMainItemActionType.course.equals(item.itemActionType)) {

                    AppGlobals.appServices.redDots.courseDot.bind(menuItem.getRdt());

                    if (itemViewMap != null) {
                        itemViewMap.remove(item.itemActionType);
                    }


                } else if (eMainItemActionType.instMoment.equals(item.itemActionType)) {
                    AppGlobals.appServices.redDots.instMomentDot.bind(eDotType.inst_moment, menuItem.getRdt());

                    if (itemViewMap != null) {
                        itemViewMap.remove(item.itemActionType);
                    }

                }
            } else {

                // Without showDot, only instMoment shows a dot. Operators whose institution has
                // the activity center open also get the activity-center dot on the same view.
                if (eMainItemActionType.instMoment.equals(item.itemActionType)) {

                    AppGlobals.appServices.redDots.instMomentDot.show(eDotType.inst_moment, menuItem.getRdt());
                    if (AppGlobals.session.isOperator() && AppGlobals.session.inst.isOpenActivityCenter()) {
                        AppGlobals.appServices.redDots.instMomentDot.show(eDotType.activity_center, menuItem.getRdt());

                    }
                }
            }


            // The enjoy tag is visible only for the homework item when the institution is
            // quality-advanced; every other case hides it.
            menuItem.setEnjoyTagVisible(
                    item.itemActionType != eMainItemActionType.homework
                            || !AppGlobals.session.inst.isQualityAdvanced()
                            ? View.GONE
                            : View.VISIBLE
            );

            // Narrower side margins once the bar holds six or more items
            AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) menuItem.getLayoutParams();
            // Uses the total item count: six items give 30dp on each side of every item, and five
            // items give 45dp.
            if (getItemCount() >= 6) {
                layoutParams.leftMargin = AppGlobals.screen.metrics.dp(30);
                layoutParams.rightMargin = AppGlobals.screen.metrics.dp(30);
            } else {
                layoutParams.leftMargin = AppGlobals.screen.metrics.dp(45);
                layoutParams.rightMargin = AppGlobals.screen.metrics.dp(45);
            }
            // The params are set back on the view so the new margins are applied.
            menuItem.setLayoutParams(layoutParams);
        }
    }
}
