package com.quanevan.tyty.qpinst.ui.books.add;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity_H;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;

/**
 * Adds courses of the institution to a category, for an institution without its own material
 * library; the caller hears when the user comes back.
 */
public class Add2AllQPActivity extends SelectMusicCourseActivity_H {

    public static void start(BaseActivity activity, String categoryId, ActivityResultCallback callback) {
        SelectMusicCoursePresenter.Parameter parameter = new SelectMusicCoursePresenter.Parameter(true, "eFromArea", false, false);
        parameter.setCategoryId(categoryId);
        activity.startForResult(new Intent(activity, Add2AllQPActivity.class).putExtra("parameter", parameter), callback);
    }
}
