package com.quanevan.tyty.common.app;

import android.os.Handler;
import android.os.Looper;

/**
 * The app-wide events (the screens' event centre) and the main thread's handler.
 */
public class AppEvents {
    public final EventCenter notifier;
    public final Handler handler = new Handler(Looper.getMainLooper());

    AppEvents(EventCenter notifier) {
        this.notifier = notifier;
    }
}
