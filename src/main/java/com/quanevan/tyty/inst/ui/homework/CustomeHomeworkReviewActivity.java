package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;

import java.util.HashMap;

/**
 * Reviews a student's custom, video or practice record, found by its place in the record list.
 */
public class CustomeHomeworkReviewActivity extends UserRecordActivity {

    public static void launch(BaseActivity activity, int position, String userId, HashMap animParams) {
        activity.startActivity(intent(activity, CustomeHomeworkReviewActivity.class, position, userId, animParams));
    }
}
