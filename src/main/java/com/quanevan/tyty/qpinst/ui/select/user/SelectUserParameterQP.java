/*
 * Carries what a user picker needs beyond its base selector type: which class members it queries
 * and what the pick is for. Callers give a selector type, and optionally a query type, then fill
 * one group of fields through setAssignParam or setLiveNowCourseParam. Both setters write groupId
 * and count, and the fields the chosen setter skips keep their defaults.
 */
package com.quanevan.tyty.qpinst.ui.select.user;

import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;

/**
 * A user picker's parameter: whom of the class it offers, and what the pick is for (a task to
 * assign, a live course).
 */
public class SelectUserParameterQP extends SelectUserParameter {
    public eGroupQueryType queryType = eGroupQueryType.groupMember;
    public String title;
    public String groupId;
    public String groupName;
    public String workcellId;
    /**
     * Holds the assign count from setAssignParam or the daily server count from
     * setLiveNowCourseParam, whichever ran last.
     */
    public int count;
    public String desc;
    public eLectureType lectureType;
    /**
     * Stays true unless setLiveNowCourseParam passes false.
     */
    public boolean canBatchSelect = true;

    /**
     * Leaves queryType at groupMember.
     */
    public SelectUserParameterQP(eSelectorType selectorType) {
        super(selectorType);
    }

    public SelectUserParameterQP(eSelectorType selectorType, eGroupQueryType queryType) {
        super(selectorType);
        this.queryType = queryType;
    }

    public void setAssignParam(String title, String groupId, String workcellId, int count, String desc) {
        this.title = title;
        this.groupId = groupId;
        this.workcellId = workcellId;
        this.count = count;
        this.desc = desc;
    }

    public void setLiveNowCourseParam(String groupName, String groupId, eLectureType lectureType, int dailyServerCount, boolean canBatchSelect) {
        this.groupName = groupName;
        this.groupId = groupId;
        this.lectureType = lectureType;
        this.count = dailyServerCount;
        this.canBatchSelect = canBatchSelect;
    }
}
