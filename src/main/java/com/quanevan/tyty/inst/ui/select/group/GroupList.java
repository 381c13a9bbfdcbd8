/*
 * Wraps the picked classes so they can travel as Serializable; getGroupIds maps them to their ids
 * in the same order.
 */
package com.quanevan.tyty.inst.ui.select.group;

import com.quanevan.service.social.model.SGroupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The classes picked in the class list. */
public class GroupList implements Serializable {
    public List<SGroupInfo> groupInfoList;

    public GroupList(List<SGroupInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }

    public List<String> getGroupIds() {
        List<String> ids = new ArrayList<>();
        // A null list throws here; duplicate classes give duplicate ids.
        for (SGroupInfo group : groupInfoList) {
            ids.add(group.id);
        }
        return ids;
    }
}
