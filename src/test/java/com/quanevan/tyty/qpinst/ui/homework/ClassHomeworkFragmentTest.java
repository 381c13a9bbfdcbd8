/*
 * Robolectric tests, run against the stub server that ServerTest provides, for the homework tab of
 * a class's management screen. open logs in as the teacher phone, opens GroupManageActivityPort
 * for a group built from an id, clicks the "作业" tab and keeps the ListView that sits inside the
 * pull-to-refresh view. titles and pick read that list's rows and choose entries from the latest
 * popup menu. The tests filter the list by status and open a row for checking, edit a row's title
 * and end date through a dialog, and open the card screen from the create dialog.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.homework.CheckHomeworkActivity_V;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskFastMainActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskFastMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkFragmentTest extends ServerTest {

    /**
     * open sets both fields and the helpers read them, so each test calls open before anything
     * else.
     */
    private GroupManageActivityPort screen;
    private ListView list;

    /**
     * The group passed to the screen uses the id as its title as well, so the card screen in the
     * third test shows "g1" as its target.
     */
    private void open(String groupId) {
        BaseActivity main = (BaseActivity) AppTestSupport.startLoggedIn(server, "13800000001");
        SGroupInfo group = new SGroupInfo();
        group.id = groupId;
        group.title = groupId;
        group.userCount = "2";
        GroupManageActivityPort.open(main, group);
        screen = AppTestSupport.next(main);
        clickTab(screen.findViewById(R.id.content_container), "作业");
        // subview_content's first child is the PullToRefreshListView; getRefreshableView returns
        // the inner ListView whose adapter the helpers read.
        list = ((PullToRefreshListView) ((ViewGroup) screen.findViewById(R.id.subview_content)).getChildAt(0)).getRefreshableView();
    }

    /** Taps the tab of the management screen that shows the class's homework. */
    private static void clickTab(ViewGroup root, String title) {
        // The depth-first walk does not stop at the first match, so every Button anywhere under
        // root whose text equals title is clicked.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(title)) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                // Only views that are not matching Buttons are descended into, and a Button is not
                // a ViewGroup, so the walk goes through the containers down to the buttons.
                clickTab((ViewGroup) child, title);
            }
        }
    }

    /**
     * Each row is built fresh by getView with a null convertView and its share_title is read, so
     * the titles follow adapter positions.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.share_title)).getText().toString());
        }
        return titles;
    }

    /**
     * The sheet is the content view of the popup window Robolectric saw last; each direct child is
     * cast to TextView, the first whose text equals item is clicked, and a missing item fails the
     * test.
     */
    private static void pick(String item) {
        ViewGroup sheet = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (((TextView) sheet.getChildAt(i)).getText().toString().equals(item)) {
                sheet.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void listsTheClassHomeworkByStatusAndOpensOneForChecking() {
        open("g2");
        // The list loads from the server, so the test polls until both of g2's rows are there
        // before it filters.
        waitFor(() -> list.getAdapter().getCount() == 2);
        screen.findViewById(R.id.publish_status_filter_view).performClick();
        // Picking "已过期" in the status filter must narrow the list to the single title "音阶练习".
        pick("已过期");
        waitFor(() -> titles().equals(Arrays.asList("音阶练习")));

        // The filtered row's share_operate button must start CheckHomeworkActivity_V, which is
        // read back as the screen's next started intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.share_operate).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckHomeworkActivity_V.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void changingTitleAndTimeReachesTheServerInItsOrder() {
        open("g1");
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The row is found by title, so the test does not depend on the order in which the two
        // rows arrive.
        int row = titles().indexOf("练习曲录音");
        list.getAdapter().getView(row, null, list).findViewById(R.id.share_more).performClick();
        pick("修改标题和时间");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_task_title)).setText("练习曲录音（修改）");
        // LocalDate.toString gives the ISO yyyy-MM-dd form, nine days after today, and this string
        // is also what the item's endDate must equal afterwards.
        String end = java.time.LocalDate.now().plusDays(9).toString();
        ((EditText) dialog.findViewById(R.id.edit_task_end)).setText(end);
        dialog.findViewById(R.id.edit_task_confirm).performClick();
        waitFor(() -> titles().contains("练习曲录音（修改）"));
        // The SShare at the edited row's new position must carry the typed end date, so both the
        // title and the date come back from the server.
        assertEquals(end, ((SShare) list.getAdapter().getItem(titles().indexOf("练习曲录音（修改）"))).endDate);
    }

    @Test
    public void theCreateDialogsCardChoiceOpensTheCardScreenForTheClass() {
        open("g1");
        screen.findViewById(R.id.add_button).performClick();
        // tapInDialog is the card test's helper; it taps the dialog entry "布置卡片任务" that add_button
        // shows.
        AssignSerialTaskFastMainActivityTest.tapInDialog("布置卡片任务");
        AssignSerialTaskFastMainActivity card = AppTestSupport.next(screen);
        assertEquals("g1", ((TextView) card.findViewById(R.id.assign_task_targets)).getText().toString());
    }
}
