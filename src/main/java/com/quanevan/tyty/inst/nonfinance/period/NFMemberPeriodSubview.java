package com.quanevan.tyty.inst.nonfinance.period;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.course.period.MemberPeriodSubview;

/** Students' lesson hours in an institution that keeps no accounts in the app. */
public class NFMemberPeriodSubview extends MemberPeriodSubview {

    public NFMemberPeriodSubview(BaseActivity activity) {
        super(activity);
    }
}
