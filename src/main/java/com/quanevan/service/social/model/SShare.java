package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/**
 * A shared item: a book or course offered to the user, or a task (workcell) assigned to a class.
 */
public class SShare implements Serializable {
    public String shareId;
    public String mediaId;
    public String title;
    public String description;
    public String snapshotUrl;
    public eContentType contentType;
    public int lessonCount;
    public String paidBookType;
    /** The content can be read along and recorded. */
    public boolean hasRecord;
    /** The content has an exam. */
    public boolean hasExam;
    public int flower;
    public SUser user;
    public SUser shareUser;
    public eWorkcellType workcellType;
    public String workcellStatus;
    public String date;
    public String startDate;
    public String endDate;
    public int completedNum;
    public int undoneNum;

    /** Play and record show when the content has recording and the user may use speech. */
    public boolean showPlayRecord(boolean hasSpeech) {
        return hasRecord && hasSpeech;
    }

    public boolean showExam() {
        return hasExam;
    }
}
