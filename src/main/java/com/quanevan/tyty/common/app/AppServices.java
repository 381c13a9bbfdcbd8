package com.quanevan.tyty.common.app;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.service.user.model.SUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Services the screens share: the red dots, the screen's dp conversion, the main thread's handler
 * and the users met so far.
 */
public class AppServices {
    public final RedDots redDots = new RedDots();
    public final ScreenMetrics dimens;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final UserCache userCache = new UserCache();

    public AppServices(ScreenMetrics dimens) {
        this.dimens = dimens;
    }

    /** The users the server described, by id. */
    public static class UserCache {
        public final Map<String, SUser> users = new HashMap<>();

        public void putUsers(List<SUser> list) {
            for (SUser user : list) {
                users.put(user.userId, user);
            }
        }
    }
}
