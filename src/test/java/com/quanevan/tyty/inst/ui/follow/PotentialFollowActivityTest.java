/*
 * Tests the follow-up screen opened from a home-page tile, against seeded server data. It covers
 * the list of plans and records, opening an attached picture, and marking a plan done. It also
 * checks that a second instance switched to a remark list leaves the first list's rows unchanged.
 * The text helper returns null for a view that is not visible, so asserting a string also asserts
 * that the view is shown. The loaded helper waits until the list holds exactly the given number of
 * rows.
 */
package com.quanevan.tyty.inst.ui.follow;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNewTest;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.qpinst.ui.group.GroupMemberListFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PotentialFollowActivityTest extends ServerTest {

    /**
     * Any visibility other than VISIBLE (GONE or INVISIBLE) yields null, so an expected string can
     * only match a shown view.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private PotentialFollowActivity openFollow() {
        Activity main = AppTestSupport.startLoggedIn(server, "13800000000");
        GroupListActivityNewTest.tapTile(main, "跟进管理");
        return next(main);
    }

    /**
     * Finds the first ListView under content_container and waits until its adapter is attached and
     * holds exactly rows items; any other count keeps the wait going.
     */
    private static ListView loaded(Activity follow, int rows) {
        ListView list = GroupMemberListFragmentTest.find(follow.findViewById(R.id.content_container), ListView.class);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void theFollowModuleShowsPlansThenRecordsAndAPlanDoneBecomesARecord() {
        PotentialFollowActivity follow = openFollow();
        ListView list = loaded(follow, 3);

        // Rows are built with getView and a null convertView, so each is a fresh view bound to the
        // item at that position. Clicks on such a view still reach the adapter's listeners.
        View plan = list.getAdapter().getView(0, null, list);
        assertEquals("跟进计划", text(plan, R.id.tv_title));
        assertEquals("2026-12-18 10:00", text(plan, R.id.tv_time));
        View record = list.getAdapter().getView(1, null, list);
        assertEquals("跟进记录", text(record, R.id.tv_title));
        assertEquals("试听学科：钢琴  乐理  ", text(record, R.id.tv_subject));
        View cancelled = list.getAdapter().getView(2, null, list);
        // The third row hides its title layout entirely instead of showing a title text.
        assertEquals(View.GONE, cancelled.findViewById(R.id.title_layout).getVisibility());
        assertEquals("取消原因：时间冲突", text(cancelled, R.id.tv_cancel_reason));

        RecyclerView pictures = record.findViewById(R.id.rv_images);
        // The row is never laid out, so the picture holder is created and bound by hand. Binding
        // position 1 makes the click open the second of two pictures, which the viewer shows as
        // "2/2".
        RecyclerView.ViewHolder holder = pictures.getAdapter().onCreateViewHolder(new FrameLayout(follow), 0);
        pictures.getAdapter().onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        CustomAttachesActivity attaches = next(follow);
        assertEquals("2/2", ((TextView) attaches.findViewById(R.id.attach_index)).getText().toString());

        // Clicks the operation icon on the plan row built earlier. The wait needs the count to
        // stay at three while the first row turns into a record, so the plan is replaced rather
        // than a row being added.
        plan.findViewById(R.id.iv_operation).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3 && "跟进记录".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_title)));
        assertEquals("已跟进", text(list.getAdapter().getView(0, null, list), R.id.tv_status));
    }

    @Test
    public void aRemarkListOpenedLaterLeavesAnOpenRecordListItsMode() {
        ListView list = loaded(openFollow(), 3);
        // A second instance, built without intent extras, that is switched to remarks below.
        PotentialFollowActivity remarks = Robolectric.buildActivity(PotentialFollowActivity.class).setup().get();
        loaded(remarks, 3);
        ViewGroup page = GroupMemberListFragmentTest.find(remarks.findViewById(R.id.content_container), LinearLayout.class);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick();
        ListView remarkList = loaded(remarks, 1);
        assertEquals("备注人：星光音乐学校", text(remarkList.getAdapter().getView(0, null, remarkList), R.id.tv_tracer));

        // Re-rendering a row of the first instance after the second one switched checks that the
        // first list still renders records with a tracer and a status.
        View record = list.getAdapter().getView(1, null, list);
        assertEquals("跟进记录", text(record, R.id.tv_title));
        assertEquals("跟进人：王老师", text(record, R.id.tv_tracer));
        assertEquals("已跟进", text(record, R.id.tv_status));
    }
}
