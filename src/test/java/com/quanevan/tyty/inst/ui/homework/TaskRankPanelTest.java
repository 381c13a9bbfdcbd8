/*
 * Robolectric test of the ranking tab of the group management screen. It opens the tab, reads the
 * ranked rows as text, and checks two behaviours: a ranking shown in front reloads when event 37
 * is posted on the app event bus, and a ranking left behind keeps its old rows. Shares are deleted
 * directly through the social service to change the ranking data.
 */
package com.quanevan.tyty.inst.ui.homework;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.group.GroupMemberListFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRankPanelTest extends ServerTest {

    /**
     * Returns an empty string for a position that is not yet filled, so waits can poll before any
     * rows exist.
     */
    private static String row(ViewGroup list, int position) {
        return list.getChildCount() <= position ? "" : ((TextView) list.getChildAt(position)).getText().toString();
    }

    /** Taps the management screen's tab of that title. */
    static void tapTab(View root, String title) {
        // Walks the whole view tree depth first and clicks every Button whose text equals title;
        // the search continues after a click, so each matching button is tapped.
        if (root instanceof Button && title.equals(((Button) root).getText().toString())) {
            root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            tapTab(((ViewGroup) root).getChildAt(i), title);
        }
    }

    private static ViewGroup showRanking(GroupManageActivityPort manage) {
        tapTab(manage.findViewById(R.id.content_container), "排行榜");
        ViewGroup list = manage.findViewById(R.id.rank_list);
        // The ranking fills in after the tab is tapped, so this waits until the first row has
        // text.
        waitFor(() -> !row(list, 0).isEmpty());
        return list;
    }

    private void deleteShare() {
        ServiceResult[] deleted = new ServiceResult[1];
        WorkcellApi.socialService.deleteShare("s-2", (r, e) -> deleted[0] = r);
        waitFor(() -> deleted[0] != null);
    }

    @Test
    public void theClassTabRanksByTodaysSubmissionsAndReloadsOnTheClassEventUntilLeft() {
        GroupManageActivityPort manage = GroupMemberListFragmentTest.manage(server, "13800000001", 0);
        ViewGroup left = showRanking(manage);
        assertEquals("第1名　小刚　完成 1 项", row(left, 0));
        assertEquals("第2名　小明　完成 0 项", row(left, 1));

        // Going to 成员 and back builds a second ranking list, while left still refers to the first
        // one.
        tapTab(manage.findViewById(R.id.content_container), "成员");
        ViewGroup shown = showRanking(manage);
        deleteShare();
        // The shown list reloads only after event 37, and the top row no longer reflects the
        // deleted share.
        AppGlobals.appServices.eventBus.post(37, null);
        waitFor(() -> row(shown, 0).equals("第1名　小明　完成 0 项"));
        // The list left behind still shows the ranking from before both deletes, because it did
        // not reload on the event.
        deleteShare();
        assertEquals("第1名　小刚　完成 1 项", row(left, 0));
    }
}
