/*
 * Lists one student's homework elements: setElements copies the given elements into the adapter's
 * own list and redraws, each bound row shows its task title and a status text, and a tap passes an
 * answered element to the listener set by setOnElementClickListener.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.media.model.SElement;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/** The elements of one student's homework: each task with its answer's state; a tap opens it. */
public class CheckHomeworkInStudentAdapter extends RecyclerView.Adapter<CheckHomeworkInStudentAdapter.Holder> {

    /** hasCallback: the element has an answer, so opening it may change it (checked). */
    public interface OnElementClickListener {
        void onElementClick(SElement element, boolean hasCallback);
    }

    /**
     * Owned by the adapter, so later changes to a caller's list do not show until setElements is
     * called again; a null list just empties it.
     */
    private final List<SElement> elements = new ArrayList<>();
    private OnElementClickListener listener;

    public CheckHomeworkInStudentAdapter(List<SElement> elements) {
        setElements(elements);
    }

    public void setElements(List<SElement> list) {
        elements.clear();
        if (list != null) {
            elements.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnElementClickListener(OnElementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_homework_element, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SElement element = elements.get(position);
        holder.titleText.setText(element.task.title);
        // Status is chosen in order: no answer gives undone, an answer with isCheck true gives
        // checked, and any other answer gives submitted, so an answered element whose isCheck is
        // false shows submitted.
        holder.statusText.setText(h.c(element.answer == null ? R.string.description_element_undone
                : element.isCheck() ? R.string.description_element_checked : R.string.description_element_submitted));
        // The listener is read at tap time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener(v -> {
            // Unanswered elements, and taps while no listener is set, do nothing, so hasCallback
            // always arrives as true.
            if (listener != null && element.answer != null) {
                listener.onElementClick(element, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView statusText;

        Holder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.element_title);
            statusText = itemView.findViewById(R.id.element_status);
        }
    }
}
