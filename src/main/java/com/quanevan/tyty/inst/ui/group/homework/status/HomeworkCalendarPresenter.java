/*
 * Keeps a chosen day and passes it to the base presenter's load, so both the first load and any
 * reload ask for that day's states.
 */
package com.quanevan.tyty.inst.ui.group.homework.status;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUserProfile;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.ui.mine.loader.WorkcellStatusLoader;

/**
 * The students' states of a multi-day homework on one day, the initial day (else today) first.
 */
public class HomeworkCalendarPresenter extends HomeworkStatusPresenter {

    private String date;

    public HomeworkCalendarPresenter(BaseActivity activity, String workcellId, String mediaId, WorkcellStatusLoader loader, SUserProfile user, HomeworkCalendarOptions.Builder options) {
        super(activity, workcellId, mediaId, loader, user, options);
        // An empty or null initial day falls back to today's date from DateUtils.
        date = TextUtils.isEmpty(options.initialDate) ? DateUtils.Companion.today() : options.initialDate;
    }

    @Override
    public void loadData() {
        load(date);
    }

    public void selectDate(String date) {
        // Stored before loading so a later loadData stays on this day.
        this.date = date;
        load(date);
    }
}
