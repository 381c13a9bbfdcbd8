package com.quanevan.service.social.model.course;

import java.io.Serializable;
import java.util.List;

/** A lecture of a course on a date; a live lecture counts its minutes. */
public class SLecture implements Serializable {
    public String id;
    public String courseId;
    public String title;
    public String date;
    public String time;
    public eLectureType lectureType;
    public String courseType;
    public List<String> groupIds;
    public List<String> studentIds;
    public int lessonCount;
    public int minutes;
}
