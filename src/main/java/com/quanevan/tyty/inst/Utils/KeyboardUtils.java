/*
 * Hides the soft keyboard of the window the given view is in, found through that view's window
 * token.
 */
package com.quanevan.tyty.inst.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
