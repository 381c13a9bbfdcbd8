/*
 * Lists MainAreasBean areas as titled cells, each holding a five-column grid of that area's items
 * drawn by MainCommonItemAppAdapter. The title's string resource is found by name from the area's
 * title key. A holder's inner adapter is created on its first bind and reused when the holder is
 * recycled; only the edit flag and the items are refreshed. In edit mode a tap goes to the operate
 * listener's add method. Otherwise, if clickGuard allows it, the tap goes to the item click
 * listener. setEditMode redraws nothing, so rows show the new mode when they are next bound.
 */
package com.quanevan.tyty.inst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.service.apppages.model.MainAreasBean;
import com.quanevan.service.apppages.model.MainDataBean;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;

import java.util.List;

public class MainCommonAppAdapter extends BaseRecyclerAdapter {

    private Context context;
    private solid.ren.skinlibrary.base.a_2 skinManager;
    private HorizontalSideslipAdapter.ItemClickListener itemClickListener;
    private boolean editMode;
    private MainCommonItemAppAdapter.OnItemOperateListener operateListener;
    /**
     * Items already in the common list. New inner adapters receive this list so they can hide the
     * add badge on those items.
     */
    private List<MainDataBean> commonItems;

    public MainCommonAppAdapter(Context context, solid.ren.skinlibrary.base.a_2 skinManager, HorizontalSideslipAdapter.ItemClickListener itemClickListener,
                                MainCommonItemAppAdapter.OnItemOperateListener operateListener, List<MainDataBean> commonItems) {
        this.context = context;
        this.skinManager = skinManager;
        this.itemClickListener = itemClickListener;
        this.operateListener = operateListener;
        this.commonItems = commonItems;
    }

    /**
     * Only stores the flag; callers rebind the rows for it to show.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Resolves a string resource id by its name at runtime; getIdentifier returns 0 when no string
     * of that name exists.
     */
    private int getStringResId(String key) {
        return context.getResources().getIdentifier(key, "string", context.getPackageName());
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_table_cell, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        // The cast assumes every entry in the data is a MainAreasBean.
        MainAreasBean item = (MainAreasBean) getItem(position);
        skinManager.a(holder.titleView, getStringResId(item.areasTitleKey));
        // A recycled holder keeps its inner adapter, so its items and edit mode are refreshed
        // and redrawn.
        if (holder.recyclerView.getAdapter() != null) {
            MainCommonItemAppAdapter adapter = (MainCommonItemAppAdapter) holder.recyclerView.getAdapter();
            if (editMode) {
                adapter.enterEditMode(true);
            } else {
                adapter.exitEditMode();
            }
            // The used-items list given when this inner adapter was created is kept; only the mode
            // and the items change here.
            adapter.a(item.getItems());
        } else {
            MainCommonItemAppAdapter adapter = new MainCommonItemAppAdapter(skinManager, item.getItems());
            adapter.setUsedItems(commonItems);
            // enterEditMode(true) puts the area grid into add mode.
            if (editMode) {
                adapter.enterEditMode(true);
            } else {
                adapter.exitEditMode();
            }
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                    if (editMode) {

                        if (AppGlobals.clickFeedback != null) {
                            AppGlobals.clickFeedback.play();
                        }
                        if (operateListener != null) {
                            // The item is read from the inner adapter of this grid, captured from
                            // the enclosing scope, rather than from adapter1.
                            operateListener.add(adapter.getData().get(position));
                        }

                    } else {
                        // Outside edit mode, clickGuard can refuse the tap before the feedback
                        // sound and the callback run.
                        if (!AppGlobals.clickGuard.canClick()) {
                            return;
                        }
                        if (AppGlobals.clickFeedback != null) {
                            AppGlobals.clickFeedback.play();
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(adapter.getData().get(position));
                        }
                    }

                }
            });
            // Layout manager and adapter are set once, when the holder is first bound, so recycled
            // holders skip this branch.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            holder.recyclerView.setAdapter(adapter);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycleView);
        }
    }

}
