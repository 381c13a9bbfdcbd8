package com.quanevan.service.social.model.course;

import java.io.Serializable;

/** What a class picker picks for: the lecture type and whether several classes may be picked. */
public class SCourseArgu implements Serializable {
    public eLectureType lectureType;
    public boolean canBatchSelect;
}
