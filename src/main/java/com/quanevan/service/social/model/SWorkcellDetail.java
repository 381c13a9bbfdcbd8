package com.quanevan.service.social.model;

/** The title, dates and description of an assigned homework, or of a homework model (workcellId). */
public class SWorkcellDetail {
    public String workcellId;
    public String title;
    public String startDate;
    public String endDate;
    public String description;
}
