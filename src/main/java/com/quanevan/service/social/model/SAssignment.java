package com.quanevan.service.social.model;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.List;

/** One student's copy of an assigned homework (of one day, for a serial one) with its elements. */
public class SAssignment implements Serializable {
    public String assignmentId;
    public String shareId;
    public String date;
    public SUser toUser;
    public List<SElement> elements;
    public int score;
    public int totalScore;
}
