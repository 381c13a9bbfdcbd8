package com.quanevan.tyty.common.app;

import java.util.HashSet;
import java.util.Set;

/**
 * The tasks the users of this device have done in this run, by content and user.
 */
public class TaskRecords {

    private final Set<String> done = new HashSet<>();

    public void markDone(String contentId, String userId) {
        done.add(contentId + "/" + userId);
    }

    public boolean isDone(String contentId, String userId) {
        return done.contains(contentId + "/" + userId);
    }
}
