/*
 * Tests the list of a user's assignment records as shown on a user info screen. It is reached in
 * two ways: from a class member's avatar, and from the personal centre under the me tab. records
 * lays the list out at a fixed size so that its child row views exist and can be read and clicked.
 * The first test checks the rows, newest first, and that a row click and a review-button click
 * open different screens. The second checks that the same records show only a view action for the
 * second account.
 */
package com.quanevan.tyty.inst.ui.homework;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.startLoggedIn;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.group.GroupMemberCell;
import com.quanevan.tyty.qpinst.ui.group.GroupMemberListFragmentTest;
import com.quanevan.tyty.qpinst.ui.organizationSchema.UserInfoActivity_V;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssignmentRecordsPanelTest extends ServerTest {

    /**
     * Unlike the follow test's helper, this reads the text whether or not the view is visible.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the first child of content_container is a TextView that holds the whole page text.
     */
    private static String content(Activity screen) {
        ViewGroup content = screen.findViewById(R.id.content_container);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    /** The records list of a user's info screen, its rows laid out. */
    private static ListView records(Activity info) {
        // Waits for the rows, then measures and lays out at 1000 by 3000 px, because a ListView
        // only creates children, and getChildAt only returns them, after layout.
        ListView list = info.findViewById(R.id.review_record_custom_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void aStudentsInfoFromTheClassListsTheRecordsNewestFirstAndOpensTheReviewOfTheirType() {
        GroupManageActivityPort manage = GroupMemberListFragmentTest.manage(server, "13800000001", 0);
        ListView members = GroupMemberListFragmentTest.find(manage.findViewById(R.id.content_container), ListView.class);
        // Footers are skipped. Each row is built so that its GroupMemberCell tag exists, and only
        // the member with id u-student gets an avatar click.
        for (int i = 0; i < members.getAdapter().getCount() - members.getFooterViewsCount(); i++) {
            View row = members.getAdapter().getView(i, null, members);
            if ("u-student".equals(((SUser) members.getAdapter().getItem(i)).userId)) {
                ((GroupMemberCell) row.getTag()).avatarView.performClick();
            }
        }
        UserInfoActivity_V info = next(manage);
        ListView list = records(info);
        // Four children means all four records fit within the 3000 px laid out.
        assertEquals(4, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals("练琴三十分钟", text(newest, R.id.assign_record_title));
        assertEquals("小明", text(newest, R.id.assign_record_nickname));
        assertEquals("每日练琴打卡", text(newest, R.id.assign_record_workcelltitle));
        assertEquals("待检查", text(newest, R.id.assign_record_state));
        assertEquals("检查", text(newest, R.id.assign_record_review));
        assertEquals("已检查", text(list.getChildAt(1), R.id.assign_record_state));
        assertEquals("查看", text(list.getChildAt(1), R.id.assign_record_review));

        // Clicking the whole oldest row opens a UserRecordActivity. Below, the review button of
        // the newest row opens a different screen.
        list.getChildAt(3).performClick();
        UserRecordActivity record = next(info);
        // The page text arrives asynchronously; the score line is the last part to wait for.
        waitFor(() -> content(record).contains("得分"));
        // The actual content is the failure message, so a mismatch shows the full text.
        assertTrue(content(record), content(record).startsWith("车尔尼599第20首录音\n所属作业：练习曲录音\n状态：待检查\n得分：90"));

        list.getChildAt(0).findViewById(R.id.assign_record_review).performClick();
        CustomeHomeworkReviewActivity practice = next(info);
        waitFor(() -> content(practice).contains("得分"));
        assertTrue(content(practice), content(practice).startsWith("练琴三十分钟\n所属作业：每日练琴打卡"));
    }

    @Test
    public void aStudentsOwnCentreFromTheMeTabListsItsRecordsToViewOnly() {
        Activity main = startLoggedIn(server, "13800000002");
        main.findViewById(R.id.main_tab_me).performClick();
        // The me tab's content appears only after the tap, so the personal-centre entry is waited
        // for.
        waitFor(() -> main.findViewById(R.id.tv_personal_center) != null);
        main.findViewById(R.id.tv_personal_center).performClick();
        ListView list = records(next(main));
        assertEquals(4, list.getChildCount());
        assertEquals("待检查", text(list.getChildAt(0), R.id.assign_record_state));
        // Even a record waiting for a check offers only the view label under this account.
        assertEquals("查看", text(list.getChildAt(0), R.id.assign_record_review));
    }
}
