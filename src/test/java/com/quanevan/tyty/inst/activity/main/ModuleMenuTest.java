/*
 * Robolectric tests of the side menu that ModuleMenu builds on MainActivity for three seeded
 * users. open waits for the menu list and keeps the institution's modules from
 * Global.var.customConfig. A test may then change AppGlobals settings or config and call
 * menu.build again with the same modules and "teach", to check how the entries react. rows idles
 * the main looper first, so a rebuild is rendered before the list children are read as TextViews.
 */
package com.quanevan.tyty.inst.activity.main;

import static com.quanevan.tyty.inst.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.Global;
import com.quanevan.tyty.inst.AppTestSupport;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ServerTest;
import com.quanevan.tyty.inst.activity.LevelTestWebActivity;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.ui.books.menu.ModuleMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class ModuleMenuTest extends ServerTest {

    private MainActivity main;
    private ModuleMenu menu;
    private List<CustomConfigResponse.ModulesBean> modules;

    /** The main screen of a seeded user with the menus of its institution's modules. */
    private void open(String phone) {
        main = (MainActivity) AppTestSupport.startLoggedIn(server, phone);
        // The menu is built after login, so the test waits until its list has children.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.menu_list)).getChildCount() > 0);
        // Kept so that a rebuild uses the same modules as the first build.
        modules = Global.var.customConfig.modules;
        menu = main.menu;
    }

    private List<TextView> rows() {
        // Lets a rebuild from menu.build render before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.menu_list);
        return IntStream.range(0, list.getChildCount()).mapToObj(i -> (TextView) list.getChildAt(i)).collect(Collectors.toList());
    }

    private List<String> texts() {
        return rows().stream().map(row -> row.getText().toString()).collect(Collectors.toList());
    }

    private void tap(String title) {
        // findFirst().get() throws when no entry has that title, which fails the test.
        rows().stream().filter(row -> title.equals(row.getText().toString())).findFirst().get().performClick();
    }

    @Test
    public void managerGetsManagementSalesAndTeachingMenus() {
        open("13800000000");
        assertEquals(Arrays.asList("教务管理", "班级管理", "校区公告", "招生销售", "客户管理", "教学", "本校课件"), texts());

        // In the web-view manage mode the institution's own modules leave the menus.
        AppGlobals.settings.isWebViewMainModeEnable = true;
        AppGlobals.settings.lastMainMode = eMainMode.manage;
        // Rebuilds with the changed settings.
        menu.build(modules, "teach");
        // "校区公告" is gone, and the fixed entries keep their order.
        assertEquals(Arrays.asList("教务管理", "班级管理", "招生销售", "客户管理", "教学", "本校课件"), texts());
    }

    @Test
    public void teacherGetsTheTeachingMenuOfTheInstitutionsFeatures() {
        open("13800000001");
        assertEquals(Arrays.asList("教学", "节拍器", "听听写"), texts());

        // With the metronome turned off in config, the rebuilt teaching menu leaves its entry out.
        AppGlobals.config.hasMetronome = false;
        menu.build(modules, "teach");
        assertEquals(Arrays.asList("教学", "听听写"), texts());
    }

    @Test
    public void studentEntriesOpenTheirScreens() {
        open("13800000002");
        assertEquals(Arrays.asList("学习", "节拍器", "分级测试", "班级书库", "校园风采"), texts());

        tap("节拍器");
        assertEquals(MetronomeActivty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap("分级测试");
        assertEquals(LevelTestWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap("校园风采");
        // This entry opens no screen; it only shows a toast with its own title.
        assertEquals("校园风采", ShadowToast.getTextOfLatestToast());

        // A student has no fixed menu, and nothing to read for it.
        ModuleMenuBuilder.addModules(null, menu, null, true);
    }
}
