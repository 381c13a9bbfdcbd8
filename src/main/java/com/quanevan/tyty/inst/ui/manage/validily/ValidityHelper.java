package com.quanevan.tyty.inst.ui.manage.validily;

import android.text.TextUtils;

import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** The validity of accounts: their end date, their range, or their length. */
public class ValidityHelper {

    public static boolean hasEndDate(String endDate) {
        return !TextUtils.isEmpty(endDate);
    }

    /** A range that ends after it starts (days as "yyyy-MM-dd"). */
    public static boolean isRangeValid(String startDate, String endDate) {
        return !TextUtils.isEmpty(startDate) && hasEndDate(endDate) && startDate.compareTo(endDate) <= 0;
    }

    /** A length such as "3个月". */
    public static String formatDuration(eTimeType type, int duration) {
        int unit = type == eTimeType.year ? R.string.description_unit_year : type == eTimeType.month ? R.string.description_unit_month : R.string.description_unit_day;
        return duration + h.c(unit);
    }
}
