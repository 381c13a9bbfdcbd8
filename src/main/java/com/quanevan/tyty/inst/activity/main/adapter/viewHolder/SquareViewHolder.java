/*
 * Shows one home-page module as a square tile. bind fills in the icon, name and red-dot badge from
 * a SubassemblyBean, and clicks are attached to the icon only. Badge handling and the shared
 * moduleTextViews map belong to RedDotRecycleViewHolder, which receives the map in the
 * constructor.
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

public class SquareViewHolder extends RedDotRecycleViewHolder {

    private Context context;
    private ImageView iconView;
    private TextView nameView;
    private AutoConstraintLayout containerView;
    private TextView redDotView;

    public SquareViewHolder(ViewGroup parent, Context context, HashMap<eMainItemActionType,TextView> moduleTextViews) {
        super(LayoutInflater.from(context).inflate(R.layout.item_main_four_home_page_square, parent,false), moduleTextViews);
        this.context = context;
        iconView = itemView.findViewById(R.id.imageview);
        nameView = itemView.findViewById(R.id.tv_name);
        redDotView = itemView.findViewById(R.id.tv_red);
        containerView = itemView.findViewById(R.id.view_container);
    }

    @Override
    public void bind(SubassemblyBean bean) {
        // An empty bean makes the container INVISIBLE rather than GONE, so the tile still takes
        // its space in the layout. The image, text and badge are still bound after this.
        containerView.setVisibility(bean.isEmptyBean() ? View.INVISIBLE : View.VISIBLE);
        ModuleImageBinder.bindImage(bean,iconView,context);
        nameView.setText(SubassemblyTextHelper.getText(bean));
        bindRedDot(bean.getModuleActionType(), redDotView);
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        // Only the icon gets the listener, so taps on the name or elsewhere in the tile are not
        // handled here.
        iconView.setOnClickListener(listener);
    }
}
