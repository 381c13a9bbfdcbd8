package com.quanevan.tyty.common.app;

import android.os.Handler;
import android.os.Looper;


/**
 * Services the screens share: the red dots, the events, the main thread's handler and the users seen.
 */
public class AppServices {
    public final RedDots redDots = new RedDots();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final EventCenter eventBus = new EventCenter();
    /** The tag of a removal of users picked in a list. */
    public final String userSelectKey = "userSelect";
    public final UserCache userCache = new UserCache();
}
