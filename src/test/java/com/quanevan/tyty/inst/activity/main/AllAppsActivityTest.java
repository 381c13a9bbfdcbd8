/*
 * Robolectric tests of the all-apps screen, run against the test server from ServerTest. Each test
 * logs in a seeded user by phone number and waits for the main screen to fill in. It then starts
 * AllAppsActivity from that screen and reads its list. Row 0 of the list holds the common-apps
 * grid, and the rows from index 2 on hold the area grids. The helpers read a grid's app names in
 * adapter order and tap an app by name, idling the main looper after each tap. Before reopening,
 * MainDataHelper is cleared, so what the second start shows has to outlast that clearing.
 */
package com.quanevan.tyty.inst.activity.main;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.MetronomeActivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllAppsActivityTest extends ServerTest {

    /**
     * The screen that launches AllAppsActivity; open reassigns it on every call.
     */
    private BaseActivity main;

    @Before
    public void setUp() throws Exception {
        // Empties MainDataHelper so that no test sees data left behind by an earlier one.
        MainDataHelper.clearAll();
    }

    private AllAppsActivity open(String phone) {
        main = (BaseActivity) AppTestSupport.startLoggedIn(server, phone);
        // A filled personal-centre page is the sign that the main screen has loaded, so the
        // activity is not started before that.
        waitFor(() -> ((android.view.ViewGroup) main.findViewById(R.id.main_me_page)).getChildCount() > 0);
        AllAppsActivity.start(main);
        // AppTestSupport.next hands back the activity that main has just started.
        AllAppsActivity activity = AppTestSupport.next(main);
        RecyclerView list = activity.findViewById(R.id.all_apps_list);
        // More than two children means the common row, row 1 and at least one area row are laid
        // out; tapApp reads area rows from index 2 on.
        waitFor(() -> list.getChildCount() > 2);
        return activity;
    }

    /** Lets the screen lay out again, and the tap guard's interval pass. */
    private static void settle() {
        // Runs every task posted to the main looper that falls due within 600 ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static RecyclerView commonRow(AllAppsActivity activity) {
        // The first list child is the common-apps row, and its inner recycleView is the grid of
        // common apps.
        return ((RecyclerView) activity.findViewById(R.id.all_apps_list)).getChildAt(0).findViewById(R.id.recycleView);
    }

    /** The names of a grid's apps, in the order they are shown. */
    private static List<String> names(RecyclerView grid) {
        // Each name goes in at its cell's adapter position, not its child index, so the list
        // follows the shown order. This only works when every position from 0 up to the count is
        // laid out.
        String[] names = new String[grid.getChildCount()];
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            names[grid.getChildAdapterPosition(cell)] = ((TextView) cell.findViewById(R.id.tv_item_app)).getText().toString();
        }
        return Arrays.asList(names);
    }

    /** Taps an app of the area rows. */
    private static void tapApp(AllAppsActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.all_apps_list);
        // Starts at 2 so that the common row and row 1 are never searched.
        for (int row = 2; row < list.getChildCount(); row++) {
            RecyclerView grid = list.getChildAt(row).findViewById(R.id.recycleView);
            // The index is an adapter position, and it is used below as a child index; the two
            // match only while the children are laid out in position order.
            int index = names(grid).indexOf(name);
            if (index >= 0) {
                grid.getChildAt(index).performClick();
                settle();
                return;
            }
        }
        // Fails the test when no area grid shows the name.
        throw new AssertionError("no app " + name);
    }

    @Test
    public void editModeAddsAndRemovesCommonAppsWithinTheLimits() {
        AllAppsActivity activity = open("13800000000");
        // The seeded common apps of this user, in their stored order.
        List<String> defaults = Arrays.asList("课程管理", "学员统计", "续费预警");
        assertEquals(defaults, names(commonRow(activity)));
        TextView edit = activity.findViewById(R.id.all_apps_edit);
        edit.performClick();
        settle();
        // Tapping edit switches the screen into edit mode and relabels the button as "完成".
        assertEquals("完成", edit.getText().toString());

        // Six taps on top of the three defaults give nine common apps.
        for (String name : Arrays.asList("班级管理", "节拍器", "员工统计", "组织架构", "线索管理", "新增线索")) {
            tapApp(activity, name);
        }
        assertEquals(9, names(commonRow(activity)).size());
        tapApp(activity, "今日跟进");
        assertEquals(10, names(commonRow(activity)).size());
        // An eleventh app is refused with a toast, and the row keeps the earlier ten with "今日跟进"
        // last.
        tapApp(activity, "跟进管理");
        assertEquals("常用应用最多添加10个", ShadowToast.getTextOfLatestToast());
        assertEquals("今日跟进", names(commonRow(activity)).get(9));

        // Removes the first cell over and over. Each removal is settled so the grid lays out again
        // before its count is read.
        while (commonRow(activity).getChildCount() > 1) {
            commonRow(activity).getChildAt(0).performClick();
            settle();
        }
        // Removing the only common app left is refused.
        commonRow(activity).getChildAt(0).performClick();
        settle();
        assertEquals("至少保留1个常用应用", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("今日跟进"), names(commonRow(activity)));
        edit.performClick();
        settle();
        assertEquals("编辑", edit.getText().toString());

        // Finishes the screen, clears the cache and opens it again, so the edited set must have
        // been saved.
        activity.finish();
        MainDataHelper.clearAll();
        assertEquals(Arrays.asList("今日跟进"), names(commonRow(open("13800000000"))));
    }

    @Test
    public void aDraggedOrderIsSavedAndKeptOnTheNextStart() {
        AllAppsActivity activity = open("13800000000");
        RecyclerView row = commonRow(activity);
        // The long click picks up the first cell. A move to the centre of the third cell and a
        // release drop it there, which moves "课程管理" from position 0 to 2.
        row.getChildAt(0).performLongClick();
        View target = row.getChildAt(2);
        // Centre of the target in the grid's own coordinates, which is the frame that
        // dispatchTouchEvent on row expects.
        float x = target.getLeft() + target.getWidth() / 2f;
        float y = target.getTop() + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // No ACTION_DOWN is sent, because the drag was started by the long click.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        List<String> dragged = Arrays.asList("学员统计", "续费预警", "课程管理");
        assertEquals(dragged, names(row));

        activity.finish();
        MainDataHelper.clearAll();
        assertEquals(dragged, names(commonRow(open("13800000000"))));
    }

    @Test
    public void aTeacherSeesUnreadCountsOnTheBarAndOpensAnApp() {
        // A different seeded user, whose common row starts empty.
        AllAppsActivity activity = open("13800000001");
        // The empty-data tip inside the common row is visible for this user.
        View tip = ((RecyclerView) activity.findViewById(R.id.all_apps_list)).getChildAt(0).findViewById(R.id.all_no_data_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        RecyclerView bar = activity.findViewById(R.id.all_apps_top_bar);
        MainMenuItem moment = bar.getChildAt(0).findViewById(R.id.main_top_item);
        assertEquals("校园动态", moment.getDescTv().getText().toString());
        // The unread badge fills in later than the bar itself, so the test waits for it.
        waitFor(() -> moment.getRdt().getVisibility() == View.VISIBLE);
        assertEquals("2", moment.getRdt().getText().toString());
        // The second bar item has no unread messages, so its badge is hidden.
        assertEquals(View.GONE, ((MainMenuItem) bar.getChildAt(1).findViewById(R.id.main_top_item)).getRdt().getVisibility());

        tapApp(activity, "节拍器");
        // Outside edit mode, tapping an app starts its screen instead of changing the common row.
        assertTrue(AppTestSupport.next(activity) instanceof MetronomeActivty);
    }
}
