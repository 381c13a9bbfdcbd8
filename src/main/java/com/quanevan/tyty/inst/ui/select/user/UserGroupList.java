/*
 * Holds picked users both by group id and as one flat list. The map constructor builds the flat
 * list from the map's values and skips null lists.
 */
package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Users picked, by the class they were picked in; users holds them all. */
public class UserGroupList implements Serializable {
    public Map<String, List<SUser>> mUsersMap;
    public List<SUser> users;

    public UserGroupList(Map<String, List<SUser>> usersMap) {
        mUsersMap = usersMap;
        users = new ArrayList<>();
        // users follows the map's iteration order, so a HashMap gives no fixed order of groups.
        for (List<SUser> list : usersMap.values()) {
            if (list != null) {
                users.addAll(list);
            }
        }
    }

    /**
     * Single-group form: it starts from an empty map, which yields an empty flat list. It then
     * stores the list under groupId and makes users that same list object.
     */
    public UserGroupList(String groupId, List<SUser> users) {
        this(new HashMap<>());
        mUsersMap.put(groupId, users);
        this.users = users;
    }
}
