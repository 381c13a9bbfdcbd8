/*
 * Robolectric tests of the list cells on screens that home modules open. open logs in the teacher
 * and taps the home tile with the given title; for the class bookshelf it logs in the principal
 * and calls ModuleOpener instead. It then takes the started screen, finds the ListView in its
 * content container and waits for the adapter's row count. Rows are built from the adapter with
 * getView, and tap clicks a row and checks that the book screen is started, returning the intent
 * for its extras.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.ModuleOpener;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNewTest;
import com.quanevan.tyty.qpinst.ui.group.GroupMemberListFragmentTest;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookViewPortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseAndRecordCellsTest extends ServerTest {

    /** The list of the screen that a teacher's home tile (the class bookshelf: the principal's module) opens, once it holds its rows. */
    private ListView open(eMainItemActionType type, String title, int rows) {
        // classBook is the only type reached through ModuleOpener as the principal. Every other
        // type is reached through a tile on the teacher's home.
        boolean tile = type != eMainItemActionType.classBook;
        BaseActivity main = (BaseActivity) AppTestSupport.startLoggedIn(server, tile ? "13800000001" : "13800000000");
        if (tile) {
            GroupListActivityNewTest.tapTile(main, title);
        } else {
            ModuleOpener.open(main, type, title);
        }
        BaseActivity screen = next(main);
        // Takes the first ListView in the screen's content container.
        ListView list = GroupMemberListFragmentTest.find(screen.findViewById(R.id.content_container), ListView.class);
        // Waits until the adapter is set and holds the number of rows the caller expects.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The book screen that tapping the row opens. */
    private static Intent tap(ListView list, int position) {
        // Clicks with a freshly built row view, and uses the position as the item id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The list's context is the opened screen, whose next started activity is read.
        Intent intent = shadowOf((BaseActivity) list.getContext()).getNextStartedActivity();
        assertEquals(BookViewPortActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theWorksShowListsTheInstitutionsRecordingsNewestFirstAndATapPlaysOne() {
        ListView list = open(eMainItemActionType.workShow, "作品秀", 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小星星（钢琴）", text(row, R.id.grid_cell_title));
        // The flower count of the first recording.
        assertEquals("12", text(row, R.id.record_flower_tv));
        assertEquals("欢乐颂", text(list.getAdapter().getView(1, null, list), R.id.grid_cell_title));
        Intent book = tap(list, 0);
        // The first row's media id, with a request to download it first.
        assertEquals("b1", book.getStringExtra("mediaId"));
        assertEquals(true, book.getBooleanExtra("kNeedDownload", false));
    }

    @Test
    public void listenMusicListsTheMusicCoursesAndATapOpensOne() {
        ListView list = open(eMainItemActionType.listenMusic, "听音乐", 13);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小汤普森简易钢琴教程1", text(row, R.id.base_title_bottom));
        assertEquals("3课时", text(row, R.id.base_title_desc));
        // The book opened for the first music course.
        assertEquals("m-p1", tap(list, 0).getStringExtra("mediaId"));
    }

    private static int sendColor(View row) {
        // Reads the solid colour of the row icon's GradientDrawable background.
        return ((GradientDrawable) row.findViewById(R.id.view_icon_bg).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void theClassBookshelfMarksTheLessonsSentToItAndATapOpensOne() {
        ListView list = open(eMainItemActionType.classBook, "班级书架", 13);
        View notSent = list.getAdapter().getView(0, null, list);
        View sent = list.getAdapter().getView(1, null, list);
        assertEquals("拜厄钢琴基本教程", text(sent, R.id.base_title_bottom));
        // A lesson sent to the class is marked green and one not sent grey.
        assertEquals(0xFF43A047, sendColor(sent));
        assertEquals(0xFFBDBDBD, sendColor(notSent));
        // Opens the sent lesson in row 1.
        assertEquals("m-p2", tap(list, 1).getStringExtra("mediaId"));
    }
}
