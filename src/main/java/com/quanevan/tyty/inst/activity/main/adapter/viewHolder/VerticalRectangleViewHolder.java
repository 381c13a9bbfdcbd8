/*
 * Shows one home-page module as a medium vertical rectangle. bind loads the icon, binds the
 * red-dot badge and sets the name from a SubassemblyBean, and clicks are attached to the icon
 * only. The moduleTextViews map is passed to RedDotRecycleViewHolder, which owns the badge logic.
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

import java.util.HashMap;

public class VerticalRectangleViewHolder extends RedDotRecycleViewHolder {

    private ImageView iconView;
    private TextView nameView;
    private TextView redDotView;
    private Context context;

    public VerticalRectangleViewHolder(ViewGroup parent, Context context, HashMap<eMainItemActionType,TextView> moduleTextViews) {
        super(LayoutInflater.from(context).inflate(R.layout.item_main_four_home_page_vertical_rectangle, parent,false), moduleTextViews);
        this.context = context;
        iconView = itemView.findViewById(R.id.imageview);
        redDotView = itemView.findViewById(R.id.tv_red);
        nameView = itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void bind(SubassemblyBean bean) {
        ModuleImageBinder.bindImage(bean,iconView,context);
        // The badge is looked up through the base class by the bean's action type.
        bindRedDot(bean.getModuleActionType(), redDotView);
        nameView.setText(SubassemblyTextHelper.getText(bean));
    }

    @Override
    public void setItemClickListener(View.OnClickListener listener) {
        // Taps outside the icon are not handled by this listener.
        iconView.setOnClickListener(listener);
    }

}
