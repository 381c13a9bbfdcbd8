package com.quanevan.service.social.model.course;

import java.io.Serializable;
import java.util.List;

/** A course: its type, teacher, classes, lessons planned and lessons held. */
public class SCourse implements Serializable {
    public String id;
    public String title;
    public String typeId;
    public String teacherId;
    public List<String> groupIds;
    public int lessonCount;
    public int doneCount;
    public boolean series;
    public String leaveId;
}
