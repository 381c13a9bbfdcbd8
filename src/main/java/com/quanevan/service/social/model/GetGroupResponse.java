package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

public class GetGroupResponse extends ServiceResult {
    public SGroupInfo group;
}
