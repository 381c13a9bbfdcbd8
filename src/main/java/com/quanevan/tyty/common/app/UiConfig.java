package com.quanevan.tyty.common.app;

/**
 * The screen's scalers and the event center, as the UI reaches them.
 */
public class UiConfig {
    public final ScreenAdapter screenAdapter = new ScreenAdapter();
    public final ScreenAdapter scaler = screenAdapter;
    public final ScreenMetrics metrics = new ScreenMetrics();
    public final EventCenter eventCenter = new EventCenter();
    public final EventCenter dispatcher = eventCenter;
    public Loading loading;
}
