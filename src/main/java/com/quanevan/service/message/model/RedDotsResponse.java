package com.quanevan.service.message.model;

import com.quanevan.service.common.ServiceResult;

import java.util.Map;

/**
 * The caller's unread counts, by kind (an eDotType's name, or "course").
 */
public class RedDotsResponse extends ServiceResult {
    public Map<String, Integer> counts;
}
