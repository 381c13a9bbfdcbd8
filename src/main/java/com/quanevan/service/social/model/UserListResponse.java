/*
 * A service result carrying users as an ArrayList rather than a plain List.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;

public class UserListResponse extends ServiceResult {
    public ArrayList<SUser> users;
}
