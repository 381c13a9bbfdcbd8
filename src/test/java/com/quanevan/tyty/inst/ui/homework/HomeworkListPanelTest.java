/*
 * Robolectric tests of the homework list panel, which a logged-in account reaches through the
 * module opener. setUp digs the ListView out of the pull-to-refresh wrapper, and each test first
 * waits for the three rows the server gives before it acts. Two helpers support the tests: one
 * reads row titles by asking the adapter for fresh row views, and the other taps an entry of the
 * latest popup by its text. The tests cover opening a row into the check screen, the status, scope
 * and search filters, and the row menu's edit and delete actions.
 */
package com.quanevan.tyty.inst.ui.homework;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.ModuleOpener;
import com.quanevan.tyty.inst.ui.common.PanelActivity;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.homework.dialog.EditSerialTaskDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeworkListPanelTest extends ServerTest {

    /**
     * The screen opened by the module opener and its list; setUp sets both again for every test.
     */
    private PanelActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        BaseActivity main = (BaseActivity) AppTestSupport.startLoggedIn(server, "13800000001");
        ModuleOpener.open(main, eMainItemActionType.homework, "作业");
        screen = AppTestSupport.next(main);
        // The content subview's first child is the pull-to-refresh wrapper, and its refreshable
        // view is the ListView whose adapter the tests read.
        list = ((PullToRefreshListView) ((ViewGroup) screen.findViewById(R.id.subview_content)).getChildAt(0)).getRefreshableView();
    }

    /**
     * Builds a new view for every adapter position and reads its tv_title, so the result follows
     * the adapter's current data in adapter order.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks the entry of the most recently shown popup whose text equals item. The popup's
     * content view is cast child by child to TextView, and a missing entry fails the test with an
     * AssertionError.
     */
    private static void pick(String item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup sheet = (ViewGroup) popup.getContentView();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            TextView entry = (TextView) sheet.getChildAt(i);
            if (entry.getText().toString().equals(item)) {
                entry.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void listsMyPublishedHomeworkAndOpensOneForChecking() {
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, titles().size());
        assertTrue(titles().contains("每日练琴打卡"));

        // The check screen is only recorded as a started intent by the shadow, so the test checks
        // the intent's target class and the DataItem passed as a serializable extra.
        list.getAdapter().getView(titles().indexOf("练习曲录音"), null, list).findViewById(R.id.container).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckHomeworkActivity_V.class.getName(), opened.getComponent().getClassName());
        DataItem item = (DataItem) opened.getSerializableExtra(CheckHomeworkActivity_V.EXTRA_DATA);
        assertEquals("s-1", item.id);
        assertEquals(1, item.completedNum);
    }

    @Test
    public void statusScopeAndSearchFilterTheList() {
        waitFor(() -> list.getAdapter().getCount() == 3);
        screen.findViewById(R.id.publish_status_filter_view).performClick();
        // Choosing 已过期 narrows the list to a single row and relabels the filter button with the
        // chosen status.
        pick("已过期");
        waitFor(() -> titles().equals(java.util.Collections.singletonList("音阶练习")));
        assertEquals("已过期", ((TextView) screen.findViewById(R.id.publish_status_filter_view)).getText().toString());

        screen.findViewById(R.id.publish_status_filter_view).performClick();
        // The status goes back to 全部 before the scope changes, so the count of 4 under 同班级 comes
        // from the scope alone.
        pick("全部");
        screen.findViewById(R.id.publish_scope_filter_view).performClick();
        pick("同班级");
        waitFor(() -> list.getAdapter().getCount() == 4);

        TextView search = screen.findViewById(R.id.search_edit);
        search.setText("打卡");
        // The search is sent through the keyboard search action after setText, since setting the
        // text by itself is not what the test relies on to filter.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> titles().equals(java.util.Collections.singletonList("每日练琴打卡")));
    }

    @Test
    public void theRowMenuRefusesAnUnreadableDateAndDeletingRemovesTheHomework() {
        waitFor(() -> list.getAdapter().getCount() == 3);
        // ll_operate is the row's menu trigger; pick then chooses from the popup it shows.
        list.getAdapter().getView(titles().indexOf("每日练琴打卡"), null, list).findViewById(R.id.ll_operate).performClick();
        pick("修改标题和时间");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EditSerialTaskDialog);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edit_task_start)).setText("2026/12/17");
        // A start date written with slashes is refused: the toast asks for yyyy-MM-dd and the edit
        // dialog stays open.
        edit.findViewById(R.id.edit_task_confirm).performClick();
        assertEquals("日期请按 yyyy-MM-dd 填写", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        // The edit dialog is dismissed by hand so that the next getLatestDialog returns the delete
        // confirmation.
        edit.dismiss();

        list.getAdapter().getView(titles().indexOf("音阶练习"), null, list).findViewById(R.id.ll_operate).performClick();
        pick("删除");
        // dialog_right_button confirms the delete, after which the list reloads down to two rows
        // without the deleted title.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(!titles().contains("音阶练习"));
    }
}
