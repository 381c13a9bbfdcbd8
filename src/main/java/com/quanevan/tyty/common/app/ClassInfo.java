package com.quanevan.tyty.common.app;

import com.quanevan.service.social.model.SGroupInfo;

/**
 * What is known of the logged-in user's classes: how many, and the class when there is one.
 */
public class ClassInfo {
    public int groupCount;
    public SGroupInfo singleGroup;
}
