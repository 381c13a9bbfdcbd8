/*
 * A service result carrying a single count of days.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class SerialDaysResponse extends ServiceResult {
    public int days;
}
