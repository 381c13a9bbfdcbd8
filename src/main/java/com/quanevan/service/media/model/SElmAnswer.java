package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/** A student's answer to one element; status is "checked" once the teacher has checked it. */
public class SElmAnswer implements Serializable {
    public String contentId;
    public eContentType contentType;
    public long contentTimestamp;
    public String status;
    public int score;
}
