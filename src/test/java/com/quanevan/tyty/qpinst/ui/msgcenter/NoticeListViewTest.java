/*
 * Robolectric tests for two notice lists: the school's NoticeListActivity, reached from the me
 * tab, and the "班级通知" tab of a class's management screen. openNotices logs in a phone, climbs from
 * the "校园动态" text to its first clickable ancestor, opens the list, and registers an event-bus
 * listener that records each MOMENT_PUBLISHED event in published. publish fills in
 * PublishContentActivity, waits for it to finish and passes its result code back to the list with
 * receiveResult. The tests check titles and their order, whether the publish button is there for
 * each phone, that a new notice is added at the top and fires one event, that a cancelled one
 * fires none, and that class notices stay with their class.
 */
package com.quanevan.tyty.qpinst.ui.msgcenter;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.service.community.model.Moment;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.group.PublishContentActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNewTest;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.group.GroupMemberListFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeListViewTest extends ServerTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and fills
     * only after openNotices has added the listener.
     */
    private final List<Integer> published = new ArrayList<>();

    private NoticeListActivity openNotices(String phone) {
        Activity main = AppTestSupport.startLoggedIn(server, phone);
        main.findViewById(R.id.main_tab_me).performClick();
        // The me page fills in asynchronously, so the entry is looked up again once it exists.
        waitFor(() -> GroupListActivityNewTest.find(main.findViewById(R.id.main_me_page), "校园动态") != null);
        View entry = GroupListActivityNewTest.find(main.findViewById(R.id.main_me_page), "校园动态");
        // The found view can be a text inside its row; the loop climbs parents until it reaches
        // the one that has a click listener.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        NoticeListActivity notices = next(main);
        // The listener is added after the list has opened, so only events from later publishes end
        // up in published, one id per event.
        AppGlobals.appServices.eventBus.addListener(EventKeys.MOMENT_PUBLISHED, (id, payload) -> published.add(id));
        // titles returns an empty list while the adapter is null, so this wait lasts until the
        // first notices have loaded.
        waitFor(() -> !titles(notices).isEmpty());
        return notices;
    }

    /**
     * Rows are read up to the adapter count minus the footer count, so footer views at the end are
     * never cast to Moment.
     */
    static List<String> titles(Activity activity) {
        ListView list = GroupMemberListFragmentTest.find(activity.findViewById(R.id.content_container), ListView.class);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((Moment) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /**
     * request is a one-element out parameter, because the method returns the publish screen but
     * the caller also needs the intent to answer it later.
     */
    private PublishContentActivity startPublish(Activity notices, ShadowActivity.IntentForResult[] request) {
        View publish = notices.findViewById(R.id.header_publish);
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        // Unlike get, peek leaves the started intent in the queue.
        request[0] = shadowOf(notices).peekNextStartedActivityForResult();
        return next(notices);
    }

    /** Publishes a notice of that title from the list's publish button, back on the list. */
    private void publish(Activity notices, String title) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        PublishContentActivity publish = startPublish(notices, request);
        ((EditText) publish.findViewById(R.id.publish_title)).setText(title);
        ((EditText) publish.findViewById(R.id.publish_content)).setText("明天因台风停课。");
        publish.findViewById(R.id.publish_button).performClick();
        // The publish screen finishes on its own after the server call; its result code is then
        // passed to the list with no data intent, against the original request.
        waitFor(publish::isFinishing);
        shadowOf(notices).receiveResult(request[0].intent, shadowOf(publish).getResultCode(), null);
    }

    /** The 班级通知 tab of a class's management screen, opened by a teacher. */
    private GroupManageActivityPort classNotices(int classRow) {
        // manage opens, as the teacher phone, the management screen of the class at classRow, and
        // every Button titled "班级通知" under content_container is clicked.
        GroupManageActivityPort manage = GroupMemberListFragmentTest.manage(server, "13800000001", classRow);
        for (Button tab : buttons(manage.findViewById(R.id.content_container))) {
            if (tab.getText().toString().equals("班级通知")) {
                tab.performClick();
            }
        }
        return manage;
    }

    @Test
    public void theMomentModuleShowsTheSchoolsNoticesAndAPublishedOneTellsTheApp() {
        NoticeListActivity notices = openNotices("13800000000");
        // The school phone sees the two seeded notices in this order.
        assertEquals(Arrays.asList("汇报演出", "开学通知"), titles(notices));

        publish(notices, "停课通知");
        // A published notice makes the list grow to three, with the new title first.
        waitFor(() -> titles(notices).size() == 3);
        assertEquals("停课通知", titles(notices).get(0));
        // Idling the main looper for one second lets queued work run, so the single
        // MOMENT_PUBLISHED event is in published before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(EventKeys.MOMENT_PUBLISHED), published);
    }

    @Test
    public void aCancelledPublishPostsNothing() {
        NoticeListActivity notices = openNotices("13800000000");
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        PublishContentActivity publish = startPublish(notices, request);
        publish.onBackPressed();
        // A back press alone does not answer the request, so RESULT_CANCELED is passed back by
        // hand, as the framework would do.
        shadowOf(notices).receiveResult(request[0].intent, Activity.RESULT_CANCELED, null);
        // After two seconds of idling, no event was fired and the list still holds its two
        // notices.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(published.isEmpty());
        assertEquals(2, titles(notices).size());
    }

    @Test
    public void aTeacherReadsTheSchoolsNoticesWithoutPublishingAndItsClassesNoticesInTheirManagement() {
        NoticeListActivity notices = openNotices("13800000001");
        assertEquals(Arrays.asList("汇报演出", "开学通知"), titles(notices));
        // For the teacher phone the school list has no header_publish view at all, while its class
        // tab shows one.
        assertNull(notices.findViewById(R.id.header_publish));

        GroupManageActivityPort manage = classNotices(0);
        waitFor(() -> titles(manage).equals(Arrays.asList("钢琴一班调课")));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.header_publish).getVisibility());
    }

    @Test
    public void aClassesTabListsAndPublishesThatClassesNoticesOnly() {
        GroupManageActivityPort piano = classNotices(0);
        waitFor(() -> titles(piano).equals(Arrays.asList("钢琴一班调课")));
        publish(piano, "钢琴加课");
        // A notice published in a class tab goes to the top of that class's list.
        waitFor(() -> titles(piano).equals(Arrays.asList("钢琴加课", "钢琴一班调课")));

        GroupManageActivityPort violin = classNotices(1);
        publish(violin, "小提琴加课");
        // The second class's list ends with only its own new notice, so the first class's notices
        // do not appear there.
        waitFor(() -> titles(violin).equals(Arrays.asList("小提琴加课")));
    }

    /**
     * Collects root and each Button below it in depth-first pre-order; for a root that is not a
     * ViewGroup the loop ends at once.
     */
    private static List<Button> buttons(View root) {
        List<Button> found = new ArrayList<>();
        if (root instanceof Button) {
            found.add((Button) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(buttons(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }
}
