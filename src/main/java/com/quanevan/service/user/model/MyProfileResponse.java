/*
 * The result of getMyProfile: the profile plus the user's campuses and courses.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class MyProfileResponse extends ServiceResult {
    public SUserProfile userProfile;
    public List<SCampus> schoolsAndCourses;
}
