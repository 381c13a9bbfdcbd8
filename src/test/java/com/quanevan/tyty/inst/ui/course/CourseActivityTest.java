/*
 * Robolectric tests of CourseActivity as it opens from a home tile for the principal "…0" or the
 * teacher "…1". openFromHome waits until the tile label is shown and clicks the image next to it.
 * The tests then read the tab titles from the VerticalScrollButtonsView and the rows of the first
 * shown ListView. The two find overloads walk the view tree depth first and return the first shown
 * match, or null. After a tab is tapped, the tests wait for rows whose count or text shows the new
 * tab's data.
 */
package com.quanevan.tyty.inst.ui.course;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.LeftButton;
import com.quanevan.tyty.common.customView.VerticalScrollButtonsView;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest extends ServerTest {

    /** The course centre opened from the home page's course tile of a seeded user. */
    private CourseActivity openFromHome(String phone) {
        // The course tile is the default.
        return openFromHome(phone, "课程");
    }

    private CourseActivity openFromHome(String phone, String tile) {
        Activity main = AppTestSupport.startLoggedIn(server, phone);
        // Waits until the tile label is shown, then clicks the image view under the same parent.
        waitFor(() -> find(main.findViewById(R.id.main_area_list), tile) != null);
        ((ViewGroup) find(main.findViewById(R.id.main_area_list), tile).getParent()).findViewById(R.id.imageview).performClick();
        return AppTestSupport.next(main);
    }

    /** The shown text view below root with that text. */
    public static View find(View root, String text) {
        // isShown skips views that are hidden or inside a hidden parent.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> tabs(CourseActivity course) {
        // The tab buttons are the children of the scroll view's inner layout, in their shown
        // order.
        ViewGroup layout = ((VerticalScrollButtonsView) course.findViewById(R.id.scrollview)).getLayout();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            titles.add(((LeftButton) layout.getChildAt(i)).getText());
        }
        return titles;
    }

    /**
     * Package-private so that other tests can use it. Items are read through String.valueOf, and
     * when no list is shown the result is empty.
     */
    static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        ListView list = find(activity.findViewById(android.R.id.content));
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    private static ListView find(View root) {
        if (root instanceof ListView && root.isShown()) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = find(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static LeftButton tab(CourseActivity course, String title) {
        ViewGroup layout = ((VerticalScrollButtonsView) course.findViewById(R.id.scrollview)).getLayout();
        // Finds the button at the same index as its title.
        return (LeftButton) layout.getChildAt(tabs(course).indexOf(title));
    }

    @Test
    public void theAdministratorsCourseCentreShowsTheInstitutionsTabsLiveTimeAndTodaysLectures() {
        CourseActivity course = openFromHome("13800000000");
        assertEquals(Arrays.asList("课程管理", "课程表", "上课进度", "课后点评", "学员课时", "我的课程"), tabs(course));
        // The principal sees "机构课表".
        assertTrue(find(course.findViewById(R.id.scrollview), "机构课表") != null);
        // The course list loads later, so the test waits for its three rows.
        waitFor(() -> rows(course).size() == 3);
        assertEquals("钢琴课\n1门课程", rows(course).get(0));
        TextView liveTime = course.findViewById(R.id.surplus_live_time_long_tv);
        waitFor(() -> liveTime.getText().length() > 0);
        // The remaining live time, shown once it has loaded.
        assertEquals("1小时35分钟", liveTime.getText().toString());
        course.findViewById(R.id.charege_note_btn).performClick();
        assertEquals(CourseChargeActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());

        tab(course, "课程表").performClick();
        // Waits until the rows have turned into timetable entries, not just until the old course
        // rows are there.
        waitFor(() -> rows(course).size() == 3 && rows(course).get(0).contains("钢琴基础"));
        assertTrue(rows(course).get(2).endsWith("18:00  吉他弹唱"));
    }

    @Test
    public void aTeachersTimetableJumpsToTodayWithItsOwnLecturesAndBackPostsTheEvents() {
        CourseActivity course = openFromHome("13800000001");
        assertEquals(Arrays.asList("课程管理", "课程表", "上课进度", "课后点评", "学员课时", "我的课程"), tabs(course));
        // The teacher sees "我的课表" in place of "机构课表".
        assertTrue(find(course.findViewById(R.id.scrollview), "我的课表") != null);
        tab(course, "课程表").performClick();
        assertTrue(tab(course, "课程表").isSelected() && !tab(course, "课程管理").isSelected());
        // The timetable jumps to today and holds only this teacher's two lectures.
        waitFor(() -> rows(course).size() == 2);
        assertTrue(rows(course).get(0).endsWith("10:00  钢琴基础"));
        assertTrue(rows(course).get(1).endsWith("15:00  小提琴入门"));

        List<Object> posted = new ArrayList<>();
        // The listener on event 42 records its payload, and the one on event 137 records its id.
        // The asserted list shows that back posts 42 with payload true before it posts 137.
        AppGlobals.appServices.eventBus.addListener(42, (id, payload) -> posted.add(payload));
        AppGlobals.appServices.eventBus.addListener(137, (id, payload) -> posted.add(id));
        course.findViewById(R.id.split_back).performClick();
        assertEquals(Arrays.asList(true, 137), posted);
        // Back also finishes the screen.
        assertTrue(course.isFinishing());
    }

    @Test
    public void theSeriesTileOpensTheSeriesTabWithSchedulingInPlaceOfCourseManage() {
        CourseActivity course = openFromHome("13800000001", "系列课");
        // From the series tile, the tabs start with "课程表" and include "系列课" and "安排课程"; "课程管理" is
        // not among them.
        assertEquals(Arrays.asList("课程表", "系列课", "安排课程", "上课进度", "课后点评", "学员课时", "我的课程"), tabs(course));
        // The series tab is selected from the start.
        assertTrue(tab(course, "系列课").isSelected());
        waitFor(() -> rows(course).size() == 1);
        // The single series row shows the lessons held out of the total.
        assertEquals("乐理系列课 已上1/6节", rows(course).get(0));
        tab(course, "课程表").performClick();
        assertTrue(tab(course, "课程表").isSelected());
    }
}
