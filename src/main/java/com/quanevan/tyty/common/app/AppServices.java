package com.quanevan.tyty.common.app;

/**
 * Services the screens share: the red dots and the screen's dp conversion.
 */
public class AppServices {
    public final RedDots redDots = new RedDots();
    public final ScreenMetrics dimens;
    public EventCenter notifications;

    public AppServices(ScreenMetrics dimens) {
        this.dimens = dimens;
    }
}
