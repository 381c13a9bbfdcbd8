package com.quanevan.tyty.inst.activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;

import java.util.HashMap;

/**
 * Reviews a student's exam, word or dubbing record, found by its place in the record list; a
 * dubbing review reports back to the callback.
 */
public class ExamTaskActivity extends UserRecordActivity {

    public static void launch(BaseActivity activity, int position, String userId, HashMap animParams, boolean dubbing, boolean review, ActivityResultCallback callback) {
        if (callback == null) {
            activity.startActivity(intent(activity, ExamTaskActivity.class, position, userId, animParams));
        } else {
            activity.startForResult(intent(activity, ExamTaskActivity.class, position, userId, animParams), callback);
        }
    }
}
