/*
 * Tests the course detail screen and its presenter against the server that ServerTest provides.
 * One test goes from the home page through the course list into a detail screen and checks the
 * texts it fills in. Another attaches a recording view straight to the presenter to check how
 * group titles are joined, how a failed lookup is reported and what an empty id list gives. The
 * last launches the screen with an unknown course id. Every screen or presenter result arrives
 * asynchronously, so each check first goes through waitFor.
 */
package com.quanevan.tyty.inst.ui.course;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SCourse;
import com.quanevan.service.social.model.course.SCourseRow;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailNewActivityTest extends ServerTest {

    /** Records what the presenter hands its view. */
    private static class RecordingView implements CourseDetailNewView {
        /**
         * Each onGroupTitles call appends one entry. The list's size therefore counts the reports,
         * and a null entry records a report whose value was null.
         */
        final List<String> titles = new ArrayList<>();
        /**
         * A counter rather than a flag: showLoading adds one and hideLoading subtracts one, so
         * zero after a load means the calls were balanced.
         */
        int loading;

        @Override
        public void showLoading() {
            loading++;
        }

        @Override
        public void hideLoading() {
            loading--;
        }

        @Override
        public void onGroupTitles(String titles) {
            this.titles.add(titles);
        }

        @Override
        public void onLeaveComment(SCourseRow comment) {
        }

        @Override
        public void onArrangedCourse(SCourse course) {
        }
    }

    /**
     * Depth-first search for the first ListView that isShown, so hidden lists are skipped in
     * favour of a visible one deeper down. Returns null when no shown list exists yet, for example
     * before the screen has inflated it.
     */
    private static ListView list(View root) {
        if (root instanceof ListView && root.isShown()) {
            return (ListView) root;
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, so no
        // separate branch is needed.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the first row whose item, as a string, starts with prefix. Returning false keeps
     * waitFor retrying while the list is absent or still loading.
     */
    private static void clickRow(Activity activity, String prefix) {
        waitFor(() -> {
            ListView list = list(activity.findViewById(android.R.id.content));
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).startsWith(prefix)) {
                    // Passes a null view and uses i as both position and id, so the item listener
                    // is driven only through those values.
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Logs in and then drives the presenter directly, with no activity. It returns as soon as the
     * first onGroupTitles report arrives.
     */
    private RecordingView loadTitles(String... groupIds) {
        AppTestSupport.login(server, "13800000000");
        RecordingView view = new RecordingView();
        CourseDetailNewActivityPresenter presenter = new CourseDetailNewActivityPresenter();
        presenter.attachView(view);
        presenter.loadGroupTitles(Arrays.asList(groupIds));
        // The wait is on titles rather than loading, because loading is zero both before
        // showLoading and after hideLoading.
        waitFor(() -> !view.titles.isEmpty());
        return view;
    }

    @Test
    public void aCourseOfTheCourseCentreOpensItsDetailWithClassesProgressAndLeaveComment() {
        Activity main = AppTestSupport.startLoggedIn(server, "13800000001");
        // The tile is found by its label text, then the image view in the label's parent is
        // clicked, as tapTile in GroupListActivityNewTest does.
        waitFor(() -> CourseActivityTest.find(main.findViewById(R.id.main_area_list), "课程") != null);
        ((ViewGroup) CourseActivityTest.find(main.findViewById(R.id.main_area_list), "课程").getParent()).findViewById(R.id.imageview).performClick();
        CourseActivity course = AppTestSupport.next(main);
        // The first click picks a row in the course list. The second picks a row in whichever
        // ListView is shown after that, and that click opens the detail screen.
        clickRow(course, "钢琴课");
        clickRow(course, "钢琴基础");
        CourseDetailNewActivity detail = AppTestSupport.next(course);
        TextView comment = detail.findViewById(R.id.course_detail_comment);
        TextView groups = detail.findViewById(R.id.course_detail_groups);
        // The comment and the group names fill in separately, so both must be non-empty before any
        // assertion runs.
        waitFor(() -> comment.getText().length() > 0 && groups.getText().length() > 0);
        assertEquals("钢琴基础", ((TextView) detail.findViewById(R.id.course_detail_title)).getText().toString());
        assertEquals("已上1/12节", ((TextView) detail.findViewById(R.id.course_detail_progress)).getText().toString());
        assertEquals("钢琴一班", groups.getText().toString());
        assertEquals("小明：家中有事请假，下周补课", comment.getText().toString());
    }

    @Test
    public void groupTitlesJoinAllRepliesAreNullWhenOneFailsAndEmptyForNoIds() {
        RecordingView both = loadTitles("g1", "g2");
        // The joined titles come in no fixed order, so they are split on commas and compared as
        // sets.
        assertEquals(new HashSet<>(Arrays.asList("钢琴一班", "小提琴班")), new HashSet<>(Arrays.asList(both.titles.get(0).split(","))));
        // Zero shows that each showLoading was matched by a hideLoading.
        assertEquals(0, both.loading);

        RecordingView failed = loadTitles("g1", "no-such-class");
        // One failing id turns the whole report into a single null rather than a partial list, and
        // a toast carries the error.
        assertEquals(Collections.singletonList(null), failed.titles);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("班级不存在"));

        // With no ids, the presenter still makes one report, an empty string, which is why
        // loadTitles' wait ends.
        assertEquals(Collections.singletonList(""), loadTitles().titles);
    }

    @Test
    public void anUnknownCourseShowsNothingAndTellsTheUser() {
        AppTestSupport.login(server, "13800000000");
        // Built directly with a courseId extra instead of through navigation, so only the lookup
        // of that id is exercised.
        Activity host = org.robolectric.Robolectric.buildActivity(CourseDetailNewActivity.class,
                new android.content.Intent().putExtra("courseId", "no-such-course")).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("没有这门课程"));
        assertFalse(((TextView) host.findViewById(R.id.course_detail_title)).getText().length() > 0);
        // A null next activity shows the unknown course did not lead anywhere.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
