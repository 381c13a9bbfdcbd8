package com.quanevan.tyty.common.model;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.user.model.SUser;

/**
 * One element of a homework with the user who answered it and the homework's title.
 */
public class BaseUserElement {
    public SElement element;
    public SUser user;
    public String workcellTitle;
}
