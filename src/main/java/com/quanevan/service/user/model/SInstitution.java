package com.quanevan.service.user.model;

import java.util.List;
import java.util.Map;

/**
 * An institution and what it has enabled.
 */
public class SInstitution {
    public String instId;
    public String name;
    public boolean mallEnabled;
    /** Institutions under app-store shelf review, each with the id of its subject. */
    public Map<String, String> shelfInstIdMap;
    public boolean enterprise;
    public boolean hasFriend;
    public boolean supportRememberWord;
    public boolean showAi;
    public boolean supportRaz;
    public boolean hasLevelTest;
    public boolean hasLiveCourse;
    public int liveStudentUpperLimit;
    public boolean qualityAdvanced;
    public boolean openActivityCenter;
    public boolean contentRestricted;
    public boolean courseRestricted;
    public boolean courseEnabled;
    public boolean onlineRecordShow;
    public boolean friendHidden;
    public boolean trial;
    /** End of the trial, in milliseconds since 1970. */
    public long trialExpireTime;
    /** The features of the app that the institution has, by name. */
    public Map<String, Boolean> features;
    /** The modules each role may use, by the role's name. */
    public Map<String, List<String>> rolePermissions;
    public SMaterialLibrary materialLibrary;

    public boolean isQualityAdvanced() {
        return qualityAdvanced;
    }

    public boolean isOpenActivityCenter() {
        return openActivityCenter;
    }
}
