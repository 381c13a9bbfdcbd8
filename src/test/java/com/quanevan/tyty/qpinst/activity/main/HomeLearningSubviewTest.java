/*
 * Robolectric tests of the learning tab of the main screen, run against the server that ServerTest
 * supplies. Each test logs in with a phone number through AppTestSupport.startLoggedIn and usually
 * opens the learning tab. It then waits for the server replies to fill the views, and asserts on
 * their texts or on the intent of the next started activity. The static helpers views and texts
 * walk the view tree and collect only visible views with one id; SearchSubviewTest reuses texts.
 * The private helpers read the main field, so a test must set it before calling any of them.
 */
package com.quanevan.tyty.qpinst.activity.main;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.LearningRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeLearningSubviewTest extends ServerTest {

    /**
     * Set by openLearning or by the test itself; learnPage, tapRecord and tapClass all read it.
     */
    private MainActivity main;

    /** The visible views with an id below root, in order (not those inside a hidden group). */
    public static List<View> views(View root, int id) {
        // Collected depth first in pre-order: a matching parent comes before its matching
        // children, and children come in index order.
        List<View> found = new ArrayList<>();
        // A view counts only if it is itself VISIBLE, so an INVISIBLE or GONE view with the id is
        // left out.
        if (root.getVisibility() == View.VISIBLE && root.getId() == id) {
            found.add(root);
        }
        // Children of a group that is not VISIBLE are never visited, even if they are VISIBLE
        // themselves, so rows on a hidden page cannot leak into the result.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // Each match is cast to TextView, so the id must only belong to text views; no visible
        // match gives an empty list.
        views(root, id).forEach(view -> texts.add(((TextView) view).getText().toString()));
        return texts;
    }

    private View learnPage() {
        return main.findViewById(R.id.main_learn_page);
    }

    private void openLearning(String phone) {
        main = (MainActivity) AppTestSupport.startLoggedIn(server, phone);
        main.findViewById(R.id.main_tab_learn).performClick();
        // Waits until the record list has at least one title and the total study is no longer "0",
        // so both the records reply and the study reply have landed before the test goes on.
        waitFor(() -> !texts(main.findViewById(R.id.learning_list), R.id.tv_title).isEmpty() && !"0".equals(texts(learnPage(), R.id.tv_total_study).get(0)));
    }

    private Intent tapRecord(String title) {
        // Only visible titles are searched, in list order, and the first one with an equal text
        // wins.
        for (View view : views(main.findViewById(R.id.learning_list), R.id.tv_title)) {
            if (title.equals(((TextView) view).getText().toString())) {
                ((View) view.getParent()).performClick();
                // getNextStartedActivity takes the intent out of the queue and returns null when
                // the click started nothing, for example when it showed a dialog or a toast
                // instead.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // An unknown title fails here rather than returning null, which callers read as "opened
        // nothing".
        throw new AssertionError("no record " + title);
    }

    @Test
    public void aStudentSeesItsAchievementStudyAndLatestSixRecords() {
        openLearning("13800000002");
        // The star count is waited for separately, since openLearning only waits for the records
        // and the total study.
        waitFor(() -> texts(learnPage(), R.id.tv_star).equals(Arrays.asList("320")));
        assertEquals(Arrays.asList("2"), texts(learnPage(), R.id.tv_today_study));
        assertEquals(Arrays.asList("分钟"), texts(learnPage(), R.id.tv_today_study_unit));
        // Six titles, newest first, as the test name says.
        assertEquals(Arrays.asList("冠军绘本：音乐之旅", "素养测评：节奏感", "国家地理：乐器的故事", "小星星变奏曲", "小汤普森简易钢琴教程1", "呼啦啦音乐故事"),
                texts(main.findViewById(R.id.learning_list), R.id.tv_title));
    }

    @Test
    public void theLoadingClosesWhenTheStudyArrivesWithAnotherScreenInFront() {
        main = (MainActivity) AppTestSupport.startLoggedIn(server, "13800000002");
        main.findViewById(R.id.main_tab_learn).performClick();
        // Starting another activity puts a second screen in front of main while the study reply
        // may still be pending.
        Robolectric.buildActivity(MetronomeActivty.class).setup();
        waitFor(() -> !texts(learnPage(), R.id.tv_total_study).isEmpty() && !"0".equals(texts(learnPage(), R.id.tv_total_study).get(0)));
        // The loading indicator of main must be closed even though main was not in front when the
        // reply arrived.
        assertFalse(AppTestSupport.loading(main));
    }

    @Test
    public void aTeacherSeesItsOwnRecords() {
        openLearning("13800000001");
        assertEquals(Arrays.asList("铃木小提琴教程1", "音符与节拍"), texts(main.findViewById(R.id.learning_list), R.id.tv_title));
        assertEquals(Arrays.asList("30"), texts(learnPage(), R.id.tv_today_study));
    }

    @Test
    public void recordsOpenByTheirPaidBookTypeAndOpenType() {
        openLearning("13800000002");
        // A paid book opens the book viewer with its media id and paid book type, and without
        // download.
        Intent book = tapRecord("国家地理：乐器的故事");
        assertEquals("com.quanevan.tyty.qpinst.ui.newBookDetail.BookViewPortActivity", book.getComponent().getClassName());
        assertEquals("m-p10", book.getStringExtra("mediaId"));
        assertEquals("NationalGeographic", book.getStringExtra("kPaidBookType"));
        assertFalse(book.getBooleanExtra("kNeedDownload", true));

        Intent story = tapRecord("小星星变奏曲");
        assertEquals("m-p5", story.getStringExtra("mediaId"));
        // This record opens with download required.
        assertTrue(story.getBooleanExtra("kNeedDownload", false));

        // This record starts no activity; it shows a dialog titled with the record's name instead.
        assertNull(tapRecord("素养测评：节奏感"));
        assertEquals("素养测评：节奏感", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void aPaidSeriesOpensOnlyWithItsRight() {
        openLearning("13800000002");
        // Without the right nothing opens, and a toast reports the missing permission.
        assertNull(tapRecord("冠军绘本：音乐之旅"));
        assertEquals("打开失败，没有该内容的权限", ShadowToast.getTextOfLatestToast());
        waitForQuietServer(); // the first rights reply, which could otherwise land after the second

        // Grants the right on the server, then taps the learning tab again so the app fetches the
        // rights anew.
        LearningRoutes.grantBookRight(server, "u-student", "Champion_Book");
        main.findViewById(R.id.main_tab_learn).performClick();
        // Tapping again only once the global book rights hold the right, so the second tap sees
        // it.
        waitFor(AppGlobals.bookRights::hasChampionBook);
        Intent story = tapRecord("冠军绘本：音乐之旅");
        assertEquals("m-p8", story.getStringExtra("mediaId"));
        // The intent carries the bind type as a Serializable enum and the paid book type as its
        // name.
        assertEquals(eBindType.Champion_Book, story.getSerializableExtra("kBindType"));
        assertEquals("Champion_Book", story.getStringExtra("kPaidBookType"));
    }

    @Test
    public void theStudentsAchievementCardOpensTheLearningTab() {
        main = (MainActivity) AppTestSupport.startLoggedIn(server, "13800000002");
        // The achievement card lives in the home page's area list and appears only after its
        // reply.
        waitFor(() -> !views(main.findViewById(R.id.main_area_list), R.id.ac_achievement).isEmpty());
        views(main.findViewById(R.id.main_area_list), R.id.ac_achievement).get(0).performClick();
        // The click switches pages: learning becomes visible and home becomes GONE.
        assertEquals(View.VISIBLE, learnPage().getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_home_page).getVisibility());
        waitFor(() -> texts(learnPage(), R.id.tv_star).equals(Arrays.asList("320")));
    }

    private Intent tapClass() {
        views(learnPage(), R.id.study_class_iv).get(0).performClick();
        // Waits until either an activity was started or some toast was shown; peek leaves the
        // intent in the queue so that the next line can take it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // Returns null in the toast case.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theClassButtonShowsTheOneClassOrThePicker() {
        openLearning("13800000002");
        Intent one = tapClass();
        assertEquals(GroupManageActivityPort.class.getName(), one.getComponent().getClassName());
        // With exactly one class, the manage screen opens at once and carries that class as a
        // Serializable extra.
        assertEquals("钢琴一班", ((SGroupInfo) one.getSerializableExtra("groupInfo")).title);
        // The class count stored in AppGlobals matches the single class.
        assertEquals(1, AppGlobals.classInfo.groupCount);
    }

    @Test
    public void aUserWithoutAClassIsToldSo() {
        main = (MainActivity) AppTestSupport.startLoggedIn(server, "13800000010");
        main.findViewById(R.id.main_tab_learn).performClick();
        // Waits only for the class button, not for the records that openLearning waits for.
        waitFor(() -> !views(learnPage(), R.id.study_class_iv).isEmpty());
        assertNull(tapClass());
        assertEquals("你还没有加入班级", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserInSeveralClassesPicksOne() {
        openLearning("13800000001");
        // With several classes, the class list opens so the user can pick one.
        assertEquals(GroupListActivityNewPort.class.getName(), tapClass().getComponent().getClassName());
    }

    @Test
    public void theAutoLearnGridListsTheStudentsLearningModulesAndOpensOne() {
        main = (MainActivity) AppTestSupport.startLoggedIn(server, "13800000002");
        // Waits for the home page's module names before switching tabs.
        waitFor(() -> !texts(main.findViewById(R.id.main_area_list), R.id.tv_name).isEmpty());
        main.findViewById(R.id.main_tab_learn).performClick();
        View grid = main.findViewById(R.id.auto_learn_list);
        waitFor(() -> !texts(grid, R.id.content_manager_item_title_tv).isEmpty());
        // Five modules in this order; index 3 is the metronome.
        assertEquals(Arrays.asList("我的课程", "作业", "水平测试", "节拍器", "听音乐"), texts(grid, R.id.content_manager_item_title_tv));
        views(grid, R.id.content_manager_item_parent).get(3).performClick();
        assertEquals(MetronomeActivty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
