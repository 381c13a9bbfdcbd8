/*
 * A campus of the profile: its institution id and title.
 */
package com.quanevan.service.user.model;

public class SCampus {
    public String instId;
    public String title;
}
