package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;

/**
 * The home page of the logged-in user's role: one of the novelty and the 3.0 configurations, the
 * older configuration, and the "all apps" page.
 */
public class PageConfigResponse extends ServiceResult {
    public CustomConfigResponse customConfig;
    public CustomNoveltyConfigResponse customNoveltyConfig;
    public CustomNoveltyConfigResponse configV3;
    public MainWorkTableResponse workTable;
}
