package com.quanevan.tyty.common.app;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.PageConfigResponse;
import com.quanevan.tyty.common.tools.MainDataHelper;

/**
 * The home page's view of the globals: the session and the features are AppGlobals' own, and
 * {@link #var} holds the page configurations the server sent.
 */
public class Global {

    public static UserSession session;
    public static AppConfig features;
    public static final PageVars var = new PageVars();

    public static class PageVars {
        public CustomConfigResponse customConfig;
        public CustomNoveltyConfigResponse customNoveltyConfig;
        public CustomNoveltyConfigResponse configV3;
        /** Whether a missing 3.0 configuration is an error rather than an empty page. */
        public boolean failOnMissingConfig;

        /** Takes the page configurations of a reply and drops what was built from the previous ones. */
        public void load(PageConfigResponse response) {
            customConfig = response.customConfig;
            customNoveltyConfig = response.customNoveltyConfig;
            configV3 = response.configV3;
            MainDataHelper.clearAll();
        }
    }

    public static boolean isConfigV3() {
        return var.configV3 != null;
    }

    public static boolean isNoveltyConfig() {
        return var.customNoveltyConfig != null;
    }

    public static boolean isOnlineRecordShow() {
        return session.inst != null && session.inst.onlineRecordShow;
    }

    public static boolean isEnterpriseMode() {
        return session.inst != null && session.inst.enterprise;
    }

    public static boolean isFriendHidden() {
        return session.inst != null && session.inst.friendHidden;
    }

    public static boolean isContentRestricted() {
        return AppGlobals.isContentRestricted();
    }

    public static boolean isCourseRestricted() {
        return session.inst != null && session.inst.courseRestricted;
    }
}
