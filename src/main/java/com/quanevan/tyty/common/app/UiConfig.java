package com.quanevan.tyty.common.app;

/**
 * The screen's scaler and metrics, and the loading indicator.
 */
public class UiConfig {
    public final ScreenAdapter scaler = new ScreenAdapter();
    public final ScreenMetrics metrics = new ScreenMetrics();
    public Loading loading;
}
