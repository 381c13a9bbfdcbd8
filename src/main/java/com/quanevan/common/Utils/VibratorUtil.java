/*
 * Gives a 40 ms one-shot vibration at the device's default strength.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorUtil {

    /** A short vibration. */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Does nothing when the service is absent or the device cannot vibrate.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
