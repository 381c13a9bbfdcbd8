/*
 * Reply of moment/getMoments: code and message plus the list of notices.
 */
package com.quanevan.service.community.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class MomentsResponse extends ServiceResult {
    public List<Moment> moments;
}
