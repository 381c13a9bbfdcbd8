/*
 * Tests the teacher's task tab on the main screen. visibleList finds the first VISIBLE ListView
 * depth first and skips hidden subtrees, so it picks the list of the status page currently shown.
 * titles builds every adapter row to read its title, so all items count, not just those on screen.
 * The test checks the full list, opens one task's detail, switches to another status and opens its
 * only row.
 */
package com.quanevan.tyty.qpinst.activity.main;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_VTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskTabSubviewTest extends ServerTest {

    public static ListView visibleList(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            // A hidden root hides its whole subtree, so a list on a hidden page is not found even
            // if the list itself is VISIBLE.
            return null;
        }
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = visibleList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row for each position.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.task_share_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theTaskTabListsTheTeachersSharedTasksByStatusAndARowOpensItsTask() {
        MainActivity main = (MainActivity) AppTestSupport.startLoggedIn(server, "13800000001");
        main.findViewById(R.id.main_tab_task).performClick();
        View page = main.findViewById(R.id.main_task_page);
        // Waits for a visible list that has items.
        waitFor(() -> visibleList(page) != null && visibleList(page).getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("小提琴练习曲录音", "每日练琴打卡", "练习曲录音", "音阶练习"), titles(visibleList(page)));
        ListView all = visibleList(page);
        // Position 2 is the third title; clicking the row's content view opens that task's detail.
        all.getAdapter().getView(2, null, all).findViewById(R.id.task_share_content).performClick();
        TaskDetailActivity_V custom = AppTestSupport.next(main);
        // The row texts come from TaskDetailActivity_VTest.rows.
        waitFor(() -> TaskDetailActivity_VTest.rows(custom).contains("小明　完成 2/2"));

        ((ViewGroup) page.findViewById(R.id.table_layout)).getChildAt(4).performClick();
        waitFor(() -> titles(visibleList(page)).equals(Arrays.asList("音阶练习")));

        ListView list = visibleList(page);
        list.getAdapter().getView(0, null, list).findViewById(R.id.task_share_content).performClick();
        assertEquals(TaskDetailActivity_V.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
