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

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.UserRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssignmentRecordsPanelTest extends ServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String content(Activity screen) {
        ViewGroup content = screen.findViewById(R.id.content_container);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void listsTheStudentsRecordsNewestFirstAndOpensTheReviewOfTheirType() {
        BaseActivity main = (BaseActivity) startLoggedIn(server, "13800000001");
        AssignmentRecordsPanel panel = new AssignmentRecordsPanel(main, "u-student");
        panel.attachTo(main.findViewById(android.R.id.content));
        ListView list = main.findViewById(R.id.review_record_custom_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        assertEquals(4, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals("练琴三十分钟", text(newest, R.id.assign_record_title));
        assertEquals("小明", text(newest, R.id.assign_record_nickname));
        assertEquals("每日练琴打卡", text(newest, R.id.assign_record_workcelltitle));
        assertEquals("待检查", text(newest, R.id.assign_record_state));
        assertEquals("检查", text(newest, R.id.assign_record_review));
        assertEquals("已检查", text(list.getChildAt(1), R.id.assign_record_state));
        assertEquals("查看", text(list.getChildAt(1), R.id.assign_record_review));

        list.getChildAt(3).performClick();
        UserRecordActivity record = next(main);
        waitFor(() -> content(record).contains("得分"));
        assertTrue(content(record), content(record).startsWith("车尔尼599第20首录音\n所属作业：练习曲录音\n状态：待检查\n得分：90"));

        list.getChildAt(0).findViewById(R.id.assign_record_review).performClick();
        CustomeHomeworkReviewActivity practice = next(main);
        waitFor(() -> content(practice).contains("得分"));
        assertTrue(content(practice), content(practice).startsWith("练琴三十分钟\n所属作业：每日练琴打卡"));
    }
}
