/*
 * Feeds a list of module beans to a RecyclerView and picks a view holder class by each bean's
 * shape. The shape's enum ordinal serves as the view type, and onCreateViewHolder turns it back
 * into the shape to choose the holder. Every holder gets the shared redDots map, which collects
 * each tile's dot by module type. Binding gives each non-achievement tile its bean and a click
 * listener that forwards to the module listener. Achievement holders receive the listener and
 * callback when they are built. setAchievementCallback must run before achievement holders are
 * created, because the callback is read only at that point.
 */
package com.quanevan.tyty.inst.activity.main.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eModuleShapeType;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.AchievementViewHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.BigSquareHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.CardCourseViewHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.RedDotRecycleViewHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.SquareViewHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.VerticalBigRectangleViewHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.VerticalMinRectangleViewHolder;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.VerticalRectangleViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * The tiles of an area of the home page, each drawn by the holder of its shape. A tap on a tile
 * opens its module; an empty tile only keeps its place.
 */
public class ModuleShapeTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<SubassemblyBean> beans;
    private final BaseActivity activity;
    /**
     * The map is shared with the holders, and a later bind for the same type replaces the earlier
     * view.
     */
    private final HashMap<eMainItemActionType, TextView> redDots;
    private final ModuleClickListener clickListener;
    /**
     * This field is not final and is read only when an achievement holder is created. A later
     * change does not reach holders that already exist.
     */
    private AchievementViewHolder.AchievementTextCallback achievementCallback;

    public ModuleShapeTypeAdapter(List<SubassemblyBean> beans, BaseActivity activity, HashMap<eMainItemActionType, TextView> redDots, ModuleClickListener clickListener) {
        this.beans = beans;
        this.activity = activity;
        this.redDots = redDots;
        this.clickListener = clickListener;
    }

    public void setAchievementCallback(AchievementViewHolder.AchievementTextCallback callback) {
        this.achievementCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        eModuleShapeType shape = beans.get(position).getModuleShapeType();
        // A bean without a shape is drawn as a square: a null shape gives square.ordinal().
        return shape == null ? eModuleShapeType.square.ordinal() : shape.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reverses getItemViewType: the ordinal indexes values(), so viewType must come from
        // that method.
        switch (eModuleShapeType.values()[viewType]) {
            // Big squares and horizontal rectangles share one holder.
            case bigSquare:
            case horizontalRectangle:
                return new BigSquareHolder(parent, activity, redDots);
            case verticalRectangle:
                return new VerticalRectangleViewHolder(parent, activity, redDots);
            case verticalMinRectangle:
                return new VerticalMinRectangleViewHolder(parent, activity, redDots);
            case verticalBigRectangle:
                return new VerticalBigRectangleViewHolder(parent, activity, redDots);
            case verticalTableRectangle:
                return new CardCourseViewHolder(parent, activity, redDots);
            case achievement:
                return new AchievementViewHolder(parent, activity, redDots, achievementCallback, clickListener);
            // square, and any shape without its own case, lands here.
            default:
                return new SquareViewHolder(parent, activity, redDots);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubassemblyBean bean = beans.get(position);
        // Achievement holders get no bean or click listener here, because they received their
        // callback and click listener when created.
        if (holder instanceof AchievementViewHolder) {
            return;
        }
        // The cast relies on every non-achievement holder being a RedDotRecycleViewHolder.
        RedDotRecycleViewHolder tile = (RedDotRecycleViewHolder) holder;
        tile.bind(bean);
        // An empty bean gets a null listener. A recycled holder therefore drops the listener of
        // its previous bean, and a placeholder tile does nothing when tapped.
        tile.setItemClickListener(bean.isEmptyBean() ? null : v -> clickListener.onModuleClick(bean));
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }
}
