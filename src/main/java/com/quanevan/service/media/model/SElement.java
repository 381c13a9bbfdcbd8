/*
 * Pairs one homework element's task with its answer. The checks treat a missing answer as having
 * no answer content and as not checked.
 */
package com.quanevan.service.media.model;

import android.text.TextUtils;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/** One element of an assigned homework: its task and, once submitted, the student's answer. */
public class SElement implements Serializable {
    public String contentId;
    public eContentType contentType;
    public SElmTask task;
    public SElmAnswer answer;
    public boolean serial;
    /**
     * transient keeps this flag out of both Java serialization and Gson, so it is set only locally
     * and reads false after either.
     */
    public transient boolean isPractiseHomework;

    public boolean isAnswerContentIdValid() {
        return answer != null && !TextUtils.isEmpty(answer.contentId);
    }

    public boolean isCheck() {
        return answer != null && "checked".equals(answer.status);
    }

    public boolean isSerial() {
        return serial;
    }
}
