package com.quanevan.tyty.inst.ui.group.homework.status;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

/**
 * One student's state in an assigned homework (of one day, for a multi-day one): the tasks done of
 * all, and the score of the answers.
 */
public class StudentStatusItem implements Serializable {
    public SUser user;
    public String date;
    public int finished;
    public int total;
    public int score;
}
