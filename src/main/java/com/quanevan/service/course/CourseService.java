package com.quanevan.service.course;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.LeaveCommentResponse;

public class CourseService {

    /** The institution's courses; of a type, a class or a user, or the series courses, when given. */
    public void getCourses(String typeId, String groupId, String userId, boolean series, ResponseCallback<CourseListResponse> callback) {
        WorkcellApi.post("course/getCourses", WorkcellApi.args("typeId", typeId, "groupId", groupId, "userId", userId, "series", series), CourseListResponse.class, callback);
    }

    public void getCourseTypes(ResponseCallback<CourseListResponse> callback) {
        WorkcellApi.post("course/getCourseTypes", WorkcellApi.args(), CourseListResponse.class, callback);
    }

    /** Lectures on a date, only the caller's when mine. */
    public void getLectures(String date, boolean mine, ResponseCallback<CourseListResponse> callback) {
        WorkcellApi.post("course/getLectures", WorkcellApi.args("date", date, "mine", mine), CourseListResponse.class, callback);
    }

    /** After-class remarks written to or by a user, or all of the institution's for an empty id. */
    public void getRemarks(String userId, ResponseCallback<CourseListResponse> callback) {
        WorkcellApi.post("course/getRemarks", WorkcellApi.args("userId", userId), CourseListResponse.class, callback);
    }

    /** Each student's lesson hours: bought, used and left. */
    public void getMemberPeriods(ResponseCallback<CourseListResponse> callback) {
        WorkcellApi.post("course/getMemberPeriods", WorkcellApi.args(), CourseListResponse.class, callback);
    }

    public void getLeaveComment(String leaveId, String userId, ResponseCallback<LeaveCommentResponse> callback) {
        WorkcellApi.post("course/getLeaveComment", WorkcellApi.args("leaveId", leaveId, "userId", userId), LeaveCommentResponse.class, callback);
    }

    public void getArrangedCourse(String courseId, ResponseCallback<ArrangedCourseResponse> callback) {
        WorkcellApi.post("course/getArrangedCourse", WorkcellApi.args("courseId", courseId), ArrangedCourseResponse.class, callback);
    }
}
