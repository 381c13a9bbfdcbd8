/*
 * Checks MainDataHelper against page configurations that a StubServer serves for three seeded
 * users, run under Robolectric. Each test first calls open, which saves a login, refreshes the
 * institution and loads the page configuration into Global before keeping it in page. The helper's
 * static queries then read that loaded state. loadModules drives the asynchronous sub-module load
 * to its answer, and visibleApps and commonApps turn the page's items into lists of action types
 * that the assertions compare in order. Several tests open more than one user in turn, so each
 * open replaces what the previous one loaded.
 */
package com.quanevan.tyty.common.tools;

import static com.quanevan.service.apppages.model.eMainItemActionType.*;
import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CustomConfigResponse.ItemsBean;
import com.quanevan.service.apppages.model.MainAreasBean;
import com.quanevan.service.apppages.model.MainDataBean;
import com.quanevan.service.apppages.model.PageConfigResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eModuleShapeType;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.Global;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainDataHelperTest extends ServerTest {

    /**
     * Phones of seeded users on the test server; the assertions below expect each one to load a
     * different page and different permissions.
     */
    private static final String MANAGER = "13800000000";
    private static final String TEACHER = "13800000001";
    private static final String STUDENT = "13800000002";

    /**
     * Application context the helper needs to read and save the per-user order of common apps.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private PageConfigResponse page;

    /** Logs in and takes the page of the user's role, as the main screen does. */
    private void open(String phone) {
        AppTestSupport.login(server, phone);
        // Cleared first so the wait below ends on this user's reply, not on the page left by an
        // earlier open.
        page = null;
        // The page request is made only from the institution refresh's callback, so it goes out
        // after the refresh for the new login has answered.
        AppGlobals.userManager.refreshInstitution((institution, e) -> WorkcellApi.mainPageService.getPageConfig((response, error) -> {
            // Global is loaded before page is set, in the same callback, so by the time waitFor
            // sees page non-null the helper's static queries already reflect this page.
            Global.var.load(response);
            page = response;
        }));
        waitFor(() -> page != null);
    }

    private static boolean loadModules() {
        // A one-slot array lets the callback store a result that a lambda could not assign to a
        // local; null means no answer yet, and the unboxing on return happens only after the wait.
        Boolean[] result = new Boolean[1];
        MainDataHelper.loadAllModules(success -> result[0] = success);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /**
     * Beans without an action type map to null, which is how the placeholder beans show in the
     * expected lists.
     */
    private static List<eMainItemActionType> types(List<SubassemblyBean> beans) {
        List<eMainItemActionType> types = new ArrayList<>();
        beans.forEach(bean -> types.add(bean.getModuleActionType()));
        return types;
    }

    /**
     * Collects the action types of the items MainDataHelper reports as visible, area by area in
     * page order; the same call gives longer lists after loadModules.
     */
    private List<eMainItemActionType> visibleApps() {
        List<eMainItemActionType> types = new ArrayList<>();
        for (MainAreasBean area : page.workTable.areasBeanList) {
            area.items.stream().filter(MainDataHelper::isApplyToAllItemVisible).forEach(item -> types.add(item.moduleActionType));
        }
        return types;
    }

    /** The common apps, with the defaults picked as the "all apps" page picks them. */
    private List<eMainItemActionType> commonApps() {
        // Picks the default common items across all areas, stores them on the work table, then
        // asks the helper for the list it shows; that list follows any order saved for the current
        // user, as the reorder test expects.
        List<MainDataBean> defaults = new ArrayList<>();
        page.workTable.areasBeanList.forEach(area -> area.items.stream().filter(MainDataHelper::isDefaultCommonItem).forEach(defaults::add));
        page.workTable.setCommonModuleBeans(defaults);
        List<eMainItemActionType> types = new ArrayList<>();
        MainDataHelper.getMainDataList(context, page.workTable).forEach(item -> types.add(item.moduleActionType));
        return types;
    }

    @Test
    public void eachRoleGetsTheModulesItsRulesAndFeaturesAllow() {
        open(MANAGER);
        // The manager's page uses the novelty configuration without V3, while the student's below
        // uses V3, so the checks run against both configurations.
        assertTrue(Global.isNoveltyConfig() && !Global.isConfigV3());
        assertTrue(MainDataHelper.hasItem(metronome));
        assertFalse(MainDataHelper.hasItem(levelTest));
        assertTrue(MainDataHelper.hasItem(listenMusic));
        assertFalse(MainDataHelper.hasItem(classes));
        assertEquals("星光音乐学校", MainDataHelper.getMiddleAreas().get(0).areaTitle);
        // Top subassemblies are compared in order, not as a set.
        assertEquals(Arrays.asList(instMoment, messageCenter, mall), types(MainDataHelper.getTopSubassemblys()));

        open(TEACHER);
        assertTrue(MainDataHelper.isItemEnabled(classes));
        assertTrue(MainDataHelper.isItemEnabled(metronome));
        assertFalse(MainDataHelper.isItemEnabled(levelTest));

        open(STUDENT);
        assertTrue(Global.isConfigV3());
        assertTrue(MainDataHelper.hasItem(levelTest));
        assertFalse(MainDataHelper.hasItem(seriesCourses));
        // In the student's first course area the first bean has the achievement shape and no
        // action type, hence the leading null in the next expectation.
        List<SubassemblyBean> courseLearn = MainDataHelper.getCourseAreas().get(0).subassemblys;
        assertEquals(eModuleShapeType.achievement, courseLearn.get(0).getModuleShapeType());
        assertEquals(Arrays.asList(null, course, homework, levelTest, metronome), types(courseLearn));
        assertEquals(Arrays.asList(course_report, instMoment), types(MainDataHelper.getTopFunctionSubassemblys()));
    }

    @Test
    public void titlesComeFromThePageThenTheOlderConfigurationThenTheDefaults() {
        open(TEACHER);
        // The same action type gets a different title for the teacher and the student, so titles
        // follow the page loaded for the current role.
        assertEquals("系列课", MainDataHelper.getItemTitle(seriesCourses));
        assertEquals("作品秀", MainDataHelper.getItemTitle(workShow));
        open(STUDENT);
        assertEquals("智慧课堂", MainDataHelper.getItemTitle(seriesCourses));
        assertEquals("课堂报告", MainDataHelper.getItemTitle(course_report));
    }

    @Test
    public void loadingTheSubModulesShowsTheAppsThatNeedThem() {
        open(MANAGER);
        // Before the sub-modules load, the manager sees four apps; the load adds seven more,
        // placed among them in page order, for eleven in all.
        assertEquals(Arrays.asList(courseManage, classesManage, metronome, followManage), visibleApps());
        assertTrue(loadModules());
        // classBook is cached after the load even though it is not among the visible apps.
        assertTrue(MainDataHelper.hasCachedBean(classBook));
        assertEquals(Arrays.asList(courseManage, classesManage, metronome, studentCount, renewWarning, employeeCount,
                organizationStructure, cluesManage, followToday, followManage, add_clues), visibleApps());

        // With the address pointing where nothing answers, a second load still reports success and
        // studentCount stays cached, so the results of the first load are kept.
        WorkcellApi.setBaseUrl("http://127.0.0.1:1/");
        assertTrue(loadModules());
        assertTrue(MainDataHelper.hasCachedBean(studentCount));

        // The real address is restored before the teacher opens; the teacher's load leaves only
        // two apps visible.
        WorkcellApi.setBaseUrl(server.url());
        open(TEACHER);
        assertTrue(loadModules());
        assertEquals(Arrays.asList(classesManage, metronome), visibleApps());
    }

    @Test
    public void aFailedSubModuleRequestLeavesItsAppsHidden() {
        open(MANAGER);
        // Here the very first load fails, so nothing is cached and studentCount stays hidden.
        WorkcellApi.setBaseUrl("http://127.0.0.1:1/");
        assertFalse(loadModules());
        assertFalse(MainDataHelper.hasCachedBean(studentCount));
        assertFalse(visibleApps().contains(studentCount));

        // The next load asks again.
        WorkcellApi.setBaseUrl(server.url());
        assertTrue(loadModules());
        assertTrue(visibleApps().contains(studentCount));
    }

    @Test
    public void permissionsOfTheRoleHideModules() {
        open(TEACHER);
        // The teacher's permissions hide prize and course_report but not classesManage.
        assertTrue(MainDataHelper.isHiddenByPermission(prize));
        assertTrue(MainDataHelper.isHiddenByPermission(course_report));
        assertFalse(MainDataHelper.isHiddenByPermission(classesManage));
        // filterHiddenSubassemblys keeps both order and duplicates: course appears twice.
        assertEquals(Arrays.asList(course, homework, classes, metronome, course),
                types(MainDataHelper.filterHiddenSubassemblys(MainDataHelper.getMiddleAreas().get(0).subassemblys)));

        // A common item whose type is hidden for the teacher, carrying its own card image, plus
        // two spare items.
        ItemsBean hidden = new ItemsBean();
        hidden.itemActionType = prize;
        hidden.itemCardPhoneUrl = "card.png";
        List<ItemsBean> common = new ArrayList<>(Collections.singletonList(hidden));
        List<ItemsBean> spare = new ArrayList<>(Arrays.asList(new ItemsBean(), new ItemsBean()));
        spare.get(0).itemActionType = metronome;
        spare.get(1).itemActionType = homework;
        // replaceRemovedItems works in place: the expectations have the hidden entry take
        // homework's action type while keeping its card image, and the spare list lose one entry;
        // the third argument is null here.
        MainDataHelper.replaceRemovedItems(spare, common, null);
        assertEquals(homework, common.get(0).itemActionType);
        assertEquals("card.png", common.get(0).itemCardPhoneUrl);
        assertEquals(1, spare.size());

        open(STUDENT);
        // For the student, the rule on prize is the reverse of the teacher's.
        assertTrue(MainDataHelper.isHiddenByPermission(classBook));
        assertFalse(MainDataHelper.isHiddenByPermission(prize));
    }

    @Test
    public void commonAppsKeepTheOrderEachUserSaved() {
        open(MANAGER);
        assertEquals(Arrays.asList(courseManage, workShow, studentCount, renewWarning), commonApps());
        // mainDataList holds the list that getMainDataList produced for the manager; a reversed
        // copy is saved as that user's order.
        List<MainDataBean> reordered = new ArrayList<>(MainDataHelper.mainDataList);
        Collections.reverse(reordered);
        MainDataHelper.setMainDataList(context, reordered);

        open(TEACHER);
        // The teacher has no default common apps, and the manager's saved order does not carry
        // over.
        assertTrue(commonApps().isEmpty());
        open(MANAGER);
        // Reopening the manager brings back the reversed order.
        assertEquals(Arrays.asList(renewWarning, studentCount, workShow, courseManage), commonApps());
    }

    @Test
    public void placeholdersFillTheRowOfARunEndingHalfWay() {
        open(MANAGER);
        // The expected list has one empty bean inserted at index 3, after the first three items
        // and before metronome, with the verticalMinRectangle shape.
        List<SubassemblyBean> teach = MainDataHelper.insertPlaceholders(MainDataHelper.getMiddleAreas().get(1).subassemblys);
        assertEquals(Arrays.asList(course, homework, seriesCourses, null, metronome, listenMusic), types(teach));
        assertTrue(teach.get(3).isEmptyBean());
        assertEquals(eModuleShapeType.verticalMinRectangle, teach.get(3).getModuleShapeType());
    }

    @Test
    public void logoutDropsWhatWasBuiltForTheUser() {
        open(MANAGER);
        // The list is taken before logout and checked after it, so logout must empty this same
        // list object and not just replace it.
        List<AreasModel> areas = MainDataHelper.getMiddleAreas();
        assertTrue(loadModules());
        // A plain activity built by Robolectric provides the Activity that logout takes.
        InputUtils.logout(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(areas.isEmpty());
        assertFalse(MainDataHelper.hasCachedBean(studentCount));
    }
}
