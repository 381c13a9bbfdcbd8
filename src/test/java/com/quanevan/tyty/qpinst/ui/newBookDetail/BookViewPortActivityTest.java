/*
 * Robolectric tests for BookViewPortActivity: the catalog, favourites, locked lessons and how they
 * are unlocked, exam rows, moving from lesson to lesson, full screen, and books that fail to load.
 * open logs in a phone, launches book "b1" at a lesson and waits until like_container is visible.
 * row forces a layout of the catalog RecyclerView to find a row by its unit or lesson title.
 * player returns the view inside player_container, and plays checks whether it is a TextView whose
 * text names a media path. BookRoutes gives access to rights and scores on the stub server. The
 * tests compare the STUDENT phone with the teacher phone "13800000001".
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.bookview.book.BookResponse;
import com.quanevan.tyty.common.tools.FullScreenType;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.PageInfo;
import com.quanevan.tyty.inst.ui.opw.ui.step.eStepPageType;
import com.quanevan.tyty.qpinst.activity.main.HomeSearchActivity_V;
import com.zhy.autolayout.AutoMotionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.BookRoutes;

@RunWith(RobolectricTestRunner.class)
public class BookViewPortActivityTest extends ServerTest {

    private static final String STUDENT = "13800000002";

    /** The book opened from the started main screen, as the learning tab opens it. */
    private BookViewPortActivity open(String phone, String lessonId) {
        Activity main = AppTestSupport.startLoggedIn(server, phone);
        BookViewPortActivity.launch(main, "b1", lessonId, false, "", null);
        BookViewPortActivity book = AppTestSupport.next(main);
        // The tests treat a visible like_container as the sign that the book has finished loading.
        waitFor(() -> book.findViewById(R.id.like_container).getVisibility() == View.VISIBLE);
        return book;
    }

    private static RecyclerView catalog(BookViewPortActivity book) {
        // The catalog is book_detail's first child; failsToLoad counts on book_detail having no
        // children when the book does not load.
        return (RecyclerView) ((ViewGroup) book.findViewById(R.id.book_detail)).getChildAt(0);
    }

    /** The catalog row with that unit or lesson title, or null. */
    private static View row(BookViewPortActivity book, String title) {
        RecyclerView list = catalog(book);
        // Robolectric runs no real layout pass here, so a measure and a layout on a 1080 by 4000
        // area make the RecyclerView create child views for what it currently shows, including
        // after a unit opens or closes.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Only rows that were laid out are children, so a lesson under a closed unit is not found
        // and the method returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Unit rows and lesson rows each have only one of the two title ids, which is why a
            // null lookup is skipped.
            for (int id : new int[]{R.id.tv_unit_title, R.id.tv_lesson_title}) {
                TextView text = row.findViewById(id);
                if (text != null && text.getText().toString().equals(title)) {
                    return row;
                }
            }
        }
        return null;
    }

    private static void tap(BookViewPortActivity book, String title) {
        // tap needs the row to exist; a title that is not shown ends in a NullPointerException.
        row(book, title).findViewById(R.id.content).performClick();
    }

    private static View player(BookViewPortActivity book) {
        // The player view is swapped as lessons change, so it is looked up again on every call
        // instead of being kept.
        return ((ViewGroup) book.findViewById(R.id.player_container)).getChildAt(0);
    }

    private static void play(BookViewPortActivity book) {
        player(book).findViewById(R.id.btn_preview_play).performClick();
    }

    private static void clickDialogButton(int id) {
        // The button is clicked in whichever dialog Robolectric saw open last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void catalogShowsUnitsThatOpenAndCloseWithTheCurrentLessonHighlighted() {
        BookViewPortActivity book = open(STUDENT, "l2");
        assertEquals("钢琴入门", ((TextView) book.findViewById(R.id.tv_book_title)).getText().toString());
        assertNotNull(row(book, "认识键盘"));
        // Opened at lesson "l2", the first unit is open and the second unit is closed, so its
        // lesson "C大调音阶" has no row.
        assertNull(row(book, "C大调音阶"));
        // state_image is shown only on the row of the lesson the book was opened at and is hidden
        // on the other lesson of the same unit.
        assertEquals(View.VISIBLE, row(book, "认识键盘").findViewById(R.id.state_image).getVisibility());
        assertEquals(View.GONE, row(book, "坐姿与手型").findViewById(R.id.state_image).getVisibility());

        // Tapping a unit row toggles it: the second unit opens and the first one closes.
        tap(book, "第二单元 音阶");
        assertNotNull(row(book, "C大调音阶"));
        tap(book, "第一单元 认识钢琴");
        assertNull(row(book, "认识键盘"));
    }

    @Test
    public void favouriteIsAddedAndRemovedAfterConfirming() {
        BookViewPortActivity book = open(STUDENT, "defaultLessonid");
        TextView like = book.findViewById(R.id.tv_like);
        assertEquals("收藏", like.getText().toString());

        book.findViewById(R.id.like_container).performClick();
        // Adding a favourite needs no confirmation; reopening the book shows "已收藏" again, read
        // back from the server.
        waitFor(() -> like.getText().toString().equals("已收藏"));
        BookViewPortActivity again = open(STUDENT, "defaultLessonid");
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.tv_like)).getText().toString());

        again.findViewById(R.id.like_container).performClick();
        // Removing a favourite goes through a dialog, and the right button confirms it.
        clickDialogButton(R.id.dialog_right_button);
        TextView againLike = again.findViewById(R.id.tv_like);
        waitFor(() -> againLike.getText().toString().equals("收藏"));
    }

    /** Plays a locked lesson and waits for the gate's dialog; the preview says the lesson is locked. */
    private static void playLocked(BookViewPortActivity book, String lesson) {
        tap(book, lesson);
        play(book);
        // The lock dialog comes up asynchronously, so the wait lasts until one exists and is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) player(book).findViewById(R.id.tv_preview_title)).getText().toString().contains("未解锁"));
    }

    @Test
    public void lockedLessonStaysLockedUntilTheServerGrantsTheRightAndOnlyForThatUser() {
        BookViewPortActivity book = open(STUDENT, "defaultLessonid");
        tap(book, "第二单元 音阶");
        playLocked(book, "C大调音阶");
        // The lock dialog is closed before the right is granted, so the next play starts from the
        // preview.
        ShadowDialog.getLatestDialog().dismiss();

        // The right is granted only on the server; playing again without reopening the book must
        // now play l3, so the right is checked each time play is pressed.
        BookRoutes.grantRight(server, STUDENT, "b1");
        play(book);
        waitFor(() -> plays(book, "media/l3.mp4"));

        BookViewPortActivity teachers = open("13800000001", "defaultLessonid");
        tap(teachers, "第二单元 音阶");
        // The teacher's phone has no right to the book, so the same lesson is still locked for it.
        playLocked(teachers, "C大调音阶");
    }

    @Test
    public void aBookFoundBySearchHoldsLessonsThatPlayAndItsPaidLessonIsLocked() {
        Activity main = AppTestSupport.startLoggedIn(server, STUDENT);
        main.findViewById(R.id.main_search).performClick();
        HomeSearchActivity_V search = AppTestSupport.next(main);
        ((EditText) search.findViewById(R.id.search_edit)).setText("国家地理");
        search.findViewById(R.id.search_btn).performClick();
        ViewGroup results = search.findViewById(R.id.search_list);
        // A single match for the search is expected before the result row is opened.
        waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        BookViewPortActivity book = AppTestSupport.next(search);
        waitFor(() -> book.findViewById(R.id.like_container).getVisibility() == View.VISIBLE);
        tap(book, "小提琴的故事");
        play(book);
        // The free lesson plays at once, with no wait for the server.
        assertTrue(plays(book, "media/p10-1.mp4"));

        playLocked(book, "大提琴的故事");
    }

    private static boolean plays(BookViewPortActivity book, String video) {
        // A player that is not a TextView counts as not playing, whatever its content.
        return player(book) instanceof TextView && ((TextView) player(book)).getText().toString().contains(video);
    }

    @Test
    public void exchangeCodeUnlocksTheBookAndAWrongCodeIsRefused() {
        BookViewPortActivity book = open(STUDENT, "defaultLessonid");
        tap(book, "第二单元 音阶");
        tap(book, "C大调音阶");
        play(book);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickDialogButton(R.id.dialog_right_button);

        // The right button of the lock dialog starts ExchangeCodeActivity_V2 for a result; its
        // intent is kept so that the result can be answered later.
        Intent intent = shadowOf(book).getNextStartedActivityForResult().intent;
        // The exchange screen is built from the captured intent, so it gets the same extras the
        // book passed to it.
        ExchangeCodeActivity_V2 exchange = Robolectric.buildActivity(ExchangeCodeActivity_V2.class, intent).setup().get();
        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("WRONG1");
        exchange.findViewById(R.id.btn_exchange).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("兑换码无效"));
        // A wrong code shows the refusal toast and leaves the exchange screen open.
        assertFalse(exchange.isFinishing());

        ((EditText) exchange.findViewById(R.id.et_exchange_code)).setText("PIANO2026");
        exchange.findViewById(R.id.btn_exchange).performClick();
        waitFor(exchange::isFinishing);
        // The success result is passed back to the book, after which the unlocked lesson l3 plays.
        shadowOf(book).receiveResult(intent, shadowOf(exchange).getResultCode(), null);
        waitFor(() -> plays(book, "media/l3.mp4"));
    }

    @Test
    public void examRowOpensTheExamOfTheUsersRoleAndRecordsItDone() {
        BookViewPortActivity book = open(STUDENT, "defaultLessonid");
        tap(book, "随堂习题");
        Intent intent = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(ExerciseActivity.class.getName(), intent.getComponent().getClassName());
        // The exam URL carries the role of the user, "role=student" here and "role=teacher" for
        // the teacher phone below.
        assertTrue(intent.getStringExtra("url").contains("role=student"));
        // Passing ExerciseActivity.RESULT_DONE back must mark exam "l4" as done in
        // AppGlobals.examRecords.
        shadowOf(book).receiveResult(intent, ExerciseActivity.RESULT_DONE, null);
        assertTrue(AppGlobals.examRecords.isExamDone("l4"));

        BookViewPortActivity teachers = open("13800000001", "defaultLessonid");
        tap(teachers, "随堂习题");
        assertTrue(shadowOf(teachers).getNextStartedActivityForResult().intent.getStringExtra("url").contains("role=teacher"));
    }

    @Test
    public void finishedLessonsSendTheScoreAndLeadToTheNextWhosePictureAndAudioStepsPlayFullScreenThenTheExam() {
        BookViewPortActivity book = open(STUDENT, "defaultLessonid");
        tap(book, "坐姿与手型");
        play(book);
        assertTrue(plays(book, "media/l1.mp4"));

        player(book).performClick();
        // After the click on the player, the server's scores for STUDENT must read exactly
        // "l1:Play".
        waitFor(() -> BookRoutes.scores(server, STUDENT).equals("l1:Play"));
        View next = player(book).findViewById(R.id.btn_preview_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // The next button moves to the audio lesson, and the shared player service must then be
        // playing l2.mp3.
        waitFor(() -> "media/l2.mp3".equals(AppGlobals.playerService.getPlaying()));
        BookResponse[] reloaded = new BookResponse[1];
        // Each poll sends a new getBook request and checks the most recent reply, until the story
        // at index 1 of the first category is marked as read.
        waitFor(() -> {
            ServiceManager.bookService.getBook("b1", (response, e) -> reloaded[0] = response);
            return reloaded[0] != null && reloaded[0].categories.get(0).getStory(1).isReaded();
        });

        book.findViewById(R.id.iv_full_screen).performClick();
        // For this lesson full screen turns the screen to landscape, and a second click turns it
        // back to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, book.getRequestedOrientation());
        book.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, book.getRequestedOrientation());
        book.findViewById(R.id.iv_full_screen).performClick();
        // Entering full screen again and then pressing back also brings the screen back to
        // portrait instead of leaving the book.
        book.findViewById(R.id.iv_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, book.getRequestedOrientation());

        View pages = ((ViewGroup) player(book)).getChildAt(0);
        // The first child of the player holds the pages; one click moves to the second of two
        // pages, which its first child shows as "(2/2)".
        pages.performClick();
        assertTrue(((TextView) ((ViewGroup) pages).getChildAt(0)).getText().toString().contains("(2/2)"));
        pages.performClick();
        player(book).findViewById(R.id.btn_preview_next).performClick();
        waitFor(() -> "media/l5.mp3".equals(AppGlobals.playerService.getPlaying()));

        book.findViewById(R.id.iv_full_screen).performClick();
        // For lesson l5 full screen opens without turning the screen, so the orientation stays
        // portrait.
        assertEquals(FullScreenType.OPEN, book.getFullScreenType());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, book.getRequestedOrientation());
        book.findViewById(R.id.iv_back).performClick();
        assertEquals(FullScreenType.CLOSE, book.getFullScreenType());
        // Back closes that full screen and brings the motion layout's progress back to 0.
        assertEquals(0f, ((AutoMotionLayout) book.findViewById(R.id.root)).getProgress(), 0f);
        ((ViewGroup) player(book)).getChildAt(0).performClick();
        player(book).findViewById(R.id.btn_preview_next).performClick();
        // Next, after the last page, starts ExerciseActivity for a result.
        assertEquals(ExerciseActivity.class.getName(), shadowOf(book).getNextStartedActivityForResult().intent.getComponent().getClassName());
        book.findViewById(R.id.iv_back).performClick();
        // With full screen already closed, back finishes the book.
        assertTrue(book.isFinishing());
    }

    @Test
    public void aFullScreenEnteredWithoutRotationClosesByItsButton() {
        BookViewPortActivity book = open(STUDENT, "defaultLessonid");
        tap(book, "听赏：小星星");
        play(book);
        waitFor(() -> "media/l5.mp3".equals(AppGlobals.playerService.getPlaying()));
        AutoMotionLayout root = book.findViewById(R.id.root);
        book.findViewById(R.id.iv_full_screen).performClick();
        // Opening full screen without a turn of the screen moves the motion layout to progress 1,
        // and the same button moves it back to 0.
        assertEquals(1f, root.getProgress(), 0f);
        book.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(FullScreenType.CLOSE, book.getFullScreenType());
        assertEquals(0f, root.getProgress(), 0f);
    }

    /** Waits for the screen to say that the book failed to load; it shows no catalog. */
    private static void failsToLoad(BookViewPortActivity book) {
        // The toast text must equal "下载失败" exactly, and reset clears it so that a later call does
        // not see the old toast.
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ViewGroup) book.findViewById(R.id.book_detail)).getChildCount());
        ShadowToast.reset();
    }

    @Test
    public void aBookThatCannotBeLoadedOrDownloadedSaysSoAndShowsNoCatalog() {
        Activity main = AppTestSupport.startLoggedIn(server, STUDENT);
        // "b404" is a book id that the server does not know.
        BookViewPortActivity.launch(main, "b404", "defaultLessonid", false, "", null);
        failsToLoad(AppTestSupport.next(main));

        BookViewPortActivity book = open(STUDENT, "defaultLessonid");
        // Port 1 on the loopback address refuses connections, so the download that BookOpener
        // starts fails; the base URL is set back to the stub server afterwards.
        WorkcellApi.setBaseUrl("http://127.0.0.1:1/");
        BookOpener.launch(book, "b1", "", null, true);
        failsToLoad(AppTestSupport.next(book));
        WorkcellApi.setBaseUrl(server.url());
    }

    @Test
    public void aSlideStepBeforeTheWhiteboardIsThereGetsATextPage() {
        BookViewPortActivity book = open(STUDENT, "defaultLessonid");
        // The pager manager is built directly on a new ViewPager, so no whiteboard has been set up
        // when the slide step arrives.
        BookStepPagerManager pages = new BookStepPagerManager(book, new ViewPager(book), book);
        pages.setData(Collections.singletonList(new CourseStep(eCourseOpenType.ppt, new PageInfo())), null);
        assertEquals(eStepPageType.TextPage, pages.getStepPage(0).getPageType());
    }
}
