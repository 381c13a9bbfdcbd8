/*
 * Robolectric test of the bottom dialog that copies one day of a multi-day assignment to other
 * days. The dialog takes the source day, the day count and one checked flag per day. It shows a 全部
 * row followed by a checkbox for each day except the source, and passes the source index and the
 * picked days to its sure listener, which here calls syncDays on the server. Afterwards the
 * assignment is read back day by day so the copied days' task titles can be compared.
 */
package com.quanevan.tyty.inst.ui.homework;

import static com.quanevan.tyty.inst.AppTestSupport.startLoggedIn;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskSyncBottomDialogTest extends ServerTest {

    /**
     * Fetches assignment w-days for a single day and returns the task titles of the first
     * assignment's elements, in the order the server sends them.
     */
    private static List<String> titlesOfDay(int day) {
        AssignmentsResponse[] reply = new AssignmentsResponse[1];
        WorkcellApi.GroupWorkcellApi.fetchAssignments("w-days", String.valueOf(day), 0, 999, (r, e) -> reply[0] = r);
        waitFor(() -> reply[0] != null);
        List<String> titles = new ArrayList<>();
        for (SElement element : reply[0].assignments.get(0).elements) {
            titles.add(element.task.title);
        }
        return titles;
    }

    /**
     * Measures and lays out the RecyclerView before each read so that its children exist. Position
     * 0 is 全部 and the other positions are the days other than the source, here 第1天, 第3天 and 第4天.
     */
    private static CheckBox row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (CheckBox) list.getChildAt(position);
    }

    @Test
    public void copiesTheDayToTheDaysPickedAndTheCopiedDaysHoldItsContent() {
        BaseActivity main = (BaseActivity) startLoggedIn(server, "13800000001");
        boolean[] synced = new boolean[1];
        // The source is day 2 of 4; the flag list is indexed by day, so only day 3 (index 2)
        // starts checked.
        TaskSyncBottomDialog dialog = new TaskSyncBottomDialog(main, 2, 4, Arrays.asList(false, false, true, false));
        dialog.setOnSureListener((dayIndex, days) -> WorkcellApi.GroupWorkcellApi.syncDays("w-days", dayIndex, days, (r, e) -> synced[0] = r.isSuccess()));
        dialog.show();
        waitFor(() -> true);
        RecyclerView list = dialog.findViewById(R.id.pop_task_sync_recycle);
        assertEquals("同步第2天内容至", ((android.widget.TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("全部", row(list, 0).getText().toString());
        assertEquals("第3天", row(list, 2).getText().toString());
        assertEquals(4, list.getChildCount());
        assertTrue(row(list, 2).isChecked());

        // Unchecking day 3 leaves no day picked, so sure only shows a toast and the dialog stays
        // open.
        row(list, 2).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择要同步的天数", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Days 1 and 4 make two of three checked, so 全部 stays off. Adding day 3 checks all three
        // and turns 全部 on, and dropping day 4 turns it off again, leaving days 1 and 3 for sure.
        row(list, 1).performClick();
        row(list, 3).performClick();
        assertFalse(row(list, 0).isChecked());
        row(list, 2).performClick();
        assertTrue(row(list, 0).isChecked());
        row(list, 3).performClick();
        assertFalse(row(list, 0).isChecked());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> synced[0]);

        // Day 1 now holds the two titles of the copied day and day 3 matches day 2. Day 4 was not
        // picked and stays empty.
        assertEquals(Arrays.asList("车尔尼599第1首录音", "C大调音阶视频"), titlesOfDay(1));
        assertEquals(titlesOfDay(2), titlesOfDay(3));
        assertEquals(Arrays.asList(), titlesOfDay(4));
    }
}
