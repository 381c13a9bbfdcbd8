/*
 * Shows the next-lecture course card. The module image, name and red dot come from bindBean, while
 * the start time and the online or offline label come from an asynchronous lecture-service
 * request. The constructor fires that request at once and refresh fires it again. Each reply
 * either fills the time and type and shows the container, or hides it.
 */
package com.quanevan.tyty.inst.activity.main.adapter.viewHolder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.NextLectureInfo;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ModuleImageBinder;
import com.quanevan.tyty.common.ui.SubassemblyTextHelper;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoConstraintLayout;

import java.util.HashMap;

import solid.ren.skinlibrary.b.h;

public class CardCourseViewHolder extends RedDotRecycleViewHolder {

    private ImageView imageView;
    private TextView redDotView;
    private TextView timeText;
    private AutoConstraintLayout container;
    private TextView courseTypeText;
    private TextView nameText;
    private BaseActivity activity;

    public CardCourseViewHolder(ViewGroup parent, BaseActivity activity, HashMap<eMainItemActionType, TextView> redDots) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_main_four_home_pagel_card_course, parent, false), redDots);
        this.activity = activity;

        imageView = itemView.findViewById(R.id.imageview);
        redDotView = itemView.findViewById(R.id.tv_red);
        timeText = itemView.findViewById(R.id.tv_time);
        container = itemView.findViewById(R.id.acl_course);
        courseTypeText = itemView.findViewById(R.id.tv_course_type);
        nameText = itemView.findViewById(R.id.tv_name);

        // Loading starts as soon as the holder exists, before any bean is bound, so the
        // container's visibility depends only on the lecture reply and never on bindBean.
        loadNextLecture();
    }

    public void refresh() {
        loadNextLecture();
    }

    @Override
    public void bindBean(SubassemblyBean bean) {
        bindRedDot( bean.getModuleActionType(), redDotView);

        ModuleImageBinder.bindImage(bean, imageView, activity);
        // The course type label is 18 before width scaling for Chinese and 12 otherwise, and it is
        // set again on every bind.
        courseTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.screen.scaler.scaleWidth(eLan.ch.equals(AppGlobals.settings.language) ? 18 : 12));
        nameText.setText(SubassemblyTextHelper.getText(bean));
    }

    public void loadNextLecture() {
        WorkcellApi.lectureService.getNextLecture(new ResponseCallback() {
            @Override
            public void onFinish(Object result, Exception error) {
                // The untyped result is cast straight to NextLectureInfo; a null result passes the
                // cast and is handled by the check below.
                showNextLecture((NextLectureInfo) result, error);
            }

            public void showNextLecture(final NextLectureInfo nextLecture, final Exception e) {
                // Lecture fields are read only when ResponseChecker2 accepts the reply and a
                // lecture is present. A failed check or a null lecture hides the whole container
                // with GONE, so no blank card takes space.
                if (ResponseChecker2.check(activity , nextLecture, e) && nextLecture.lecture != null) {
                    timeText.setText(DateUtils.timeFormat.formatTime(nextLecture.lecture.startTime));
                    h.a( courseTypeText, nextLecture.lecture.lectureType.isOffline() ? R.string.button_offline : R.string.button_online);
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        });
    }
}
