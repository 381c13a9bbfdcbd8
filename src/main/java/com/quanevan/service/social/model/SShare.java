package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;

/** A share: here, a homework (workcell) assigned to a class. */
public class SShare {
    public String shareId;
    public String title;
    public String description;
    public String mediaId;
    public eWorkcellType workcellType;
    /** The name of an eWorkcellStatus. */
    public String workcellStatus;
    public String date;
    public String startDate;
    public String endDate;
    public SUser user;
    public String completedNum;
    public String undoneNum;
}
