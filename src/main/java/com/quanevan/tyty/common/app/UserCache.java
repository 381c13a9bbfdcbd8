/*
 * Keeps the users shown in lists in memory, by user id; a later user with the same id replaces the
 * earlier one.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.service.user.model.SUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The users the lists have shown, by id. */
public class UserCache {

    private final Map<String, SUser> users = new HashMap<>();

    public void cache(List<SUser> list) {
        for (SUser user : list) {
            users.put(user.userId, user);
        }
    }

    public SUser get(String userId) {
        // Returns null for an id that was never cached.
        return users.get(userId);
    }
}
