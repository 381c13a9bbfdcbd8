package com.quanevan.tyty.inst.ui.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;

/**
 * The rows of the sheet that copies a day's content to other days: a labelled, ticked day and the
 * listener that gets the chosen days.
 */
public class TaskSyncPopUtils {

    public interface TaskSyncSureListener {
        /** dayIndex: the day whose content is copied; days: the days it goes to (both from 1). */
        void onSure(int dayIndex, ArrayList<Integer> days);
    }

    public static class TaskSyncItem {
        public String label;
        public boolean checked;
        public int day;

        public TaskSyncItem(String label, boolean checked, int day) {
            this.label = label;
            this.checked = checked;
            this.day = day;
        }
    }

    public static class TaskSyncViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        TaskSyncViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.task_sync_check);
        }
    }

    public static class TaskSyncBinder implements RecyclerAdapterBase.ItemBinder<TaskSyncItem, TaskSyncViewHolder> {
        @Override
        public TaskSyncViewHolder createViewHolder(ViewGroup parent) {
            return new TaskSyncViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_sync, parent, false));
        }

        @Override
        public void bind(TaskSyncViewHolder viewHolder, TaskSyncItem item) {
            viewHolder.checkBox.setText(item.label);
            viewHolder.checkBox.setChecked(item.checked);
        }
    }
}
