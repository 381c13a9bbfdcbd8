/*
 * A service result carrying one course as an SCourse.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

public class ArrangedCourseResponse extends ServiceResult {
    public SCourse course;
}
