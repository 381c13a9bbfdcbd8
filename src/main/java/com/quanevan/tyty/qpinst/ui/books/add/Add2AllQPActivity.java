package com.quanevan.tyty.qpinst.ui.books.add;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity_H;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;

/**
 * Adds courses of the institution to a category, for an institution without its own material
 * library.
 */
public class Add2AllQPActivity extends SelectMusicCourseActivity_H {

    public static void start(BaseActivity activity, String categoryId) {
        SelectMusicCoursePresenter.Parameter parameter = new SelectMusicCoursePresenter.Parameter(true, "eFromArea", false, false);
        parameter.setCategoryId(categoryId);
        activity.startActivity(new Intent(activity, Add2AllQPActivity.class).putExtra("parameter", parameter));
    }
}
