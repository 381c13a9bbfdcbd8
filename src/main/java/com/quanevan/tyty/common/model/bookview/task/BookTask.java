package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.social.model.eLocalAgcType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A task a student does from a book or a homework: what it shows and where its answer goes.
 */
public abstract class BookTask {

    public abstract TaskElement getElement();

    /** The answer handed in so far, or null. */
    public abstract SElmAnswer getAnswer();

    public abstract eLocalAgcType getAgcType();

    public abstract String getTitle();

    public abstract String getID();

    public abstract String getCoverUrl();

    public abstract boolean hasContent();

    /** Hands in the answer of the task; the callback tells whether the server took it. */
    public abstract void updateAnser(BaseActivity activity, SElmAnswer answer, BooleanCallback callback);

    /** The task's answer is open in the task: its element now points at the answer content. */
    public abstract void openTask(BaseActivity activity, String contentId, eContentType contentType, eSCoreType scoreType, boolean done,
                                  boolean answerContentIdValid, boolean serial, String taskId, String answerContentId,
                                  eContentType answerContentType, String snapShotUrl);
}
