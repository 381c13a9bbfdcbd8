package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/** Rows of a course list: courses, course types, lectures, remarks or lesson hours. */
public class CourseListResponse extends ServiceResult {
    public List<SCourse> courses;
    public List<SCourseRow> rows;
    public List<SLecture> lectures;
}
