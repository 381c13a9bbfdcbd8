/*
 * Shows one big-square module of the home grid: an image, a name and a red-dot badge. The name is
 * sized once in the constructor, bindBean fills the views from a SubassemblyBean, and
 * setClickListener routes taps from the image alone.
 */
package com.quanevan.tyty.inst.activity.main.adapter.viewHolder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.ModuleImageBinder;
import com.quanevan.tyty.common.ui.SubassemblyTextHelper;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;

import java.util.HashMap;

public class BigSquareHolder extends RedDotRecycleViewHolder {

    private ImageView imageView;
    private TextView redDotView;
    private AutoConstraintLayout container;
    private TextView nameText;
    private Context context;

    public BigSquareHolder(ViewGroup parent, Context context, HashMap<eMainItemActionType, TextView> redDots) {
        super(LayoutInflater.from(context).inflate(R.layout.item_main_four_home_page_big_square, parent, false), redDots);
        this.context = context;

        imageView = itemView.findViewById(R.id.imageview);
        redDotView = itemView.findViewById(R.id.tv_red);
        container = itemView.findViewById(R.id.view_container);
        nameText = itemView.findViewById(R.id.tv_name);

        // Name text is 26 before width scaling for Chinese and 22 for any other language.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.screen.scaler.scaleWidth(eLan.ch.equals(AppGlobals.settings.language) ? 26 : 22));
    }

    /**
     * Only the image is clickable; taps on the name or elsewhere in the container are not routed
     * to the listener.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        imageView.setOnClickListener(clickListener);
    }

    @Override
    public void bindBean(SubassemblyBean bean) {
        // An empty bean leaves the container INVISIBLE rather than GONE, so the tile still holds
        // its grid slot; the image, red dot and name are bound for it all the same.
        container.setVisibility(bean.isEmptyBean() ? View.INVISIBLE : View.VISIBLE);
        ModuleImageBinder.bindImage(bean, imageView, context);

        bindRedDot( bean.getModuleActionType(), redDotView);
        nameText.setText(SubassemblyTextHelper.getText(bean));
    }
}
