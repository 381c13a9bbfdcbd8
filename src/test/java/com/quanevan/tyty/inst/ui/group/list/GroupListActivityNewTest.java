/*
 * Tests the classes list screen, and provides helpers that other tests reuse: tapTile to open a
 * home-page module, find to locate a tile label, and rows to read a list as strings. The tests
 * cover a class list that opens one class's management screen, a teacher's list whose row layout
 * is measured at a fixed screen configuration, and a pick-users flow. In that flow the result
 * passes back through two activities, one by one, using receiveResult. list assumes the class or
 * user list is the first child of content_container.
 */
package com.quanevan.tyty.inst.ui.group.list;

import static com.quanevan.tyty.inst.AppTestSupport.next;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.main.ModuleOpener;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupListActivityNewTest extends ServerTest {

    /** The home page's tile of that name, tapped. */
    public static void tapTile(Activity main, String name) {
        // The home list fills asynchronously, so the wait comes first. The click then goes to the
        // image view beside the label, inside the same parent.
        waitFor(() -> find(main.findViewById(R.id.main_area_list), name) != null);
        ((ViewGroup) find(main.findViewById(R.id.main_area_list), name).getParent()).findViewById(R.id.imageview).performClick();
    }

    /**
     * Depth-first search for a TextView with id tv_name whose text equals the given text exactly.
     * Returns the first match, or null when there is none.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && root.getId() == R.id.tv_name && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads every non-footer row as a string. Footers are left out by subtracting their count from
     * the end. Group items are rendered with getView and their title text is read; any other item
     * uses String.valueOf. With no adapter the list comes back empty.
     */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            rows.add(item instanceof SGroupInfo ? ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.grid_cell_title)).getText().toString() : String.valueOf(item));
        }
        return rows;
    }

    private static ListView list(Activity activity) {
        // Casts the first child of content_container; on a screen laid out differently, this fails
        // with a ClassCastException.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.content_container)).getChildAt(0);
    }

    /**
     * The classes module is opened by tapping its tile. Any other module goes through ModuleOpener
     * with the title passed here.
     */
    private static GroupListActivityNew openClasses(Activity main, eMainItemActionType module) {
        if (module == eMainItemActionType.classes) {
            tapTile(main, "班级");
        } else {
            ModuleOpener.open((BaseActivity) main, module, "班级管理");
        }
        GroupListActivityNew classes = next(main);
        // Waits for at least one row so that callers can read the list at once.
        waitFor(() -> !rows(list(classes)).isEmpty());
        return classes;
    }

    @Test
    public void theClassesModuleListsTheAdministratorsClassesAndOpensOnesManagement() {
        GroupListActivityNew classes = openClasses(AppTestSupport.startLoggedIn(server, "13800000000"), eMainItemActionType.classesManage);
        assertEquals(Arrays.asList("钢琴一班", "小提琴班", "吉他班"), rows(list(classes)));
        // Position 1 is the second class, so the management screen's groupInfo extra must carry id
        // g2.
        list(classes).performItemClick(null, 1, 1);
        GroupManageActivityPort manage = next(classes);
        assertEquals("g2", ((SGroupInfo) manage.getIntent().getSerializableExtra("groupInfo")).id);
        ImageView back = manage.findViewById(R.id.header_back);
        // Checks that the back button has an image, then that a click finishes the screen.
        assertNotNull(back.getDrawable());
        back.performClick();
        assertTrue(manage.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aTeacherSeesTheClassesItTeaches() {
        GroupListActivityNew classes = openClasses(AppTestSupport.startLoggedIn(server, "13800000001"), eMainItemActionType.classes);
        assertEquals(Arrays.asList("钢琴一班", "小提琴班"), rows(list(classes)));
        View row = list(classes).getAdapter().getView(1, null, list(classes));
        assertEquals("星光音乐学校", ((TextView) row.findViewById(R.id.grid_cell_author)).getText().toString());
        // The height is left unspecified, so the row takes the height its content needs at 1080 px
        // wide.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        TextView title = row.findViewById(R.id.grid_cell_title);
        assertEquals(1, title.getLineCount());
        // The title must fit on one line and be at least as wide as its text measured with its own
        // paint.
        assertTrue(title.getWidth() >= title.getPaint().measureText("小提琴班"));
        assertEquals("管理", ((TextView) row.findViewById(R.id.grid_cell_manage)).getText().toString());
    }

    @Test
    public void pickingUsersOfAClassReturnsThemByClass() {
        BaseActivity main = (BaseActivity) AppTestSupport.startLoggedIn(server, "13800000001");
        List<UserGroupList> results = new ArrayList<>();
        SelectClassConfig config = new SelectClassConfig(false, false, true);
        // With user selection switched on, picking a class leads on to a user-selection screen
        // instead of returning at once.
        config.setShowSelectUser(true);
        // The callback reads a UserGroupList from each returned intent and adds it to results.
        GroupListActivityNewPort.start(main, null, "选择学员", config, (code, data) -> results.add(InputUtils.readExtra(data, UserGroupList.class)));
        // Peeked before next(main) builds the screen, so the request intent can later be matched
        // by receiveResult.
        ShadowActivity.IntentForResult classesIntent = shadowOf(main).peekNextStartedActivityForResult();
        GroupListActivityNew classes = next(main);
        waitFor(() -> !rows(list(classes)).isEmpty());
        list(classes).performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult usersIntent = shadowOf(classes).peekNextStartedActivityForResult();
        SelectUserInGroupActivityPort users = next(classes);
        waitFor(() -> rows(list(users)).size() == 2);
        assertEquals(Arrays.asList("小明", "小刚"), rows(list(users)));
        ListView userList = list(users);
        userList.setItemChecked(1, true);
        // The row at the adapter's last position ends the selection, which is why the user screen
        // is finishing afterwards.
        userList.getAdapter().getView(userList.getCount() - 1, null, userList).performClick();
        assertTrue(users.isFinishing());

        // Results are handed back by hand, in order: the users' result goes to the class screen,
        // which then finishes, and its result goes to main.
        shadowOf(classes).receiveResult(usersIntent.intent, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        assertTrue(classes.isFinishing());
        shadowOf(main).receiveResult(classesIntent.intent, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        // The result groups users by class id. Class g1 must hold only the second student, the one
        // checked at position 1.
        List<SUser> picked = results.get(0).mUsersMap.get("g1");
        assertEquals("u-student2", picked.get(0).userId);
        assertEquals(1, results.get(0).users.size());
    }
}
