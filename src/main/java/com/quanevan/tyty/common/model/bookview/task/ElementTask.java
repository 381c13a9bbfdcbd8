/*
 * Adapts one TaskElement to BookTask, reading the title, id and cover from its task and the answer
 * from its answer field. The agc type is fixed at CustomTask. updateAnser sends the answer to the
 * server under the element's assignment id, task id and task content id, and keeps it locally only
 * once the server accepts it. openTask shows a one-button dialog with the task title and a message
 * that depends only on done.
 */
package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.social.model.eLocalAgcType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.task.TaskElement;

import solid.ren.skinlibrary.b.h;

/**
 * The task of one element of an assigned homework.
 */
public class ElementTask extends BookTask {

    /**
     * Every getter reads through this, so both it and its task must be non-null.
     */
    private final TaskElement element;
    /** Whether the task is opened to look at its answer rather than to do it. */
    public final boolean review;

    public ElementTask(TaskElement element, boolean review) {
        this.element = element;
        this.review = review;
    }

    @Override
    public TaskElement getElement() {
        return element;
    }

    @Override
    public SElmAnswer getAnswer() {
        return element.answer;
    }

    @Override
    public eLocalAgcType getAgcType() {
        return eLocalAgcType.CustomTask;
    }

    @Override
    public String getTitle() {
        return element.task.title;
    }

    @Override
    public String getID() {
        return element.task.taskId;
    }

    @Override
    public String getCoverUrl() {
        return element.task.snapShotUrl;
    }

    @Override
    public boolean hasContent() {
        // Only a set contentId counts, and updateAnser sends that same contentId.
        return element.task.contentId != null;
    }

    @Override
    public void updateAnser(BaseActivity activity, SElmAnswer answer, BooleanCallback callback) {
        WorkcellApi.agcService.updateAnswer(element.assignmentId, getID(), element.task.contentId, answer, (result, e) -> {
            boolean ok = ResponseChecker2.check(activity, result, e, null);
            // Both copies are written because TaskElement copied the answer at construction, so
            // changing one would leave the other stale.
            if (ok) {
                element.answer = answer;
                element.element.answer = answer;
            }
            // Runs whether or not the server accepted the answer, passing the check's result.
            callback.onFinish(ok);
        });
    }

    @Override
    public void openTask(BaseActivity activity, String contentId, eContentType contentType, eSCoreType scoreType, boolean done,
                         boolean answerContentIdValid, boolean serial, String taskId, String answerContentId,
                         eContentType answerContentType, String snapShotUrl) {
        MessageDialog result = new MessageDialog(activity);
        result.setTitleText(getTitle());
        result.setMessageText(h.c(done ? R.string.message_task_done : R.string.message_task_not_done));
        result.setButton(h.c(R.string.button_zdl), null);
        result.show();
    }
}
