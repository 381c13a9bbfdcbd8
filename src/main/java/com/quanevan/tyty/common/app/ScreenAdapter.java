package com.quanevan.tyty.common.app;

import com.zhy.autolayout.c.b_2;

/**
 * Scales a size given in the design's pixels to this screen.
 */
public class ScreenAdapter {

    public int scaleWidth(int designPx) {
        return b_2.a(designPx);
    }

    public int scaleHeight(int designPx) {
        return b_2.d(designPx);
    }
}
