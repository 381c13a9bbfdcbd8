/*
 * Checks the member table that GroupManageActivityPort shows for the teacher "…1". The test opens
 * the manage screen, finds the tab button labelled "成员表" by a depth-first search and taps it. It
 * then waits for the table's four rows and reads each row's UserCell from the view tag. With
 * native graphics on a 360dp-wide xxhdpi screen, one student row is measured at the full 1080 px
 * width. Its columns must line up with the header row's by count and weight.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.group.GroupMemberListFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class UserCellTest extends ServerTest {

    /**
     * Walks the view tree depth first and clicks every Button whose text matches, not only the
     * first.
     */
    private static void tapTab(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            tapTab(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theMemberTableShowsEachUsersRoleAndStatusInTheHeadersColumns() {
        GroupManageActivityPort manage = GroupMemberListFragmentTest.manage(server, "13800000001", 0);
        tapTab(manage.findViewById(R.id.content_container), "成员表");
        ListView table = GroupMemberListFragmentTest.find(manage.findViewById(R.id.content_container), ListView.class);
        // Four rows: the header at position 0 and three members.
        waitFor(() -> table.getAdapter() != null && table.getAdapter().getCount() == 4);

        LinearLayout header = (LinearLayout) table.getAdapter().getView(0, null, table);
        LinearLayout student = (LinearLayout) table.getAdapter().getView(2, null, table);
        // Each member row keeps its UserCell as the view tag.
        UserCell cell = (UserCell) student.getTag();
        assertEquals("小明", cell.nameTv.getText().toString());
        assertEquals("学员", cell.roleTv.getText().toString());
        assertEquals("使用中", cell.statusTv.getText().toString());
        // The index column shows 2 for the row at position 2.
        assertEquals("2", cell.indexTv.getText().toString());
        // Exactly 1080 px wide, with the height left free, as the row would be on this screen.
        student.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        student.layout(0, 0, 1080, student.getMeasuredHeight());
        // At that width the name and the phone number each fit on one line.
        assertEquals(1, cell.nameTv.getLineCount());
        assertEquals(1, cell.phoneTv.getLineCount());
        // The same number of columns, and each column's weight equals the header's with a delta of
        // 0, so the columns line up.
        assertEquals(header.getChildCount(), student.getChildCount());
        for (int i = 0; i < header.getChildCount(); i++) {
            assertEquals(((LinearLayout.LayoutParams) header.getChildAt(i).getLayoutParams()).weight,
                    ((LinearLayout.LayoutParams) student.getChildAt(i).getLayoutParams()).weight, 0);
        }
        // Row 1 is the teacher.
        assertEquals("王老师", ((UserCell) table.getAdapter().getView(1, null, table).getTag()).nameTv.getText().toString());
    }
}
