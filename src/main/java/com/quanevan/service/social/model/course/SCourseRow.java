package com.quanevan.service.social.model.course;

import java.io.Serializable;

/** A row of a list: its id, title and a line below it. */
public class SCourseRow implements Serializable {
    public String id;
    public String title;
    public String detail;
}
