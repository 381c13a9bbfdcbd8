/*
 * Checks the learning tab's course categories on the main activity against the test server's
 * seeded courses. openCourses logs in and waits until five category rows are rendered. tapCourse
 * and the add-course helpers then act on cells inside the RecyclerView and read the intents they
 * start. The tests cover these cases: rows and tabs list the categories in order, and course cells
 * open media with a download flag. An empty row offers a manager an add link whose picker depends
 * on the material library. A row without a category still ends its loading, and "more" opens a
 * full list whose rows behave like the cells.
 */
package com.quanevan.tyty.qpinst.activity.main;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static com.quanevan.tyty.qpinst.activity.main.HomeLearningSubviewTest.texts;
import static com.quanevan.tyty.qpinst.activity.main.HomeLearningSubviewTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.user.model.SMaterialLibrary;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.inst.ui.music.ListenMusicActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity_H;
import com.quanevan.tyty.qpinst.activity.main.adapter.MainCourseItemAdapter;
import com.quanevan.tyty.qpinst.ui.books.add.Add2AllQPActivity;
import com.quanevan.tyty.qpinst.ui.group.GroupMemberListFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CourseCategoriesTest extends ServerTest {

    private MainActivity main;

    private View courses() {
        // The list is looked up again on each call, so the assertions see the rows as they are now
        // rebound.
        return main.findViewById(R.id.course_list);
    }

    private void openCourses(String phone) {
        main = (MainActivity) AppTestSupport.startLoggedIn(server, phone);
        main.findViewById(R.id.main_tab_learn).performClick();
        waitFor(() -> texts(courses(), R.id.category_title).size() == 5);
    }

    private Intent tapCourse(String title) {
        for (View view : views(courses(), R.id.tv_title)) {
            if (title.equals(((TextView) view).getText().toString())) {
                ((View) view.getParent().getParent()).performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no course " + title);
    }

    @Test
    public void theCategoriesShowTheirCoursesAsTheirRowsSayAndACourseOpens() {
        openCourses("13800000002");
        assertEquals(Arrays.asList("钢琴教材", "小提琴曲集", "乐理启蒙", "名师推荐", "吉他入门"), texts(main.findViewById(R.id.head_table_list), R.id.btn_text));
        assertEquals(Arrays.asList("钢琴教材", "小提琴曲集", "乐理启蒙", "名师推荐", "吉他入门"), texts(courses(), R.id.category_title));
        assertEquals(Arrays.asList("小汤普森简易钢琴教程1", "拜厄钢琴基本教程", "车尔尼钢琴初级练习曲", "钢琴入门", "铃木小提琴教程1", "小星星变奏曲",
                "音符与节拍", "五线谱入门", "冠军绘本：音乐之旅", "呼啦啦音乐故事", "国家地理：乐器的故事"), texts(courses(), R.id.tv_title));
        // For this user an empty category shows only the text saying the teacher has published
        // nothing; manager 13800000000 gets an add link instead, as tapAddCourses shows.
        assertEquals(Arrays.asList("老师还没有发布内容"), texts(courses(), R.id.title_empty));

        Intent book = tapCourse("拜厄钢琴基本教程");
        assertEquals("m-p2", book.getStringExtra("mediaId"));
        // Each flag check uses the opposite default, so a missing extra fails the assertion.
        assertFalse(book.getBooleanExtra("kNeedDownload", true));
        Intent story = tapCourse("音符与节拍");
        assertEquals("m-p6", story.getStringExtra("mediaId"));
        assertTrue(story.getBooleanExtra("kNeedDownload", false));
    }

    private void tapAddCourses() {
        TextView empty = (TextView) views(courses(), R.id.title_empty).get(0);
        assertEquals("您还未添加课程，去发布课程>>", empty.getText().toString());
        ((Spanned) empty.getText()).getSpans(0, empty.length(), ClickableSpan.class)[0].onClick(empty);
    }

    /** Picks 古典吉他入门 on the add screen that opened, confirms, and comes back to the learning tab. */
    private void addGuitar(Class<? extends SelectMusicCourseActivity_H> screen) {
        Intent pick = shadowOf(main).getNextStartedActivity();
        // Which picker the link opens depends on whether a material library is set, so the
        // expected class is checked first.
        assertEquals(screen.getName(), pick.getComponent().getClassName());
        SelectMusicCourseActivity_H picker = Robolectric.buildActivity(screen, pick).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(R.id.content_container)).getChildAt(0);
        // The last adapter item is the confirm row, so more than one item means the course items
        // have loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int guitar = -1;
        // The bound stops before the confirm row.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if ("古典吉他入门".equals(list.getAdapter().getItem(i))) {
                guitar = i;
            }
        }
        list.setItemChecked(guitar, true);
        // The confirm row is built from the adapter's last position and clicked, which finishes
        // the picker with its result.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(picker::isFinishing);
        // The result is handed back by hand, and the category row must then reload and show the
        // added course instead of its empty text.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> texts(courses(), R.id.tv_title).contains("古典吉他入门"));
        assertTrue(views(courses(), R.id.title_empty).isEmpty());
    }

    @Test
    public void aCourseManagerAddsCoursesToAnEmptyCategoryAndItsRowReloads() {
        openCourses("13800000000");
        tapAddCourses();
        addGuitar(Add2AllQPActivity.class);
    }

    @Test
    public void withAMaterialLibraryTheCoursesArePickedFromIt() {
        openCourses("13800000000");
        // Setting a material library before the tap makes the link open the library picker instead
        // of Add2AllQPActivity.
        AppGlobals.config.myMaterialLibrary = new SMaterialLibrary();
        tapAddCourses();
        addGuitar(SelectMusicCourseActivity_H.class);
    }

    @Test
    public void refreshingTheRowWithoutACategoryEndsItsLoading() {
        // This user's learning tab has a single row that has no category.
        main = (MainActivity) AppTestSupport.startLoggedIn(server, "13800000010");
        main.findViewById(R.id.main_tab_learn).performClick();
        MainCourseItemAdapter rows = (MainCourseItemAdapter) ((RecyclerView) courses()).getAdapter();
        waitFor(() -> rows.getData().size() == 1);
        // Refreshing that row must still end the loading state, which the next wait checks.
        rows.refreshCategoryPapers(0);
        waitFor(() -> !AppTestSupport.loading(main));
    }

    @Test
    public void moreOpensTheCategorysFullListWhoseRowsOpenAsTheCourseCellsDo() {
        openCourses("13800000002");
        // The third "more" link belongs to the third category, whose full list holds two courses.
        views(courses(), R.id.tv_more).get(2).performClick();
        ListenMusicActivity more = AppTestSupport.next(main);
        ListView list = GroupMemberListFragmentTest.find(more.findViewById(R.id.content_container), ListView.class);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent story = shadowOf(more).getNextStartedActivity();
        // The first row opens the same media as the 音符与节拍 cell, with the download flag set.
        assertEquals("m-p6", story.getStringExtra("mediaId"));
        assertTrue(story.getBooleanExtra("kNeedDownload", false));
    }
}
