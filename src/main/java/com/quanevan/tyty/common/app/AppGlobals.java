package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.ui.ClickGuard;
import android.app.Application;
import com.quanevan.tyty.common.manager.BookManager;

/**
 * The app's globals: the session of the logged-in user and the managers, settings and routes that
 * the screens share. {@link #init} sets them up when the app starts.
 */
public class AppGlobals {

    public static UserSession session;
    public static UserManager userManager;
    public static AccountStore accountStore;
    public static AppConfig config;
    public static ActivityRouter activityRouter;
    public static AppSettings settings;
    public static UiConfig screen;
    public static ImageLoader imageLoader;
    public static LoginInfo loginInfo;
    public static ClickTracker clickTracker;
    public static AppServices appServices;
    public static ClickGuard clickGuard;
    /** The click sound; may be null. */
    public static ClickFeedback clickFeedback;

    private static Resources res;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        res = app.getResources();
        WorkcellApi.setBaseUrl(app.getSharedPreferences("server", Context.MODE_PRIVATE)
                .getString("url", res.getString(R.string.service_url)));
        ResponseChecker2.init(app);
        config = new AppConfig(res);
        screen = new UiConfig();
        settings = new AppSettings();
        imageLoader = new ImageLoader();
        loginInfo = new LoginInfo();
        clickTracker = new ClickTracker();
        appServices = new AppServices();
        clickGuard = new ClickGuard();
        clickFeedback = new ClickFeedback(app);
        session = UserSession.load(app);
        config.load(session.inst);
        Global.session = session;
        Global.features = config;
        reminderSettings = new ReminderSettings(app);
        playerManager = new PlayerManager();
        userManager = new UserManager();
        accountStore = new AccountStore(app);
        activityRouter = new ActivityRouter();
        bookManager = new BookManager((Application) app);
        examRecords = new ExamRecords();
        env = new AppEnv(app);
        fileCache = new FileCache(app);
        lessonRepository = new LessonRepository();
        playerService = new PlayerService();
        screen.loading = new Loading((Application) app);
        bookRights = new BookRights();
        classInfo = new ClassInfo();
    }

    public static boolean isReviewMode() {
        return res.getBoolean(R.bool.review_mode);
    }

    /** The lite edition, without the institution's layout settings. */
    public static boolean isLiteMode() {
        return res.getBoolean(R.bool.lite_mode);
    }

    public static boolean isQpVersion() {
        return res.getBoolean(R.bool.qp_version);
    }

    public static boolean isTmallGenie() {
        return res.getBoolean(R.bool.tmall_genie);
    }

    public static boolean useUserRegist() {
        return res.getBoolean(R.bool.use_user_regist);
    }

    public static boolean isSelectRoleRegister() {
        return res.getBoolean(R.bool.select_role_register);
    }

    public static boolean isRegisterDialogEnabled() {
        return res.getBoolean(R.bool.register_dialog_enabled);
    }

    public static boolean isSeriesCoursesMode() {
        return res.getBoolean(R.bool.series_courses_mode);
    }

    /** The institution this build is bound to, or empty. */
    public static String getBoundInstId() {
        return res.getString(R.string.bound_inst_id);
    }

    public static String getBoundRegisterInstId() {
        return res.getString(R.string.bound_register_inst_id);
    }

    public static boolean isBoundInst() {
        return !TextUtils.isEmpty(getBoundInstId());
    }

    /** Whether the menus offer every module, whatever its role and range. */
    public static boolean showAllModules() {
        return res.getBoolean(R.bool.show_all_modules);
    }

    /** Whether a teacher's menu takes modules of any role. */
    public static boolean ignoreModuleRole() {
        return res.getBoolean(R.bool.ignore_module_role);
    }

    /** Whether the main screen has one mode rather than a manage and a teach mode. */
    public static boolean isSingleMainMode() {
        return res.getBoolean(R.bool.single_main_mode);
    }

    public static boolean isSuperAdmin() {
        return session.isPrincipal();
    }

    /** Whether the institution keeps its members to its own content. */
    public static boolean isContentRestricted() {
        return session.inst != null && session.inst.contentRestricted;
    }

    /** Whether the logged-in user belongs to an institution. */
    public static boolean hasOrganization() {
        return session.user != null && !TextUtils.isEmpty(session.user.instId);
    }

    /** The new look of lists and cells. */
    public static boolean isNewUi() {
        return res.getBoolean(R.bool.new_ui);
    }

    /** The simple edition, without course details. */
    public static boolean isSimpleMode() {
        return res.getBoolean(R.bool.simple_mode);
    }

    /** A build under the institution's own brand. */
    public static boolean isCustomBrand() {
        return res.getBoolean(R.bool.custom_brand);
    }

    /** The compact layout, without scroll bars. */
    public static boolean isCompactMode() {
        return res.getBoolean(R.bool.compact_mode);
    }

    /** A screen of 600dp or more on its shortest side. */
    public static boolean isTablet() {
        return res.getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPortraitMode() {
        return res.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
    public static BookManager bookManager;
    public static ExamRecords examRecords;
    public static AppEnv env;
    public static FileCache fileCache;
    public static LessonRepository lessonRepository;
    public static PlayerService playerService;
    public static ReminderSettings reminderSettings;
    public static PlayerManager playerManager;

    /** An institution that keeps no accounts in the app. */
    public static boolean isNonFinance() {
        return config.nonFinance;
    }
    public static BookRights bookRights;
    public static ClassInfo classInfo;

    /** Whether tables leave out the column of extra actions. */
    public static boolean isExtraActionHidden() {
        return res.getBoolean(R.bool.extra_action_hidden);
    }
}
