package com.quanevan.tyty.inst.activity.main.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.app.AppGlobals;

import java.util.HashMap;

/**
 * A module tile with a red dot. The dots of the page are kept by module type, so that the page
 * shows a module's count wherever its tile is.
 */
public abstract class RedDotRecycleViewHolder extends RecyclerView.ViewHolder {

    private final HashMap<eMainItemActionType, TextView> redDots;

    public RedDotRecycleViewHolder(View itemView, HashMap<eMainItemActionType, TextView> redDots) {
        super(itemView);
        this.redDots = redDots;
    }

    /** Registers the tile's dot for its module and shows the module's unread count on it. */
    public void bindRedDot(eMainItemActionType type, TextView redDotView) {
        if (type != null && redDots != null) {
            redDots.put(type, redDotView);
        }
        AppGlobals.appServices.redDots.bind(type, redDotView);
    }

    public void bind(SubassemblyBean bean) {
        bindBean(bean);
    }

    public void bindBean(SubassemblyBean bean) {
    }

    public void setItemClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public void setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
