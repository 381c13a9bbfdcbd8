package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quanevan.common.cominterface.BooleanCallback;

/**
 * Lifts a layout while the soft keyboard covers the bottom of the window.
 */
public class SoftKeyboardLayoutListener {

    private final Activity activity;

    public SoftKeyboardLayoutListener(Activity activity) {
        this.activity = activity;
    }

    /** The listener moves target up by offsetPx while the keyboard is shown and tells onChange, if any. */
    public ViewTreeObserver.OnGlobalLayoutListener createListener(View target, int offsetPx, BooleanCallback onChange) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                View root = activity.getWindow().getDecorView();
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                boolean keyboard = root.getHeight() - visible.bottom > root.getHeight() / 4;
                if (keyboard != shown) {
                    shown = keyboard;
                    target.setTranslationY(keyboard ? -offsetPx : 0);
                    if (onChange != null) {
                        onChange.onFinish(keyboard);
                    }
                }
            }
        };
    }
}
