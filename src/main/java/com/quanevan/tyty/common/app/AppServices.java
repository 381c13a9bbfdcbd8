package com.quanevan.tyty.common.app;

import android.os.Handler;
import android.os.Looper;


/**
 * Services the screens share: the red dots, the screen's dp conversion, the events and the users seen.
 */
public class AppServices {
    public final RedDots redDots = new RedDots();
    public final ScreenMetrics dimens;

    public AppServices(ScreenMetrics dimens) {
        this.dimens = dimens;
    }
    public final Handler handler = new Handler(Looper.getMainLooper());
    public EventCenter eventBus;
    /** The tag of a removal of users picked in a list. */
    public final String userSelectKey = "userSelect";
    public final UserCache userCache = new UserCache();
    public final AppServices messages = this;
    public final RedDots dots = redDots;
    public final RedDots badges = redDots;
    public EventCenter notifier;
    public EventCenter notifications;
    public EventCenter answerEvents;
}
