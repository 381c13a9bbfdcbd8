/*
 * Reply listing classes, used by getGroups, getGroupDetail and updateGroup.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.ArrayList;

public class GroupsResponse extends ServiceResult {
    public ArrayList<SGroupInfo> groups;
}
