package com.quanevan.tyty.inst.ui.group.homework;

import com.quanevan.service.social.model.eWorkcellType;

import java.io.Serializable;

/** One assigned homework as the check and statistics screens take it. */
public class DataItem implements Serializable {
    public String id;
    public String title;
    public eWorkcellType workcellType;
    public String date;
    public String startDate;
    public String endDate;
    /** The day the check screen's calendar opens on; empty for today. */
    public String dateAtInit;
    /** The day whose students' work is asked for, "yyyy-MM-dd". */
    public String requestDate;
    public String teacherUserName;
    public String teacherUserID;
    public int completedNum;
    public int undoneNum;

    public DataItem(String id, String title, eWorkcellType workcellType, String date, String endDate, String dateAtInit, String teacherUserName, String teacherUserID, int completedNum, int undoneNum) {
        this.id = id;
        this.title = title;
        this.workcellType = workcellType;
        this.date = date;
        this.endDate = endDate;
        this.dateAtInit = dateAtInit;
        this.teacherUserName = teacherUserName;
        this.teacherUserID = teacherUserID;
        this.completedNum = completedNum;
        this.undoneNum = undoneNum;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
