/*
 * Bottom sheet for choosing which other days of a multi-day task should receive the current day's
 * content. buildItems makes a list whose first entry is an "all" item (label allItemLabel, day 0),
 * followed by one item for each day except dayIndex, with checked states taken from
 * initialChecked. The RecyclerViewBinder shows that list, and item clicks keep the "all" item in
 * step with the day items. Confirming gathers the checked day numbers and, if there are any,
 * passes them with dayIndex to the listener, which must be set before confirm is tapped.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.tyty.common.customView.CommonBottomSheetDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.DialogHelper;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.RecyclerViewBinder;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

public class TaskSyncBottomDialog extends CommonBottomSheetDialog {
    /**
     * The current day as a 1-based number, because it is compared with dayNumber, which starts at
     * 1.
     */
    int dayIndex;
    int dayCount;
    TaskSyncPopUtils.TaskSyncSureListener onSureListener;
    /**
     * Indexed by 0-based day position, so it needs at least dayCount entries.
     */
    List<Boolean> initialChecked;
    private List<TaskSyncPopUtils.TaskSyncItem> syncItems;
    /**
     * Marks the "all" item: both click handling and confirmation find it by comparing labels with
     * this value.
     */
    private String allItemLabel = solid.ren.skinlibrary.b.h.c(R.string.description_q_bu);

    public TaskSyncBottomDialog(BaseActivity activity, int dayIndex, int dayCount, List<Boolean> initialChecked) {
        super(activity);
        this.dayIndex = dayIndex;
        this.dayCount = dayCount;
        this.initialChecked = initialChecked;
    }

    public void setOnSureListener(TaskSyncPopUtils.TaskSyncSureListener listener) {
        this.onSureListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_task_sync_layout);
        DialogHelper.init(this);

        // This must run before the binder loads, because provideItems hands out syncItems.
        buildItems(dayIndex, dayCount, initialChecked);

        // 设置标题
        String title = String.format(
                solid.ren.skinlibrary.b.h.c(R.string.description_tbdtnrz),
                dayIndex
        );
        // The title is the format string filled with dayIndex.
        setTitle(title);

        // 关闭按钮
        findViewById(R.id.dialog_close_btn).setOnClickListener(
                v -> onCloseClick(v));

        // 确定按钮
        findViewById(R.id.btn_sure).setOnClickListener(
                v -> onSureClick(v));

        // RecyclerView 初始化
        RecyclerView recyclerView = findViewById(R.id.pop_task_sync_recycle);
        TaskSyncPopUtils.TaskSyncBinder binder = new TaskSyncPopUtils.TaskSyncBinder();
        RecyclerViewBinder recyclerViewBinder = new RecyclerViewBinder<>(
                getContext(), recyclerView, null, 0, 1
        );

        recyclerViewBinder.setup(
                (start, count, receiver) -> provideItems(start, count, receiver),
                binder,
                -1
        );

        recyclerViewBinder.setOnItemClickListener(
                (RecyclerAdapterBase.OnItemClickListener<TaskSyncPopUtils.TaskSyncItem, TaskSyncPopUtils.TaskSyncViewHolder>)
                        (viewHolder, position, item) ->
                                onItemClick(recyclerViewBinder, viewHolder, position, item)
        );

        // Loading calls provideItems, which fills the list in one pass.
        recyclerViewBinder.load();
    }

    // ==================== 事件处理方法 ====================

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onSureClick(View view) {
        confirmSelection();
    }

    private void provideItems(int start, int count, ArrayReceiver receiver) {
        // Ignores start and count and returns the whole list every time.
        receiver.receiveArray(syncItems, null);
    }

    private void onItemClick(
            RecyclerViewBinder recyclerViewBinder,
            TaskSyncPopUtils.TaskSyncViewHolder viewHolder,
            int position,
            TaskSyncPopUtils.TaskSyncItem item
    ) {
        // 切换当前项的选中状态
        item.checked = !item.checked;

        // Toggling "all" copies its new state to every item.
        if (item.label.equals(allItemLabel)) {
            // 全选项：所有项跟随全选项的选中状态
            for (int i = 0; i < syncItems.size(); i++) {
                syncItems.get(i).checked = item.checked;
            }
        } else {
            // 非全选项：更新第一项（全选项）的选中状态
            TaskSyncPopUtils.TaskSyncItem allOptionItem = syncItems.get(0);
            // If "all" was checked, any day toggle clears it. If it was unchecked, it becomes
            // checked only when every day item is checked. Example: with all, day 1 (checked) and
            // day 3, tapping day 3 checks it, so "all" becomes checked.
            if (!allOptionItem.checked) {
                // 全选项未选中，检查其他所有项是否都被选中
                boolean allOtherItemsChecked = true;
                for (int i = 1; i < syncItems.size(); i++) {
                    if (!syncItems.get(i).checked) {
                        allOtherItemsChecked = false;
                        break;
                    }
                }
                // 只有当所有其他项都被选中时，才选中全选项
                allOptionItem.checked = allOtherItemsChecked;
            } else {
                // 全选项已选中，取消选中全选项
                allOptionItem.checked = false;
            }
        }

        // 更新RecyclerView
        recyclerViewBinder.notifyDataChanged();
    }

    // ==================== 业务逻辑方法 ====================

    private void confirmSelection() {
        // 收集选中的天数
        ArrayList<Integer> selectedDays = new ArrayList<>();
        for (int i = 0; i < syncItems.size(); i++) {
            TaskSyncPopUtils.TaskSyncItem item = syncItems.get(i);
            // The "all" item is skipped; its day of 0 is never collected.
            if (!item.label.equals(allItemLabel) && item.checked) {
                selectedDays.add(item.day);
            }
        }

        // 验证选择
        if (selectedDays.isEmpty()) {
            String message = solid.ren.skinlibrary.b.h.c(
                    R.string.message_tst_sync_content_to_empty_days
            );
            ToastUtil.show(getBaseActivity(), message);
            return;
        }

        // 触发回调
        onSureListener.onSure(dayIndex, selectedDays);
        dismiss();
    }

    /**
     * 构建同步项目列表
     * Build sync item list
     *
     * @param dayIndex       Current day index
     * @param dayCount       Total day count
     * @param initialChecked Initial checked state list
     */
    private void buildItems(int dayIndex, int dayCount, List<Boolean> initialChecked) {
        syncItems = new ArrayList<>();

        // 添加"全部"选项
        syncItems.add(new TaskSyncPopUtils.TaskSyncItem(allItemLabel, false, 0));

        // 添加每一天的选项（排除当前天）
        if (dayCount > 0) {
            // Example with dayCount 3 and dayIndex 2: i=0 adds day 1 using initialChecked.get(0),
            // i=1 skips day 2, and i=2 adds day 3 using get(2). dayNumber increases even on
            // skipped days, so it always equals i+1. A dayIndex outside 1 to dayCount excludes no
            // day.
            for (int i = 0, dayNumber = 0; i < dayCount; i++) {
                if (dayIndex == ++dayNumber || i >= dayCount) {
                    continue;
                }
                String dayLabel = String.format(
                        solid.ren.skinlibrary.b.h.c(R.string.description_d_tian_enq_s),
                        dayNumber
                );
                syncItems.add(new TaskSyncPopUtils.TaskSyncItem(dayLabel, initialChecked.get(i), dayNumber));
            }
        }

    }
}
