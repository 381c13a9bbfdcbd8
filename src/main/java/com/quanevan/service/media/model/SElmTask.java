package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/** The task of one element of a homework: what the student is asked to do. */
public class SElmTask implements Serializable {
    public String taskId;
    public String title;
    public eTaskType taskType;
    public String contentId;
    public eContentType contentType;
    public String endDate;
    public String snapShotUrl;
}
