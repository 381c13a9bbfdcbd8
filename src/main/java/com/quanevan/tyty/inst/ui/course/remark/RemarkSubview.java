package com.quanevan.tyty.inst.ui.course.remark;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.tyty.inst.ui.course.CourseListSubview;

/** After-class remarks; the server keeps each user to the remarks they may see. */
public class RemarkSubview extends CourseListSubview {

    private final String userId;

    public RemarkSubview(BaseActivity activity, String userId, String groupId, String title, eRemarkFromType fromType) {
        super(activity);
        this.userId = userId;
    }

    @Override
    protected void load() {
        WorkcellApi.courseApi.getRemarks(userId, this::show);
    }
}
