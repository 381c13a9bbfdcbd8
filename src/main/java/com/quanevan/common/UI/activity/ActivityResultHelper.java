package com.quanevan.common.UI.activity;

/**
 * Results of screens started for a result: {@link BaseActivity#startForResult} hands each result
 * to the callback given with its start.
 */
public class ActivityResultHelper {

    public interface ActivityResultCallback extends com.quanevan.common.UI.activity.callback.ActivityResultCallback {
    }
}
