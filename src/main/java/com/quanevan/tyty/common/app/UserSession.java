/*
 * Holds the login token, user profile, institution and server, and stores them as one JSON string
 * in private preferences. Loading restores them and passes the server address and token to the API
 * client. Role and post checks read the profile, and feature checks read the institution. Callers
 * change the public fields and then call save, while clear empties the session and saves at once.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.service.user.model.SServer;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserProfile;
import com.quanevan.service.user.model.ePost;
import com.quanevan.service.user.model.eUserRole;

/**
 * The logged-in user: the login token, the user, its institution and the server it logged in to,
 * kept across starts.
 */
public class UserSession {

    /**
     * Serves both as the preferences file name and as the key of the JSON value inside it.
     */
    private static final String PREFS = "session";

    /**
     * Gson skips transient fields, so the preferences handle is never written into the saved JSON.
     */
    private final transient SharedPreferences store;
    public String token;
    public SUserProfile user;
    public SInstitution inst;
    public SServer server;

    private UserSession(SharedPreferences store) {
        this.store = store;
    }

    static UserSession load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        UserSession session = new UserSession(prefs);
        // When nothing has been stored, "{}" parses to a session whose fields are all null, and
        // the copies below leave the new session logged out.
        UserSession saved = new Gson().fromJson(prefs.getString(PREFS, "{}"), UserSession.class);
        session.token = saved.token;
        session.user = saved.user;
        session.inst = saved.inst;
        session.server = saved.server;
        // Without a saved server, the API client keeps whatever base address it already has.
        if (session.server != null) {
            WorkcellApi.setBaseUrl(session.server.url);
        }
        WorkcellApi.setToken(session.token);
        return session;
    }

    public boolean isStudent() {
        return user != null && user.role == eUserRole.student;
    }

    public boolean isTeacher() {
        return user != null && user.role == eUserRole.teacher;
    }

    public boolean isManager() {
        return user != null && user.role == eUserRole.manager;
    }

    public boolean isSaler() {
        return user != null && user.role == eUserRole.saler;
    }

    /** Anyone of the institution's staff, teachers included. */
    public boolean isStaff() {
        // Any role other than student passes, so teacher, manager and saler all count, and so does
        // a profile whose role is null.
        return user != null && user.role != eUserRole.student;
    }

    public boolean isAdmin() {
        // Any positive adminRole counts as an administrator; isPrincipal and isSubAdmin below
        // single out 1 and 2.
        return user != null && user.adminRole > 0;
    }

    public boolean isPrincipal() {
        return user != null && user.adminRole == 1;
    }

    public boolean isSubAdmin() {
        return user != null && user.adminRole == 2;
    }

    private boolean hasPost(ePost post) {
        return user != null && user.post == post;
    }

    public boolean isClassTeacher() {
        return hasPost(ePost.classTeacher);
    }

    public boolean isAgentTeacher() {
        return hasPost(ePost.agentTeacher);
    }

    public boolean isAssistantTeacher() {
        return hasPost(ePost.assistantTeacher);
    }

    public boolean isThirdPartyTeacher() {
        return hasPost(ePost.thirdPartyTeacher);
    }

    public boolean isLecturer() {
        return hasPost(ePost.lecturer);
    }

    public boolean isAcademicAffairs() {
        return hasPost(ePost.academicAffairs);
    }

    public boolean isHeadTeacher() {
        return hasPost(ePost.headTeacher);
    }

    public boolean isOperator() {
        return hasPost(ePost.operator);
    }

    public int getManagedCount() {
        return user == null ? 0 : user.managedCount;
    }

    public boolean hasLiveCourse() {
        return inst != null && inst.hasLiveCourse;
    }

    public boolean isTrial() {
        return inst != null && inst.trial;
    }

    public boolean isTrialExpired() {
        // The expiry is compared with System.currentTimeMillis, so it counts in milliseconds since
        // the epoch; an institution that is not on trial is never expired.
        return isTrial() && System.currentTimeMillis() > inst.trialExpireTime;
    }

    public void save() {
        // Serializes every non-transient field; apply writes the preferences in the background and
        // returns at once.
        store.edit().putString(PREFS, new Gson().toJson(this)).apply();
    }

    public void clear() {
        token = null;
        user = null;
        // server is kept, so after a logout the next load still points the API client at the same
        // server.
        inst = null;
        WorkcellApi.setToken(null);
        save();
    }

    /** "self" for the logged-in user, "teacher" when a teacher or manager looks, else "other". */
    public String relationTo(SUser other) {
        // The equality test decides "self" first. Otherwise a student viewer gets "other", and
        // anyone else gets "teacher", including when no user is loaded.
        return other != null && user != null && user.userId.equals(other.userId) ? "self" : isStudent() ? "other" : "teacher";
    }

    /** The teacher's look of states: those waiting for a check stand out. */
    public boolean isAlternateStyle() {
        // Also true when no user is loaded.
        return !isStudent();
    }

    /** An account of no institution. */
    public boolean isPersonalAccount() {
        // A user whose instId is null counts as personal; with no user loaded, this is false.
        return user != null && user.instId == null;
    }

    public boolean isCurrentUser(com.quanevan.service.user.model.SUser other) {
        return user != null && other != null && user.userId != null && user.userId.equals(other.userId);
    }

    /** Whether the user of that id is the logged-in user. */
    public boolean isOwner(String userId) {
        // A null argument gives false as long as the logged-in user's id is set.
        return user != null && user.userId.equals(userId);
    }

    public boolean isOwner(SUser other) {
        // other must not be null, because its userId is read directly.
        return isOwner(other.userId);
    }
    /**
     * transient, so the done-task marks last only for this run and are never saved with the
     * session.
     */
    public final transient TaskRecords taskRecords = new TaskRecords();

    public boolean isCurrentUser(String userId) {
        return user != null && user.userId != null && user.userId.equals(userId);
    }

    /** Whether the institution lets its members share their works. */
    public boolean isShareEnabled() {
        // Only a Boolean TRUE counts; a missing key, false or a value of another type all give
        // false.
        return inst != null && inst.features != null && Boolean.TRUE.equals(inst.features.get("isShareEnabled"));
    }

    /** Whether the institution hides the flowers that works get. */
    public boolean isFlowerHidden() {
        return inst != null && inst.features != null && Boolean.TRUE.equals(inst.features.get("isFlowerHidden"));
    }
}
