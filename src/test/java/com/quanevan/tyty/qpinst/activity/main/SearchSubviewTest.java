/*
 * Tests of the search screen that the main screen's search button opens. openSearch logs in as a
 * student and returns the started search activity. search types a key and presses the search
 * button, and results are read through HomeLearningSubviewTest.texts, which only sees visible
 * rows. The tests cover the result list and opening a result, refusing an empty key, and the
 * history tags, which last across a new search activity and start a search when tapped.
 */
package com.quanevan.tyty.qpinst.activity.main;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static com.quanevan.tyty.qpinst.activity.main.HomeLearningSubviewTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookViewPortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchSubviewTest extends ServerTest {

    private HomeSearchActivity_V openSearch() {
        MainActivity main = (MainActivity) AppTestSupport.startLoggedIn(server, "13800000002");
        main.findViewById(R.id.main_search).performClick();
        // Returns the search activity that the click above started.
        return AppTestSupport.next(main);
    }

    private void search(HomeSearchActivity_V activity, String key) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(key);
        activity.findViewById(R.id.search_btn).performClick();
    }

    private View results(HomeSearchActivity_V activity) {
        return activity.findViewById(R.id.search_list);
    }

    @Test
    public void aSearchListsTheBooksByTitleKeepsTheKeyAndOpensAResult() {
        HomeSearchActivity_V activity = openSearch();
        search(activity, "钢琴");
        // The result list turning visible marks the reply's arrival.
        waitFor(() -> results(activity).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("小汤普森简易钢琴教程1", "拜厄钢琴基本教程", "车尔尼钢琴初级练习曲", "钢琴入门"), texts(results(activity), R.id.tv_title));
        // While results show, the history area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.history_ll).getVisibility());

        ((View) ((ViewGroup) results(activity)).getChildAt(0)).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals("m-p1", book.getStringExtra("mediaId"));
        // This book opens without download.
        assertFalse(book.getBooleanExtra("kNeedDownload", true));
        // Building the book screen from that intent checks that its extras are enough to load and
        // show the book's title.
        BookViewPortActivity screen = Robolectric.buildActivity(BookViewPortActivity.class, book).setup().get();
        waitFor(() -> "小汤普森简易钢琴教程1".equals(((TextView) screen.findViewById(R.id.tv_book_title)).getText().toString()));

        activity.findViewById(R.id.search_cancel).performClick();
        // Cancel brings back the history, and the one search so far left exactly one tag.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_ll).getVisibility());
        ViewGroup tags = activity.findViewById(R.id.word_flow_layout);
        assertEquals(1, tags.getChildCount());
        search(activity, "小星星");
        waitFor(() -> texts(results(activity), R.id.tv_title).equals(Arrays.asList("小星星变奏曲")));
        ((View) ((ViewGroup) results(activity)).getChildAt(0)).performClick();
        // This result, unlike the first, needs a download.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("kNeedDownload", false));
    }

    @Test
    public void anEmptyKeyIsNotSearched() {
        HomeSearchActivity_V activity = openSearch();
        search(activity, "");
        // An empty key only shows a toast: the list stays GONE and no history tag is added.
        assertEquals("请输入书名", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results(activity).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.word_flow_layout)).getChildCount());
    }

    private static String tag(ViewGroup tags, int index) {
        // Each tag is taken to be a TextView.
        return ((TextView) tags.getChildAt(index)).getText().toString();
    }

    @Test
    public void theHistoryKeepsTheTenLatestKeysAndATagSearchesAgain() {
        HomeSearchActivity_V activity = openSearch();
        ViewGroup tags = activity.findViewById(R.id.word_flow_layout);
        for (int i = 0; i < 11; i++) {
            String key = "曲" + i;
            search(activity, key);
            // The next search starts only after the tag for this key heads the list, so each
            // history update lands in order.
            waitFor(() -> tags.getChildCount() > 0 && key.equals(tag(tags, 0)));
        }
        assertEquals(10, tags.getChildCount());
        assertEquals("曲1", tag(tags, 9));

        // A fresh activity shows the same ten tags, so the history outlives the activity instance.
        HomeSearchActivity_V again = Robolectric.buildActivity(HomeSearchActivity_V.class).setup().get();
        ViewGroup kept = again.findViewById(R.id.word_flow_layout);
        assertEquals(10, kept.getChildCount());
        // Tag 0 is the newest key; tapping it fills the edit field and runs the search.
        kept.getChildAt(0).performClick();
        assertEquals("曲10", ((EditText) again.findViewById(R.id.search_edit)).getText().toString());
        waitFor(() -> results(again).getVisibility() == View.VISIBLE);
    }
}
