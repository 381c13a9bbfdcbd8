package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SServer;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.LaunchActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import com.quanevan.service.user.model.SUser;

/**
 * Input checks and the login state: which server the app talks to, the saved login and logout.
 */
public class InputUtils {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Points every later call at the server and keeps it for the next start. */
    public static void switchServer(Activity activity, SServer server, BooleanCallback callback) {
        if (server == null || server.url == null) {
            callback.onFinish(false);
            return;
        }
        WorkcellApi.setBaseUrl(server.url);
        activity.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", server.url).apply();
        callback.onFinish(true);
    }

    /** Saves the login of a registration or a login, so that the next start opens the main screen. */
    public static void saveLogin(Activity activity, AuthResponse response, BooleanCallback callback) {
        if (response.token == null || response.user == null) {
            callback.onFinish(false);
            return;
        }
        AppGlobals.session.token = response.token;
        AppGlobals.session.user = response.user;
        AppGlobals.session.server = response.server;
        AppGlobals.session.save();
        WorkcellApi.setToken(response.token);
        callback.onFinish(true);
    }

    /** Logged out state: the session of the previous account is dropped. */
    public static void updateLoginState(Context context, boolean loggedIn) {
        if (!loggedIn) {
            AppGlobals.session.clear();
        }
    }

    /** Runs the callback once the registration has been shown, on the main thread. */
    public static void runAfterRegister(Activity activity, BooleanCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(!activity.isFinishing()));
    }

    public static void logout(Activity activity) {
        AppGlobals.session.clear();
        MainDataHelper.clearAll();
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private static final Map<String, Object> inputs = new HashMap<>();

    /** Hands the parameters of a screen to the screen that the intent starts. */
    public static void putParams(Intent intent, Object params) {
        String key = UUID.randomUUID().toString();
        inputs.put(key, params);
        intent.putExtra("input", key);
    }

    public static <T> T getParams(Intent intent, Class<T> type) {
        return type.cast(inputs.get(intent.getStringExtra("input")));
    }

    /** The parameters {@link #putParams} handed on, else the value {@link #putInput} put into the Intent. */
    public static <T> T fromIntent(Intent intent, Class<T> type) {
        Object params = inputs.get(intent.getStringExtra("input"));
        return type.cast(params != null ? params : intent.getSerializableExtra(type.getName()));
    }

    /** Puts a picked value into a result Intent, under its class's name. */
    public static Intent putInput(Intent intent, Serializable value) {
        return intent.putExtra(value.getClass().getName(), value);
    }

    /** The value that {@link #putInput} put into an Intent, or null. */
    public static <T extends Serializable> T readExtra(Intent intent, Class<T> type) {
        return type.cast(intent.getSerializableExtra(type.getName()));
    }

    /** Puts the user a screen is opened for into its Intent. */
    public static Intent putUserExtra(Intent intent, SUser user) {
        return user == null ? intent : putInput(intent, user);
    }

    /** A time in milliseconds as the lists show it. */
    public static String formatTime(long millis) {
        return DateUtils.timeFormat.formatTime(millis);
    }
}
