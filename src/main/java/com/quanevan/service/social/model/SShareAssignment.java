package com.quanevan.service.social.model;

import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;
import com.quanevan.tyty.common.model.bookview.task.TaskStyleHelper;

/** A published homework as its publisher's list shows it: the share with its target and counts. */
public class SShareAssignment {
    public String id;
    public String title;
    /** The class it was assigned to. */
    public String name;
    public String desc;
    public String mediaId;
    public eWorkcellType workcellType;
    /** The name of an eWorkcellStatus. */
    public String workcellStatus;
    public eTaskChannel taskChannel;
    public eLabelType labelType;
    public String date;
    public String startDate;
    public String endDate;
    public SUser user;
    public String completedNum;
    public String undoneNum;

    /** The status as the user reads it. */
    public String getWorkcellStatus() {
        switch (eWorkcellStatus.valueOf(workcellStatus)) {
            case publishing:
                return h.c(R.string.description_wks);
            case done:
                return h.c(R.string.description_ywj);
            case expired:
                return h.c(R.string.description_ygq);
            default:
                return h.c(R.string.description_jxz);
        }
    }
}
