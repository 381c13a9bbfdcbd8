/*
 * Shows AutoLearnItem entries from the base adapter's data as cells with an icon and a title.
 * onCreateViewHolder and onBindViewHolder hand off to the public create and bind methods. Each
 * holder copies its item's icon and title into its views and attaches the item's own click
 * listener.
 */
package com.quanevan.tyty.inst.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;
import com.quanevan.tyty.inst.ui.books.AutoLearnItem;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

public class MainAutoLearnAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_autolearn, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        // The cast assumes every entry in the data is an AutoLearnItem; any other type throws a
        // ClassCastException here.
        holder.bind((AutoLearnItem) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView redDotView;
        private AutoRelativeLayout itemParent;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.content_manager_item_imgv);
            titleView = itemView.findViewById(R.id.content_manager_item_title_tv);
            redDotView = itemView.findViewById(R.id.content_manager_item_redot_tv);
            itemParent = itemView.findViewById(R.id.content_manager_item_parent);

        }

        void bind(AutoLearnItem item) {
            // The icon is loaded from iconUrl, and a value derived from iconKey is passed as a
            // third argument.
            AppGlobals.imageLoader.display(item.iconUrl, iconView, h.b(item.iconKey));
            titleView.setText(item.title);
            // The icon and the row parent get the same listener, so a tap on either one runs the
            // item's action.
            iconView.setOnClickListener(item.clickListener);
            itemParent.setOnClickListener(item.clickListener);
        }
    }
}
