/*
 * Robolectric tests of MainActivity for three seeded users: principal "…0", teacher "…1" and
 * student "…2". Each test logs in by phone number and waits until the personal-centre page has
 * children. It then reads the home area list, the tab bar or the personal-centre entries through
 * the texts and views helpers of HomeLearningSubviewTest. tile finds a home tile by its label and
 * returns the image next to it, which takes the click. area builds a manage-centre area of
 * metronome tiles with chosen shapes, so that a CommonContentViewHolder can be bound directly and
 * its shape rewriting checked.
 */
package com.quanevan.tyty.inst.activity.main;

import static com.quanevan.service.apppages.model.eModuleShapeType.*;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static com.quanevan.tyty.qpinst.activity.main.HomeLearningSubviewTest.texts;
import static com.quanevan.tyty.qpinst.activity.main.HomeLearningSubviewTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eModuleShapeType;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.activity.main.adapter.viewHolder.CommonContentViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    private MainActivity main;

    private void open(String phone) {
        main = (MainActivity) AppTestSupport.startLoggedIn(server, phone);
        // A filled personal-centre page is used as the sign that login and the first load are
        // done.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.main_me_page)).getChildCount() > 0);
    }

    private List<String> meEntries() {
        // Taps the "me" tab first, and idles so its page is shown before the names are read.
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return texts(main.findViewById(R.id.main_me_page), R.id.tv_name);
    }

    private View tile(String name) {
        // Searches every tv_name label in the home list. The image view under the same parent is
        // the part that takes the click.
        for (View view : views(main.findViewById(R.id.main_area_list), R.id.tv_name)) {
            if (name.equals(((TextView) view).getText().toString())) {
                return ((ViewGroup) view.getParent()).findViewById(R.id.imageview);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Every bean uses the metronome action; only the shapes differ between tests.
     */
    private static AreasModel area(eModuleShapeType... shapes) {
        AreasModel area = new AreasModel();
        area.areaType = eAreaType.manageCenter;
        area.subassemblys = new ArrayList<>();
        for (eModuleShapeType shape : shapes) {
            SubassemblyBean bean = new SubassemblyBean(eMainItemActionType.metronome);
            bean.setModuleShapeType(shape);
            area.subassemblys.add(bean);
        }
        return area;
    }

    @Test
    public void smallTilesAreSizedByTheCountOfTheirOwnArea() {
        open("13800000000");
        // The holder is built outside any adapter, with an empty map and with main passed as
        // context and in two more arguments, and it is bound by hand.
        CommonContentViewHolder holder = new CommonContentViewHolder(main, main.findViewById(R.id.main_area_list), new HashMap<>(), main, main);
        // A first bind of an area with three small tiles, so the next bind has to size its tiles
        // from its own count, not from this one.
        holder.bind(area(horizontalMinRectangle, horizontalMinRectangle, horizontalMinRectangle));
        // Bound again for an area whose five small tiles follow a square: two halves, three thirds.
        AreasModel area = area(square, horizontalMinRectangle, horizontalMinRectangle, horizontalMinRectangle, horizontalMinRectangle, horizontalMinRectangle);
        holder.bind(area);
        // bind rewrites the beans' shape types in place, and those rewritten types are what is
        // read back here.
        assertEquals(Arrays.asList(square, horizontalMinRectangle2, horizontalMinRectangle2, horizontalMinRectangle3, horizontalMinRectangle3, horizontalMinRectangle3),
                area.subassemblys.stream().map(SubassemblyBean::getModuleShapeType).collect(Collectors.toList()));
    }

    @Test
    public void aStudentsHomeShowsItsAreasAndAchievementsAndItsTilesOpenTheirScreens() {
        open("13800000002");
        View home = main.findViewById(R.id.main_area_list);
        assertEquals(Arrays.asList("课程学习", "课外学习"), texts(home, R.id.tv_tag_name));
        assertEquals(Arrays.asList("我的课程", "作业", "水平测试", "节拍器", "听音乐"), texts(home, R.id.tv_name));
        // The star count loads after the tiles, so the test waits for it.
        waitFor(() -> texts(home, R.id.tv_star).equals(Arrays.asList("12")));
        assertEquals(Arrays.asList("5"), texts(home, R.id.tv_flower));

        tile("节拍器").performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // mall intent.
        assertEquals(MetronomeActivty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        views(home, R.id.ac_mall).get(0).performClick();
        assertEquals(MallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The student's personal centre, in its shown order.
        assertEquals(Arrays.asList("校园动态", "设置", "消息"), meEntries());
        assertEquals(Arrays.asList("小明"), texts(main.findViewById(R.id.main_me_page), R.id.tv_personal_center));
    }

    @Test
    public void exactlyOnePageShowsAndOneTabIsSelectedWhicheverOrderTheTabsAreTapped() {
        open("13800000001");
        int[] tabs = {R.id.main_tab_home, R.id.main_tab_learn, R.id.main_tab_task, R.id.main_tab_me};
        int[] pages = {R.id.main_home_page, R.id.main_learn_page, R.id.main_task_page, R.id.main_me_page};
        // The order goes back and forth between tabs and ends on home, so each tab is both left
        // and re-entered.
        for (int tapped : new int[]{1, 2, 1, 3, 2, 0}) {
            main.findViewById(tabs[tapped]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < tabs.length; i++) {
                // After each tap, exactly the tapped tab is selected and only its page is visible.
                assertEquals(i == tapped, main.findViewById(tabs[i]).isSelected());
                assertEquals(i == tapped, main.findViewById(pages[i]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void aTeachersHomeShowsTheNextLectureAndItsPersonalCentreNoAdminEntries() {
        open("13800000001");
        View home = main.findViewById(R.id.main_area_list);
        // The next lecture has loaded once any time label is non-empty.
        waitFor(() -> texts(home, R.id.tv_time).stream().anyMatch(time -> !time.isEmpty()));
        assertEquals(Arrays.asList("线下课"), texts(home, R.id.tv_course_type));
        // No prize tile is shown on this teacher's home.
        assertFalse(texts(home, R.id.tv_name).contains("奖品"));
        assertEquals(Arrays.asList("小程序", "校园动态", "消息", "设置"), meEntries());
    }

    @Test
    public void thePrincipalsPersonalCentreOffersTheLayoutSwitch() {
        open("13800000000");
        assertTrue(texts(main.findViewById(R.id.main_area_list), R.id.tv_tag_name).contains("教学管理"));
        // Only the principal gets "切换竖版", in second place.
        assertEquals(Arrays.asList("小程序", "切换竖版", "校园动态", "消息", "设置"), meEntries());
    }
}
