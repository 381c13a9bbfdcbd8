/*
 * Shows short toasts from text or a string resource, always through the application context.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // The application context lets the toast outlive the calling screen without holding it.
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static void show(Context context, int resId) {
        makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
