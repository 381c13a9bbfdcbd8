/*
 * Shows the personal centre entries, one row layout each, filling the image, text and dot from the
 * bean. Each bind registers the row's dot in the shared map under the bean's module type and binds
 * it to the app-wide red dot service. Taps go to the listener if one was given.
 */
package com.quanevan.tyty.inst.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.ModuleImageBinder;
import com.quanevan.tyty.common.ui.SubassemblyTextHelper;
import com.quanevan.tyty.inst.R;

import java.util.HashMap;
import java.util.List;

/**
 * The entries of the personal centre: icon, title and red dot; a tap opens the entry.
 */
public class PersonalCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<SubassemblyBean> beans;
    private final PersonalCenterListener listener;
    private final HashMap<eMainItemActionType, TextView> redDots;

    public PersonalCenterAdapter(Context context, List<SubassemblyBean> beans, PersonalCenterListener listener, HashMap<eMainItemActionType, TextView> redDots) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
        this.redDots = redDots;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous holder is enough, because views are looked up by id at bind time rather
        // than cached in a holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_personal_center_entry, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubassemblyBean bean = beans.get(position);
        ModuleImageBinder.bindImage(bean, (ImageView) holder.itemView.findViewById(R.id.imageview), context);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(SubassemblyTextHelper.getText(bean));
        TextView redDot = holder.itemView.findViewById(R.id.tv_red);
        // The map is keyed by module type, so when two entries share a type, or a row is recycled,
        // only the last view stays in the map. A null type is stored under the null key, whereas
        // RedDotRecycleViewHolder.bindRedDot skips a null type.
        redDots.put(bean.getModuleActionType(), redDot);
        AppGlobals.appServices.redDots.bind(bean.getModuleActionType(), redDot);
        // The null check runs at tap time, so a null listener makes the rows inert.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onModuleClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }
}
