/*
 * Shows one home-page module as a small vertical rectangle. bind sets the container's visibility,
 * then fills in the icon, the red-dot badge and the name from a SubassemblyBean. Clicks are
 * attached to the icon only. The shared moduleTextViews map is handed to RedDotRecycleViewHolder,
 * which handles the badge.
 */
package com.quanevan.tyty.inst.activity.main.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.tools.ModuleImageBinder;
import com.quanevan.tyty.common.ui.SubassemblyTextHelper;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;

import java.util.HashMap;

public class VerticalMinRectangleViewHolder extends RedDotRecycleViewHolder {

    private ImageView iconView;
    private TextView nameView;
    private TextView redDotView;
    private AutoConstraintLayout containerView;
    private Context context;

    public VerticalMinRectangleViewHolder(ViewGroup parent, Context context, HashMap<eMainItemActionType,TextView> moduleTextViews) {
        super(LayoutInflater.from(context).inflate(R.layout.item_main_four_home_page_vertical_min_rectangle, parent,false), moduleTextViews);
        this.context = context;
        iconView = itemView.findViewById(R.id.imageview);
        redDotView = itemView.findViewById(R.id.tv_red);
        containerView = itemView.findViewById(R.id.view_container);
        nameView = itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void bind(SubassemblyBean bean) {
        // An empty bean hides the container with INVISIBLE, so the tile keeps its place in the
        // layout while showing nothing. The binding calls below still run for it.
        containerView.setVisibility(bean.isEmptyBean() ? View.INVISIBLE : View.VISIBLE);
        ModuleImageBinder.bindImage(bean,iconView,context);
        bindRedDot(bean.getModuleActionType(), redDotView);
        nameView.setText(SubassemblyTextHelper.getText(bean));
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        // The listener is set on the icon alone, not on the whole item view.
        iconView.setOnClickListener(listener);
    }
}
