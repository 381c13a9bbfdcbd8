package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/** The library of homework models to assign from. */
public class HomeworkModelLibActivity_V extends ViewBaseActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, HomeworkModelLibActivity_V.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBar header = new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.button_assign_from_model_lib)});
        header.setBackListener(this::finish);
        setHeader(header);
    }
}
