package com.quanevan.tyty.inst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SUserProfile;
import com.quanevan.tyty.common.tools.InputUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the server stand-in on a free port with the app pointed at it, waiting for
 * its replies, a saved login of a seeded user, and following the screens an activity opens.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The server stand-in on a free port of this machine, the app pointed at it. */
    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start(0);
        WorkcellApi.setBaseUrl(server.url());
        return server;
    }

    /** Runs the main looper until the condition holds, while the server answers on its threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves the login of a seeded user, as a login would. */
    public static void login(StubServer server, String phone) {
        AuthResponse auth = new AuthResponse();
        auth.user = new Gson().fromJson(server.userByPhone(phone), SUserProfile.class);
        auth.token = server.userByPhone(phone).get("token").getAsString();
        InputUtils.saveLogin(null, auth, ok -> {
        });
    }

    /** The app started with the saved login of a seeded user: its main screen. */
    public static Activity startLoggedIn(StubServer server, String phone) {
        login(server, phone);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(launcher::isFinishing);
        return next(launcher);
    }

    /** Whether the activity shows its loading indicator. */
    public static boolean loading(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View bar = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            if (dialog.isShowing() && bar instanceof ProgressBar && bar.getContext() == activity) {
                return true;
            }
        }
        return false;
    }

    /** The next screen the activity opened, started and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
