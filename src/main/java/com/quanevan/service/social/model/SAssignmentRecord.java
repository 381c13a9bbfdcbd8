package com.quanevan.service.social.model;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.user.model.SUser;

/** One answered element of a student's homework, with the homework's title. */
public class SAssignmentRecord {
    public SElement element;
    public SUser user;
    public String workcellTitle;
}
