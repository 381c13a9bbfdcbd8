/*
 * Same contract as the callback package's interface under another package name.
 */
package com.quanevan.common.UI.activity.result;

public interface ActivityResultCallback extends com.quanevan.common.UI.activity.callback.ActivityResultCallback {
}
