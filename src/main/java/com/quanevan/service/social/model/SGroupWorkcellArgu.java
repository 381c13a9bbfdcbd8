package com.quanevan.service.social.model;

import java.util.List;

/** Assigns a workcell to a class (and the chosen students), or changes an assigned one (shareId). */
public class SGroupWorkcellArgu {
    public String shareId;
    public String workcellId;
    public String title;
    public String startDate;
    public String endDate;
    public String groupId;
    public List<String> userIds;
}
