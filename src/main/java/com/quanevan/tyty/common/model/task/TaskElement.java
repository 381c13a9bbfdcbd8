package com.quanevan.tyty.common.model.task;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.media.model.SElmTask;

/**
 * One element of an assigned homework as a student does it: its task, its answer and the
 * assignment it belongs to.
 */
public class TaskElement {
    public final SElement element;
    public final String assignmentId;
    public final SElmTask task;
    public SElmAnswer answer;

    public TaskElement(SElement element, String assignmentId) {
        this.element = element;
        this.assignmentId = assignmentId;
        this.task = element.task;
        this.answer = element.answer;
    }

    public boolean isCheck() {
        return element.isCheck();
    }

    public boolean isAnswerContentIdValid() {
        return element.isAnswerContentIdValid();
    }

    public boolean isSerial() {
        return element.isSerial();
    }
}
