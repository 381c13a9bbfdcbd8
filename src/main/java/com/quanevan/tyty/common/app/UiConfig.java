package com.quanevan.tyty.common.app;

/**
 * The screen scaler and the event center, as the UI reaches them.
 */
public class UiConfig {
    public final ScreenAdapter screenAdapter = new ScreenAdapter();
    public final EventCenter eventCenter = new EventCenter();
}
