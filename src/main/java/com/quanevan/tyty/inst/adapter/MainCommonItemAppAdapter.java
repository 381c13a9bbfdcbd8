/*
 * Renders MainDataBean items as draggable grid cells with an icon, a name and an operate badge. In
 * edit mode with addMode set, the badge is an add icon shown only on items not found in usedItems.
 * In edit mode without addMode, it is a delete icon shown on every item. Outside edit mode the
 * badge is hidden. Mode changes show only when cells are drawn again.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.MainDataBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MainCommonItemAppAdapter extends BaseItemDraggableAdapter<MainDataBean, BaseViewHolder> {

    /**
     * Together with addMode, this picks one of three states: normal, delete, or add.
     */
    boolean editMode;
    boolean addMode;
    private List<MainDataBean> usedItems;
    solid.ren.skinlibrary.base.a_2 skinManager;

    public MainCommonItemAppAdapter(solid.ren.skinlibrary.base.a_2 skinManager, List<MainDataBean> items) {
        super(R.layout.main_manager_common_cell, items);
        this.skinManager = skinManager;
    }

    public void setUsedItems(List<MainDataBean> items) {
        this.usedItems = items;
    }

    /**
     * addMode true means add badges and false means delete badges. Leaving edit mode clears both
     * flags.
     */
    public void enterEditMode(boolean addMode) {
        editMode = true;
        this.addMode = addMode;
    }

    public void exitEditMode() {
        editMode = false;
        addMode = false;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainDataBean item) {
        ImageView imgTopAppLogo = helper.getView(R.id.iv_item_app);
        TextView tvTopAppName = helper.getView(R.id.tv_item_app);
        ImageView imgOperate = helper.getView(R.id.iv_operate);
        h.a(imgOperate, addMode ? R.drawable.common_app_add_icon : R.drawable.common_app_delete_icon);
        if (addMode) {
            // In add mode, for example with usedItems holding a course item, a course cell hides
            // its add badge and the other cells show it.
            imgOperate.setVisibility(isUsed(item.moduleActionType) ? View.GONE : View.VISIBLE);
        } else {
            imgOperate.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        AppGlobals.imageLoader.displayImage(item.moduleIconUrl, imgTopAppLogo);
        skinManager.a(tvTopAppName, getStringResId(item.moduleNameKey));
    }

    /**
     * Matches on action type identity. Returns false when usedItems is null or empty or typeAction
     * is null.
     */
    public boolean isUsed(eMainItemActionType typeAction) {
        if (usedItems != null && usedItems.size() > 0 && typeAction != null) {
            for (MainDataBean item : usedItems) {
                if (typeAction == item.moduleActionType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up a string resource by name at runtime; an unknown name gives 0.
     */
    private int getStringResId(String key) {
        return mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());
    }

    public interface OnItemOperateListener {
        //点击添加按钮
        void add(MainDataBean item);
        //点击删除按钮
        void remove(MainDataBean item, int position);
    }
}
