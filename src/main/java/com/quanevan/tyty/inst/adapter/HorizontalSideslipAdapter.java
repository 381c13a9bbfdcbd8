/*
 * Builds a vertical list in which row 0 is a five-column grid of the user's common items, row 1 is
 * a fixed description title, and each row from 2 onward is a titled grid of one area's items from
 * the work-table response. The constructor collects every item that MainDataHelper marks as a
 * default common item and stores that list on the response. It then asks MainDataHelper for the
 * common list that row 0 binds. The common grid's inner adapter is created once and reused, and
 * each area grid reads that adapter's data to tell which items are already used. A single
 * edit-mode flag is shared by all rows. It switches taps from opening an item to handing it to the
 * operate listener for adding or removing, and it takes effect only when rows are bound again.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.common.Utils.VibratorUtil;
import com.quanevan.service.apppages.model.MainAreasBean;
import com.quanevan.service.apppages.model.MainDataBean;
import com.quanevan.service.apppages.model.MainWorkTableResponse;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HorizontalSideslipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity activity;
    private List<MainAreasBean> areasBeans;
    private solid.ren.skinlibrary.base.a_2 skinManager;
    private ItemClickListener itemClickListener;
    private boolean editMode;
    private MainCommonItemAppAdapter.OnItemOperateListener operateListener;
    /**
     * Common items shown in row 0. The drag handler replaces this with the inner adapter's list
     * after a move, and addCommonItem and removeCommonItem change it in place.
     */
    private List<MainDataBean> commonItems;
    /**
     * Created on the first bind of row 0 and kept after that, so later binds only refresh its mode
     * and data. It stays null while the common list is null or empty.
     */
    private MainCommonItemAppAdapter commonAdapter;
    /**
     * Position recorded when a drag starts. At drag end it is compared with the drop position, so
     * saving can be skipped when the item did not move.
     */
    private int selectedPosition;

    public HorizontalSideslipAdapter(BaseActivity activity, solid.ren.skinlibrary.base.a_2 skinManager, ItemClickListener itemClickListener, MainWorkTableResponse workTableResponse, MainCommonItemAppAdapter.OnItemOperateListener itemOperateListener) {
        this.skinManager = skinManager;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.areasBeans = workTableResponse.areasBeanList;
        this.operateListener = itemOperateListener;

        // Default common items are gathered in area order, then in item order within each area. If
        // the area list is null or empty, an empty list is stored on the response.
        List<MainDataBean> defaultCommonItems = new ArrayList<>();
        if (areasBeans != null && areasBeans.size() > 0) {
            for (MainAreasBean bean : areasBeans) {
                for (MainDataBean item : bean.items) {
                    if (MainDataHelper.isDefaultCommonItem(item)) {
                        defaultCommonItems.add(item);
                    }
                }
            }
        }
        workTableResponse.setCommonModuleBeans(defaultCommonItems);
        // commonItems comes from MainDataHelper using the updated response; it is not the defaults
        // list collected above.
        commonItems = MainDataHelper.getMainDataList(activity.getApplicationContext(),
                workTableResponse);
    }

    /**
     * Only sets the flag. Nothing is redrawn here, so rows show the new mode the next time they
     * are bound.
     */
    public void enterEditMode() {
        editMode = true;
    }

    public void exitEditMode() {
        editMode = false;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * View type 0 inflates the common grid and 1 the description title. Any other value, which is
     * 3 from getItemViewType, inflates an area grid.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal_common_applications, parent, false);
            return new CommonAppsViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal_description_item, parent, false);
            return new DescriptionViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_table_cell, parent, false);
            return new AllModulViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonAppsViewHolder) {
            CommonAppsViewHolder commonAppsViewHolder = (CommonAppsViewHolder) holder;
            // A null or empty common list hides the grid and shows the no-data tip instead.
            if (commonItems != null && commonItems.size() > 0) {
                if (commonAdapter == null) {
                    commonAdapter = new MainCommonItemAppAdapter(skinManager, commonItems);
                    if (editMode) {
                        // enterEditMode(false) selects delete mode, so every common cell shows the
                        // delete badge.
                        commonAdapter.enterEditMode(false);
                    } else {
                        commonAdapter.exitEditMode();
                    }
                    commonAppsViewHolder.recyclerView.setAdapter(commonAdapter);
                    commonAppsViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(commonAppsViewHolder.recyclerView.getContext(), 5));
                    commonAdapter.setOnItemClickListener((adapter, view, position1) -> {

                        onCommonItemClick(adapter, view, position1);
                    });
                    // Drag support: the callback is built on the inner adapter, the touch helper
                    // is attached to the grid, and the same helper is handed to the adapter.
                    ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(commonAdapter);
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
                    itemTouchHelper.attachToRecyclerView(commonAppsViewHolder.recyclerView);
                    commonAdapter.enableDragItem(itemTouchHelper);
                    commonAdapter.setOnItemDragListener(new OnItemDragListener() {

                        @Override
                        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                            //开始拖拽后的回调
                            viewHolder.itemView.setScaleX(1.2f);
                            viewHolder.itemView.setScaleY(1.2f);
                            selectedPosition = pos;
                            VibratorUtil.vibrate(commonAppsViewHolder.recyclerView.getContext());
                        }

                        @Override
                        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                            viewHolder.itemView.setScaleX(1.0f);
                            viewHolder.itemView.setScaleY(1.0f);
                            // A drop at the starting position, for example picked at 3 and dropped
                            // at 3, changes nothing and is not saved.
                            if (selectedPosition == pos) {
                                return;
                            }
                            // After a real move, commonItems is pointed at the adapter's reordered
                            // list, and that list is persisted through MainDataHelper.
                            commonItems = commonAdapter.getData();
                            MainDataHelper.setMainDataList(activity, commonItems);
                        }

                        @Override
                        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                            //拖拽的时候回调
                        }
                    });
                } else {
                    // On reuse, the mode is refreshed first, then the current commonItems, which
                    // setCommonItems may have replaced, is passed to the adapter.
                    if (editMode) {
                        commonAdapter.enterEditMode(false);
                    } else {
                        commonAdapter.exitEditMode();
                    }
                    commonAdapter.a(commonItems);
                }
                commonAppsViewHolder.noDataTip.setVisibility(View.GONE);
                commonAppsViewHolder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                commonAppsViewHolder.noDataTip.setVisibility(View.VISIBLE);
                commonAppsViewHolder.recyclerView.setVisibility(View.GONE);
            }
        } else if (holder instanceof AllModulViewHolder) {
            AllModulViewHolder allModulViewHolder = (AllModulViewHolder) holder;
            // Area rows start at position 2, so position 2 shows areasBeans[0] and position 4
            // shows areasBeans[2]. This matches the two fixed rows that getItemCount adds.
            MainAreasBean areasBean = areasBeans.get(position - 2);
            skinManager.a(allModulViewHolder.titleView, solid.ren.skinlibrary.loader.b_2.f().d(areasBean.areasTitleKey));
            // Unlike the common grid, a new inner adapter is built on every bind of an area row.
            MainCommonItemAppAdapter adapter = new MainCommonItemAppAdapter(skinManager, areasBean.getItems());
            // The used items let this grid hide the add badge on items already in the common list.
            // Before the common adapter exists, an empty list means no item counts as used.
            adapter.setUsedItems(commonAdapter == null ? new ArrayList<>() : commonAdapter.getData());
            if (editMode) {
                // enterEditMode(true) selects add mode for area grids.
                adapter.enterEditMode(true);
            } else {
                adapter.exitEditMode();
            }
            adapter.setOnItemClickListener((BaseQuickAdapter adapter1, View view, int posiition) -> {
                // In edit mode a tap offers the item to operateListener.add. Otherwise clickGuard
                // can drop the tap before the feedback sound and the item callback run.
                if (editMode) {

                    if (AppGlobals.clickFeedback != null) {
                        AppGlobals.clickFeedback.play();
                    }
                    if (operateListener != null) {
                        operateListener.add(adapter.getData().get(posiition));
                    }

                } else {
                    if (!AppGlobals.clickGuard.canClick()) {
                        return;
                    }
                    if (AppGlobals.clickFeedback != null) {
                        AppGlobals.clickFeedback.play();
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(adapter.getData().get(posiition));
                    }
                }

            });
            allModulViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
            allModulViewHolder.recyclerView.setAdapter(adapter);
        } else if (holder instanceof DescriptionViewHolder) {
            DescriptionViewHolder descriptionViewHolder = (DescriptionViewHolder) holder;
            skinManager.a(descriptionViewHolder.titleView, R.string.title_qbyy);
        }
    }

    /**
     * Handles taps in the common grid the same way as in the area grids, except that edit mode
     * passes the item and its position to remove. The item is read from commonAdapter, which is
     * always set before this listener is attached.
     */
    private void onCommonItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (editMode) {
            if (AppGlobals.clickFeedback != null) {
                AppGlobals.clickFeedback.play();
            }
            if (operateListener != null) {
                operateListener.remove(commonAdapter.getData().get(position), position);
            }
        } else {
            if (!AppGlobals.clickGuard.canClick()) {
                return;
            }
            if (AppGlobals.clickFeedback != null) {
                AppGlobals.clickFeedback.play();
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(commonAdapter.getData().get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one row per area. A null area list gives 2, and three areas give 5.
        int size = areasBeans != null
                ? areasBeans.size()
                : 0;
        return size + 2;
    }

    /**
     * Only replaces the list reference; the common grid picks it up on its next bind.
     */
    public void setCommonItems(List<MainDataBean> commonItems) {
        this.commonItems = commonItems;
    }

    public List<MainDataBean> getCommonItems() {
        return commonItems;
    }

    /**
     * A target whose moduleActionType is already in the list is ignored without a message. A full
     * list, at maxCommonCount or above, shows a toast instead. Only a new item under the limit is
     * appended, and then the whole outer list is rebound.
     */
    public void addCommonItem(MainDataBean target) {
        for (MainDataBean item : commonItems) {
            if (item.moduleActionType == target.moduleActionType) {
                return;
            }
        }
        if (commonItems.size() >= MainDataHelper.maxCommonCount) {
            ToastUtil.show(activity, R.string.message_alert_maxcount_commonuse);
            return;
        }
        commonItems.add(target);
        notifyDataSetChanged();
    }

    public void removeCommonItem(MainDataBean target, int position) {
        // At least one common item must remain. With one item left, a toast is shown and nothing
        // is removed. Otherwise the item at the given position is removed and every row is
        // rebound.
        if (commonItems.size() <= 1) {
            ToastUtil.show(activity, R.string.message_alert_mincount);
            return;
        }
        commonItems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 return their own value as the view type, and every other position
        // returns 3.
        return position == 0 || position == 1
                ? position
                : 3;
    }

    class CommonAppsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        AutoLinearLayout noDataTip;

        public CommonAppsViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycleView);
            noDataTip = itemView.findViewById(R.id.all_no_data_tip);
        }
    }

    class DescriptionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.all_menu_title);
        }
    }

    public class AllModulViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView recyclerView;

        public AllModulViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycleView);
        }
    }

    /**
     * Receives the item tapped outside edit mode, from either the common grid or an area grid.
     */
    public interface ItemClickListener {

        void onItemClick(MainDataBean item);
    }

}
