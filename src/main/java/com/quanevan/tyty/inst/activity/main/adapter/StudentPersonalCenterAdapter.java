/*
 * Personal centre adapter for students. The constructor passes everything to PersonalCenterAdapter
 * and nothing is overridden, so rows look and behave the same.
 */
package com.quanevan.tyty.inst.activity.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;

import java.util.HashMap;
import java.util.List;

/**
 * The entries of a student's personal centre.
 */
public class StudentPersonalCenterAdapter extends PersonalCenterAdapter {

    public StudentPersonalCenterAdapter(Context context, List<SubassemblyBean> beans, PersonalCenterListener listener, HashMap<eMainItemActionType, TextView> redDots) {
        super(context, beans, listener, redDots);
    }
}
