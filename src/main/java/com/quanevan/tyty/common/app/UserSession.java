package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.service.user.model.SServer;
import com.quanevan.service.user.model.SUserProfile;

/**
 * The logged-in user: the login token, the user, its institution and the server it logged in to,
 * kept across starts.
 */
public class UserSession {

    private static final String PREFS = "session";

    private final transient SharedPreferences prefs;
    public String token;
    public SUserProfile user;
    public SInstitution institution;
    public SServer server;

    private UserSession(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    static UserSession load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        UserSession session = new UserSession(prefs);
        UserSession saved = new Gson().fromJson(prefs.getString(PREFS, "{}"), UserSession.class);
        session.token = saved.token;
        session.user = saved.user;
        session.institution = saved.institution;
        session.server = saved.server;
        if (session.server != null) {
            WorkcellApi.setBaseUrl(session.server.url);
        }
        WorkcellApi.setToken(session.token);
        return session;
    }

    public void save() {
        prefs.edit().putString(PREFS, new Gson().toJson(this)).apply();
    }

    public void clear() {
        token = null;
        user = null;
        institution = null;
        WorkcellApi.setToken(null);
        save();
    }
}
