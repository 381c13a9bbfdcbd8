/*
 * Maps a module's action type to the screen that shows it, and starts that screen from the given
 * activity. The one static method keeps no state, and each case calls a start or open method of
 * its target screen. A null type, a type without a case, or the learning case outside MainActivity
 * falls back to a toast of the title.
 */
package com.quanevan.tyty.inst.activity.main;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.activity.LevelTestWebActivity;
import com.quanevan.tyty.inst.activity.MetronomeActivty;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.qpinst.activity.LiveNowActivity_V;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeListActivity;
import com.quanevan.tyty.inst.ui.common.PanelActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkListPanel;
import com.quanevan.tyty.inst.ui.follow.PotentialFollowActivity;
import com.quanevan.tyty.inst.ui.books.ClassBookActivity;
import com.quanevan.tyty.inst.ui.music.ListenMusicActivity;
import com.quanevan.tyty.inst.ui.works.WorkShowActivity;

/**
 * Opens the screen of a module of the home page or of a menu, by what the module does. A module
 * whose screen is not in the app shows its title.
 */
public class ModuleOpener {

    /**
     * The title is the fallback toast text, and some screens also receive it as their title. The
     * activity must not be null, because every path calls it.
     */
    public static void open(BaseActivity activity, eMainItemActionType type, String title) {
        // This check must come before the switch, because a switch on a null enum throws
        // NullPointerException.
        if (type == null) {
            activity.showToast(title);
            return;
        }
        switch (type) {
            case metronome:
                MetronomeActivty.start(activity);
                break;
            case mall:
                MallActivity.start(activity);
                break;
            case levelTest:
                // The URL is the service base URL with a fixed path appended directly. No
                // separator is added between them.
                LevelTestWebActivity.start(activity, WorkcellApi.getBaseUrl() + "leveltest", true);
                break;
            // course and seriesCourses open the same screen. course opens the plain list, and
            // seriesCourses opens the tab that MainDataHelper.getItemTitle returns for this type.
            case course:
                CourseActivity.launchWithFromType(activity, 0);
                break;
            case seriesCourses:
                CourseActivity.launchWithTab(activity, MainDataHelper.getItemTitle(type));
                break;
            case liveCourse:
                LiveNowActivity_V.start(activity, null, null, AppGlobals.isNonFinance());
                break;
            case learn_situaction:
                // Only MainActivity has showLearning, so any other host shows the title instead.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showLearning();
                } else {
                    activity.showToast(title);
                }
                break;
            // Both types open the same list, and each pair of cases below also shares one screen.
            case classes:
            case classesManage:
                GroupListActivityNew.open(activity);
                break;
            case instMoment:
            case messageCenter:
                NoticeListActivity.start(activity);
                break;
            case homework:
                // Homework has no activity of its own. It starts the generic panel host with the
                // title and a factory that builds the homework list for that host.
                PanelActivity.start(activity, title, a -> new HomeworkListPanel(a, null));
                break;
            case followToday:
            case followManage:
                PotentialFollowActivity.start(activity);
                break;
            case listenMusic:
                ListenMusicActivity.start(activity, title);
                break;
            case classBook:
                ClassBookActivity.start(activity, title);
                break;
            case workShow:
                WorkShowActivity.start(activity, title);
                break;
            // Any type without a case above only shows its title.
            default:
                activity.showToast(title);
                break;
        }
    }
}
