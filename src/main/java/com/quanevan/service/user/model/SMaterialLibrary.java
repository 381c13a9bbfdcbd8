/*
 * Carries a list of material ids and a course-only flag.
 */
package com.quanevan.service.user.model;

import java.util.List;

/**
 * The teaching material an institution has collected.
 */
public class SMaterialLibrary {
    public boolean courseOnly;
    public List<String> materialIds;

    /**
     * True when the id list is null or has no entries, so callers need no null check.
     */
    public boolean isEmpty() {
        return materialIds == null || materialIds.isEmpty();
    }

    public boolean isCourseOnly() {
        return courseOnly;
    }
}
