package com.quanevan.tyty.inst.ui.group.homework.status;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/** One student's copy of an assigned homework with its counts: elements done of all, and the score. */
public class StudentStatusItem implements Serializable {
    public SAssignment record;
    public String userId;
    public int finishedCount;
    public int totalCount;
    public int score;
    public int totalScore;
    /** The order in which the row arrived. */
    public int order;
    /** The same student's state as the class status list has it: user, day, tasks done of all. */
    public SUser user;
    public String date;
    public int finished;
    public int total;

    public StudentStatusItem(SAssignment record) {
        this.record = record;
        this.userId = record.toUser != null ? record.toUser.userId : null;
        this.score = record.score;
        this.totalScore = record.totalScore;
        if (record.elements != null) {
            totalCount = record.elements.size();
            for (SElement element : record.elements) {
                finishedCount += element.answer != null ? 1 : 0;
            }
        }
        user = record.toUser;
        date = record.date;
        finished = finishedCount;
        total = totalCount;
    }
}
