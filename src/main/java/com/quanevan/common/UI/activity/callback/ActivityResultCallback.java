/*
 * Receives the result code and data of a screen started for a result.
 */
package com.quanevan.common.UI.activity.callback;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityForResult(int resultCode, Intent data);
}
