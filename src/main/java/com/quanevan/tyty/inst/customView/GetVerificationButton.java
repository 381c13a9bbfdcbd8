/*
 * startCountDown disables the button and posts a one-second tick that rewrites the text until the
 * count reaches zero, then resets the button. Callbacks are removed before each start, on reset
 * and on detach, so at most one tick is pending.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * "Get code" button: after a code is sent it counts down, disabled, and shows the seconds left.
 */
public class GetVerificationButton extends Button {

    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Tracing startCountDown(3): the ticks show 3, 2 and 1, and the next tick, about three
            // seconds later, sees 0 and resets the button.
            if (secondsLeft <= 0) {
                reset();
                return;
            }
            setText(getContext().getString(R.string.button_resend_after, secondsLeft));
            secondsLeft--;
            postDelayed(this, 1000);
        }
    };

    public GetVerificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(h.c(R.string.button_get_verify_code));
    }

    /**
     * A count of zero or less resets the button on the first run.
     */
    public void startCountDown(int seconds) {
        removeCallbacks(tick);
        secondsLeft = seconds;
        setEnabled(false);
        tick.run();
    }

    public void reset() {
        removeCallbacks(tick);
        setEnabled(true);
        setText(h.c(R.string.button_get_verify_code));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
