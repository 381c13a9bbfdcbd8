/*
 * Tests of a class's management screen, reached from the classes tile of the home page. manage
 * logs in, opens the class list, taps a row and returns the manage screen once its members have
 * loaded; it is public and static for use in other tests. find does a depth-first search by type,
 * and list, names and row read the member ListView under the content container. The sheet helpers
 * read the rows of the latest dialog. Tests check the server's group records through server.group
 * and memberIds after each action.
 */
package com.quanevan.tyty.qpinst.ui.group;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.ui.course.CourseActivityTest;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNewTest;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity_V;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberListFragmentTest extends ServerTest {

    /** The management screen of a class, opened from the classes module of the home page. */
    public static GroupManageActivityPort manage(StubServer server, String phone, int classRow) {
        Activity main = AppTestSupport.startLoggedIn(server, phone);
        GroupListActivityNewTest.tapTile(main, "班级");
        GroupListActivityNew classes = next(main);
        waitFor(() -> GroupListActivityNewTest.rows(list(classes)).size() > classRow);
        list(classes).performItemClick(null, classRow, classRow);
        GroupManageActivityPort manage = next(classes);
        waitFor(() -> !names(manage).isEmpty());
        return manage;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself is returned when it matches, before any child is checked; with no match
        // anywhere the result is null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView list(Activity activity) {
        return find(activity.findViewById(R.id.content_container), ListView.class);
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        ListView list = list(activity);
        // Footer rows are left out, so only the member items are cast to SUser; before the adapter
        // is set the list is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((SUser) list.getAdapter().getItem(i)).nickname);
        }
        return names;
    }

    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> memberIds(JsonObject group) {
        List<String> ids = new ArrayList<>();
        // Ids come in the order of the group's memberIds JSON array on the server.
        group.getAsJsonArray("memberIds").forEach(id -> ids.add(id.getAsString()));
        return ids;
    }

    /** The rows of the bottom sheet shown last. */
    private static List<TextView> sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first TextView in the dialog's decor view is taken as a row, and its parent as the
        // container of all rows; every child of that container is cast to TextView.
        ViewGroup rows = (ViewGroup) find(dialog.getWindow().getDecorView(), TextView.class).getParent();
        List<TextView> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add((TextView) rows.getChildAt(i));
        }
        return texts;
    }

    private static void tapSheet(String text) {
        for (TextView row : sheet()) {
            if (text.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        // A missing row fails here instead of tapping nothing.
        throw new AssertionError("no row " + text);
    }

    private static List<String> sheetTexts() {
        List<String> texts = new ArrayList<>();
        sheet().forEach(row -> texts.add(row.getText().toString()));
        return texts;
    }

    @Test
    public void aClassShowsItsMembersWithTheirCountAlsoAfterASearch() {
        GroupManageActivityPort manage = manage(server, "13800000001", 0);
        assertEquals(Arrays.asList("小明", "小刚"), names(manage));
        TextView count = manage.findViewById(R.id.department_count);
        // The count label shows the number of listed members, and after the search it shows the
        // filtered count.
        assertEquals("共2人", count.getText().toString());

        EditText search = manage.findViewById(R.id.search_edit);
        search.setText("小刚");
        // The search runs on the IME search action, not on a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(manage).equals(Arrays.asList("小刚")));
        assertEquals("共1人", count.getText().toString());
    }

    @Test
    public void membersAreAddedFromTheInstitutionsStudents() {
        GroupManageActivityPort manage = manage(server, "13800000001", 0);
        manage.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult[] picked = new ShadowActivity.IntentForResult[1];
        tapSheet("从学员名单添加");
        // Peek keeps the intent in the queue and keeps the request so the result can be delivered
        // back below.
        picked[0] = shadowOf(manage).peekNextStartedActivityForResult();
        SelectOrganizationSchemaActivity_V picker = next(manage);
        ListView students = list(picker);
        // The picker shows four rows once loaded.
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 4);
        students.setItemChecked(2, true);
        // Row 2 is checked, and then the view at index 3, the last of the four, is clicked.
        students.getAdapter().getView(3, null, students).performClick();
        // The picker's result is delivered to the manage screen as if the picker had returned with
        // RESULT_OK.
        shadowOf(manage).receiveResult(picked[0].intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> names(manage).size() == 3);
        // The server's class now holds three members, with the picked student last.
        assertEquals(Arrays.asList("u-student", "u-student2", "u-student3"), memberIds(server.group("g1")));
    }

    @Test
    public void aRowsTransferMovesTheMemberToTheClassPicked() {
        GroupManageActivityPort manage = manage(server, "13800000001", 0);
        // The header is the first TextView under the content container and shows the class name
        // with a count.
        TextView header = find(manage.findViewById(R.id.content_container), TextView.class);
        assertEquals("钢琴一班  共3人", header.getText().toString());
        ((GroupMemberCell) row(manage, 0).getTag()).contentView.performClick();
        GroupListActivityNew classes = next(manage);
        // The class picker lists only the other class.
        waitFor(() -> GroupListActivityNewTest.rows(list(classes)).equals(Arrays.asList("小提琴班")));
        list(classes).performItemClick(null, 0, 0);
        // The picker finishes once a class is picked.
        waitFor(classes::isFinishing);
        assertEquals(Arrays.asList("u-student2"), memberIds(server.group("g1")));
        // The moved member is removed from the first class and appended to the second.
        assertEquals(Arrays.asList("u-student3", "u-student"), memberIds(server.group("g2")));
        waitFor(() -> names(manage).equals(Arrays.asList("小刚")));
        // Both the member list and the header count refresh after the move.
        waitFor(() -> header.getText().toString().equals("钢琴一班  共2人"));
    }

    @Test
    public void aTeacherDissolvesOnlyTheClassItCreated() {
        // Row 1 is a class this teacher did not create, so its sheet lacks the dissolve row.
        GroupManageActivityPort other = manage(server, "13800000001", 1);
        other.findViewById(R.id.btn_more).performClick();
        assertEquals(Arrays.asList("批量转班", "批量删除"), sheetTexts());

        GroupManageActivityPort own = manage(server, "13800000001", 0);
        own.findViewById(R.id.btn_more).performClick();
        tapSheet("解散班级");
        // Confirms the dissolve in the dialog's right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        waitFor(own::isFinishing);
        // Only the dissolved class is removed from the server.
        assertNull(server.group("g1"));
        assertNotNull(server.group("g2"));
        long end = System.currentTimeMillis() + 500;
        // Keeps waiting for at least 500 ms of wall-clock time before reading the latest toast.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("解散班级成功", ShadowToast.getTextOfLatestToast());
    }

    /** Batch deletes the first of the rows of the list shown. */
    private static void deleteFirst(GroupManageActivityPort manage, int rows) {
        manage.findViewById(R.id.btn_more).performClick();
        tapSheet("批量删除");
        ShadowActivity.IntentForResult request = shadowOf(manage).peekNextStartedActivityForResult();
        SelectUserInGroupActivityPort picker = next(manage);
        ListView users = list(picker);
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == rows + 1);
        users.setItemChecked(0, true);
        users.getAdapter().getView(rows, null, users).performClick();
        shadowOf(manage).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void batchDeleteRemovesTheMembersPicked() {
        GroupManageActivityPort manage = manage(server, "13800000001", 0);
        deleteFirst(manage, 2);
        waitFor(() -> names(manage).equals(Arrays.asList("小刚")));
        assertEquals(Arrays.asList("u-student2"), memberIds(server.group("g1")));
    }

    @Test
    public void aTeacherWhoLeavesTheClassIsNotLeftLoading() {
        GroupManageActivityPort manage = manage(server, "13800000001", 0);
        // Switches the list to the teachers by clicking the view that CourseActivityTest.find
        // matches on that text.
        CourseActivityTest.find(manage.getWindow().getDecorView(), "老师").performClick();
        waitFor(() -> names(manage).equals(Arrays.asList("王老师")));
        deleteFirst(manage, 1);
        // The server removes the teacher even though the app then reports a failure.
        waitFor(() -> server.group("g1").getAsJsonArray("teacherIds").isEmpty());
        // The formatted message ends with an empty argument, so it serves as a prefix of whatever
        // detail the toast adds.
        String failed = manage.getString(R.string.response_failed, manage.getString(R.string.description_b_ji_ban), "");
        // String.valueOf turns a missing toast into "null", so the prefix check cannot throw.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed));
        // The loading indicator must be closed after the failure.
        assertFalse(AppTestSupport.loading(manage));
    }
}
