package com.quanevan.service.social.model;

/** The title, dates and description of an assigned homework. */
public class SWorkcellDetail {
    public String title;
    public String startDate;
    public String endDate;
    public String description;
}
