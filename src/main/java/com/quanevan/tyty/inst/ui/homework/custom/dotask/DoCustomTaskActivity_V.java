/*
 * Runs one custom homework task as two tabs: tab 0 shows the task content in a CustomTaskView, and
 * tab 1 holds a TaskFragment where the answer is built, edited and submitted. Static launchers
 * pack a TaskParams into the intent, and onCreate reads it back and decides whether editing is
 * allowed. onCreate then builds the top bar and tabs and loads the content asynchronously, and
 * onContentLoaded binds the subviews. Submitting goes through validation, an optional page-turn
 * prompt and a confirm dialog, then a save by the fragment. When a BookTask is present, an answer
 * update follows that marks the task done and opens it. Bus event 42 starts sharing while the
 * screen is in front, and onDestroy releases both subviews.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.result.ActivityResultCallback;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.eLocalAgcType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.IndicatorTabLayout;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.model.bookview.task.BookTask;
import com.quanevan.tyty.common.model.event.EventPayload;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.tools.share.ShareDescriptions;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.ReviewDialog;
import com.quanevan.tyty.inst.ui.homework.custom.CustomTaskView;

import solid.ren.skinlibrary.b.h;

public class DoCustomTaskActivity_V extends SubviewSplitActivityPort {

    private CustomTaskView taskView;
    private TextView submitButton = null;
    /**
     * Starts as params.answerId and is replaced by the id returned from a successful save, so a
     * share after submitting uses the new answer id.
     */
    private String answerId;
    private TaskParams params;
    /**
     * Computed once in onCreate. It decides whether a submit button is created and whether the
     * Edit button shows, and it feeds the fragment's initial edit flag.
     */
    private boolean editable;
    /**
     * Stays null until content loads and also in onlyReview mode, so every handler that touches it
     * checks for null first.
     */
    private TaskFragment taskFragment;
    private IndicatorTabLayout tabLayout;
    /**
     * Created only outside review mode when hasSelectLocalMusic is on; otherwise it stays null.
     */
    private TextView resetPointButton;

    /**
     * No answer content is passed, so params.content is null and the answer tab opens with the
     * submit button rather than Edit.
     */
    public static void startReview(BaseActivity activity, BookTask task, boolean previewMode, ActivityResultCallback l) {
        Intent intent = new Intent(activity, DoCustomTaskActivity_V.class);
        InputUtils.putParams(intent, new TaskParams(task, previewMode));
        activity.startForResult(intent, l);
    }

    /**
     * The callback gets true only when the activity ends with RESULT_OK, which is set after a
     * successful save or answer update.
     */
    public static void startForCallback(BaseActivity activity, BookTask task, SAgcContent content, BooleanCallback callback) {
        Intent intent = new Intent(activity, DoCustomTaskActivity_V.class);
        InputUtils.putParams(intent, new TaskParams(task, content));
        activity.startForResult(intent, (resultCode, data) -> {
            callback.onFinish(resultCode == Activity.RESULT_OK);
        });
    }

    /**
     * lockEdit makes onCreate set editable to false whatever the due date, so the answer opens
     * read-only.
     */
    public static void launch(BaseActivity activity, BookTask task, SAgcContent content) {
        Intent intent = new Intent(activity, DoCustomTaskActivity_V.class);
        InputUtils.putParams(intent, new TaskParams(task, content).setLockEdit(true));
        activity.startActivity(intent);
    }

    /**
     * With autoSubmit set, onCreate computes editable as false, so neither a submit button nor an
     * Edit button is shown.
     */
    public static void startWithFinishCallback(BaseActivity activity, BookTask task, SAgcContent content, BooleanCallback callback) {
        Intent intent = new Intent(activity, DoCustomTaskActivity_V.class);
        InputUtils.putParams(intent, new TaskParams(task, content).setAutoSubmit(true));
        activity.startForResult(intent, (resultCode, data) -> {
            callback.onFinish(resultCode == Activity.RESULT_OK);
        });
    }

    /**
     * Opens in preview mode, where tapping submit shows a toast instead of saving. onlyReview
     * decides whether only the task tab is shown.
     */
    public static void startForResult(BaseActivity activity, BookTask task, boolean onlyReview) {
        Intent intent = new Intent(activity, DoCustomTaskActivity_V.class);
        TaskParams p = new TaskParams(task, true);
        p.setOnlyReview(onlyReview);
        InputUtils.putParams(intent, p);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every later step reads params, answerId and editable, so these are restored before any
        // UI is built.
        params = InputUtils.getParams(getIntent(), TaskParams.class);
        answerId = params.answerId;

        if (params.lockEdit) {
            editable = false;
        } else {
            // For example, an endDate already past gives false, and so does autoSubmit. An
            // existing answer on an element where isCheck() is true also ends read-only.
            editable = !DateUtils.Companion.isPast(params.task.getElement().task.endDate) && !params.autoSubmit;
            if (params.content != null && params.task.getElement().isCheck())
                editable = false;
        }

        // Index 0 is the task content and index 1 is the answer fragment; every switchSubview and
        // getTabAt call relies on this order.
        String[] tabNames = new String[]{h.c(R.string.title_zyt), h.c(R.string.title_zzy)};

        setTopBarLayout(R.layout.include_top_tablayout);
        // This must come after editable is computed, because it creates the submit button only
        // when editable is true.
        setupBottomButtons();
        // tabLayout has to exist before content loads, because onContentLoaded and switchSubview
        // both read it.
        setupTabs(tabNames);

        // This reminder is shown only for onlyReview outside review mode, and is skipped once the
        // user has ticked the box. The tick is persisted through reminderSettings.save().
        if ((!params.inReviewMode && params.onlyReview) && !AppGlobals.reminderSettings.not_showAgain_outtime_review) {
            ReviewDialog dialog = new ReviewDialog(getBaseActivity());
            dialog.setMessage(h.c(R.string.message_exercise_out_time_only_review));
            dialog.setButtonText(h.c(R.string.button_zdl));
            dialog.setOnConfirm(() -> {
                if (dialog.isChecked()) {
                    AppGlobals.reminderSettings.not_showAgain_outtime_review = true;
                    AppGlobals.reminderSettings.save();
                }
            });
            dialog.show();
        }
        showLoading();
        // A CustomAnswer type loads by answer id and every other type by content id. The result
        // arrives in onContentLoaded, which hides the loading view.
        CustomTaskView.loadContent(params.agcType, params.agcType == eLocalAgcType.CustomAnswer ? params.answerId : params.contentId, eContentType.CustomTask, this::onContentLoaded);
        getContentLayout().setMargins(0, 0, 0, 0);
        registerResultListener();
    }

    /**
     * If the response check fails, the activity finishes and nothing is bound.
     */
    private void onContentLoaded(AgcResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker2.check(getApplicationContext(), response, e, h.c(R.string.description_hqzyt))) {
            // The task view is built and bound to tab 0 only outside review mode.
            if (!params.inReviewMode) {
                taskView = CustomTaskView.create(baseActivity, response.content);
                taskView.setScaledSize(com.zhy.autolayout.c.b_2.a(32));
                bindSubview(tabLayout.getTabAt(0).tabView, taskView);
                if (AppGlobals.config.hasSelectLocalMusic && params.hasEditableContent() && AppGlobals.config.hasNewCustomTask) {
                    resetPointButton.setVisibility(View.GONE);
                }
            }

            // In onlyReview mode no fragment is created, so submit, reset, share and the
            // back-press prompt all skip their fragment work.
            if (params.onlyReview) {
                switchSubview(0);
                tabLayout.setVisibility(View.GONE);
            } else {
                // An existing answer opens locked even when editable. For example, editable true
                // with content present gives needEdit false, and the Edit button later calls
                // enableEditing.
                boolean needEdit = editable;
                if (editable) {
                    if (params.content != null) {
                        needEdit = false;
                    }
                }
                // The last argument is true only when homeWorkVideoMaxCount() returns 5.
                taskFragment = new TaskFragment(baseActivity, needEdit, params.inReviewMode, params.hasValidContent(), null, false, response.content.attachs,
                        params.content, params.isPreviewMode, params.hasEditableContent(), null, null, AppGlobals.config.homeWorkVideoMaxCount() == 5);

                if (params.inReviewMode) {
                    bindSubview(tabLayout.getTabAt(1).tabView, taskFragment);

                    tabLayout.setVisibility(View.GONE);
                    if (AppGlobals.config.hasSelectLocalMusic && params.hasEditableContent() && AppGlobals.config.hasNewCustomTask) {
                        showResetPointIfNeeded();
                    }
                } else {
                    bindSubview(tabLayout.getTabAt(1).tabView, taskFragment);
                    // inReviewMode is false in this branch, so the choice rests on content: with
                    // no answer yet, tab 0 shows the task; with an existing answer, tab 1 shows
                    // it.
                    if (params.inReviewMode || params.content == null) {
                        switchSubview(0);
                    } else {
                        switchSubview(1);
                    }
                }

                if (!params.inReviewMode && AppGlobals.config.hasSelectLocalMusic) {
                    // The fragment reports page turns through setResetVisible, which hides the
                    // reset button when it receives true.
                    taskFragment.setOnPageTurn(this::setResetVisible);
                    showResetPointIfNeeded();
                }
            }
        } else {
            finish();
        }
    }

    private static void ignoreClick(View view) {

    }

    /**
     * Inverts the flag: true from the fragment hides the reset button and false shows it.
     */
    private void setResetVisible(boolean b) {
        setButtonVisible(resetPointButton, !b);
    }

    /**
     * Keeps the highlighted tab in step with the subview shown, including switches made in code
     * rather than by tapping a tab.
     */
    @Override
    public void switchSubview(int index) {
        super.switchSubview(index);

        tabLayout.selectTab(tabLayout.getTabAt(index));
    }

    /**
     * Shows the reset button only when the fragment has page-turn points and more than one page;
     * with pageCount 1 the button is left as it is. This method never hides it.
     */
    private void showResetPointIfNeeded() {
        if (taskFragment != null && taskFragment.hasPageTurnPoints()) {
            int pageCount = taskFragment.getPageCount();
            if (pageCount > 1) {
                setButtonVisible(resetPointButton, true);
            }
        }
    }

    /**
     * Titles depend on mode. Review mode formats params.content.title, so it expects an answer
     * content. onlyReview sets no edit title, so it never gets a submit button.
     */
    protected void setupBottomButtons() {
        String editTitle = null;
        String rightTitle = null;
        if (params.inReviewMode) {
            rightTitle = String.format(h.c(R.string.title_dzp_enqs_s), params.content.title);
            editTitle = h.c(R.string.button_b_cun);
        } else if (params.onlyReview) {
            rightTitle = h.c(R.string.title_zyt);
        } else {
            rightTitle = h.c(R.string.title_zzy);
            editTitle = h.c(R.string.button_submit);
        }

        setPageTitle(rightTitle);
        if (!params.inReviewMode) {
            if (AppGlobals.config.hasSelectLocalMusic) {
                resetPointButton = addTopButton(h.c(R.string.button_reset_point_of_page_turning), 0);
                setButtonVisible(resetPointButton, false);
                resetPointButton.setOnClickListener(this::onResetPointClicked);
            }
        }

        // The submit button exists only with a non-empty title and editable true; otherwise
        // submitButton stays null, and the click and visibility code checks for that.
        if (!TextUtils.isEmpty(editTitle) && editable) {
            submitButton = addTopButton(editTitle, 12);
        }

        // The Edit button is always created. With editable true, exactly one of Edit and submit
        // shows: Edit when an answer exists, submit when none does. With editable false, neither
        // shows.
        TextView editButton = addTopButton(h.c(R.string.button_b_ji_bian), 12);
        editButton.setVisibility((editable && (params.content != null)) ? View.VISIBLE : View.GONE);
        if (submitButton != null) {
            submitButton.setVisibility(params.content != null ? View.GONE : View.VISIBLE);
        }
        editButton.setOnClickListener(v -> onEditClicked(editButton, v));
        if (submitButton != null)
            submitButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onResetPointClicked(View v) {
        if (taskFragment != null)
            taskFragment.setPageTurn();
    }

    /**
     * Swaps Edit for submit and unlocks the fragment, so the next step is a submit.
     */
    private void onEditClicked(TextView editButton, View v) {
        editButton.setVisibility(View.GONE);
        if (submitButton != null)
            submitButton.setVisibility(View.VISIBLE);
        if (taskFragment != null)
            taskFragment.enableEditing();
    }

    /**
     * For example, a single page with audio resets its page and asks for confirmation. Several
     * pages with no page turn set show the page-turn tip instead, and the user must tap submit
     * again.
     */
    private void onSubmitClicked(View v) {
        if (taskFragment != null) {
            if (params.isPreviewMode) {
                showToast(h.c(R.string.message_tst_preview_mode_cannt_commit_task));
            } else {
                if (!validatePictures()) return;

                // When the fragment is not answering, the screen closes without saving.
                if (!taskFragment.isAnswering()) {
                    finish();
                } else {
                    if (taskFragment.getPageCount() == 1 && taskFragment.getAudio() != null) {
                        taskFragment.resetPage();
                        showSubmitDialog();
                    } else {
                        if (!taskFragment.isAnswering() || taskFragment.hasPageTurnSet()) {
                            showSubmitDialog();
                        } else {
                            showPageTurnTip();
                        }
                    }
                }
            }
        }
    }

    private void setupTabs(String[] tabNames) {
        tabLayout = findView(R.id.tab_layout);
        for (String name : tabNames) {
            tabLayout.addTab(tabLayout.newTab().setText(name));
        }
        tabLayout.selectTab(tabLayout.getTabAt(0));
    }

    /**
     * Cancel does nothing through ignoreClick; confirm starts the save.
     */
    private void showSubmitDialog() {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitleText(h.c(R.string.title_qrtj));
        dialog.setMessageRes(R.string.message_dig_submit_assignment_tip);
        dialog.setLeftButton(h.c(R.string.button_q_xiao), DoCustomTaskActivity_V::ignoreClick);
        dialog.setRightButton(h.c(R.string.button_q_ding), this::onSubmitConfirmed);
        dialog.show();
    }

    private void onSubmitConfirmed(View view) {
        startSaveAnswer(params);
    }

    /**
     * Confirming opens page-turn setting in the fragment and does not submit.
     */
    public void showPageTurnTip() {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setMessageText(h.c(R.string.description_change_music_image_content_need_set_page_turning_point));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_set_point_of_page_turning), this::onSetPageTurnClicked);
        dialog.show();
    }

    private void onSetPageTurnClicked(View v) {
        if (taskFragment != null)
            taskFragment.setPageTurn();
    }

    /**
     * An empty fragment blocks submission with a toast, before any dialog opens.
     */
    private boolean validatePictures() {
        if (taskFragment.isEmpty()) {
            ToastUtil.makeText(getBaseActivity(), h.c(R.string.message_tst_please_add_the_picture_first), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void registerResultListener() {
        registerEvent(42, this::onEventReceived);
    }

    /**
     * The isForeground check makes instances in the background ignore the same bus event.
     */
    private void onEventReceived(int i, Object o) {
        if (isForeground() && o instanceof EventPayload) {
            EventPayload eventPayload = (EventPayload) o;

            if (taskFragment != null) {
                shareWork(eventPayload.task);
            }
        }
    }

    /**
     * The task title is used when a BookTask exists, and the answer content's title otherwise.
     */
    private void startSaveAnswer(TaskParams params) {
        String taskTitle = params.task != null ? params.task.getTitle() : params.content.title;
        taskFragment.save(null, null, null, params.answerId, taskTitle, params.hasValidContent(), (succ, answerId) -> onSaveResult(params, succ, answerId));
    }

    /**
     * A failed save does nothing, so the screen stays open. On success, event 27 is posted after
     * 500 ms.
     */
    private void onSaveResult(TaskParams params, Boolean succ, String answerid) {
        if (succ) {
            AppGlobals.appServices.eventBus.postDelayed(27, null, 500);

            if (params.task != null) {
                this.answerId = answerid;
                updateAnswer(params.task, answerid, suc -> onSubmitDone(params, suc));
            } else {
                // Without a BookTask there is no answer to update, so success ends the screen at
                // once with RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * If the element has no task, this returns before RESULT_OK is set. Otherwise it records the
     * task as done for the fragment's user, opens the task, sets RESULT_OK and posts event 136,
     * and it does not call finish itself.
     */
    private void onSubmitDone(TaskParams params, boolean suc) {
        if (suc) {
            if (params.task.getElement().task == null) {
                return;
            }

            AppGlobals.session.taskRecords.markDone(params.task.getElement().task.contentId, taskFragment.getUserId());
            params.task.openTask(getBaseActivity(), params.task.getElement().task.contentId, params.task.getElement().task.contentType,
                    eSCoreType.CustomTask, true, params.task.getElement().isAnswerContentIdValid(), params.task.getElement().isSerial(), params.task.getElement().task.taskId, params.task.getElement().answer.contentId,
                    params.task.getElement().answer.contentType, params.task.getElement().task.snapShotUrl);
            setResult(Activity.RESULT_OK);
            AppGlobals.appServices.eventBus.post(136, null);
        }
    }

    @Override
    public void onBack() {

        // Asks before leaving only for a real, non-preview answer in progress that is not empty;
        // every other case stops playback and closes.
        if (!(params.inReviewMode || params.isPreviewMode) && taskFragment != null && !taskFragment.isEmpty() && taskFragment.isAnswering()) {
            MessageDialog dialog = new MessageDialog(getBaseActivity());
            dialog.setTitleText(h.c(R.string.title_tczy));
            dialog.setMessageText(h.c(R.string.message_dig_homeowrk_unfinish_exit_now));
            dialog.setRightButton(h.c(R.string.button_shi), this::onExitConfirmed);
            dialog.setLeftButton(h.c(R.string.button_fou), view -> dismissDialog(dialog, view));
            dialog.show();
        } else {
            AppGlobals.playerManager.stop();
            finish();
        }
    }

    /**
     * Both exit paths stop the shared player, so audio from this screen does not keep playing
     * after it closes.
     */
    private void onExitConfirmed(View view) {
        finish();
        AppGlobals.playerManager.stop();
    }

    private static void dismissDialog(MessageDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Releases both subviews and clears the fields before the base teardown runs.
        if (taskView != null) {
            taskView.release();
            taskView = null;
        }
        if (taskFragment != null) {
            taskFragment.release();
            taskFragment = null;
        }
        super.onDestroy();
    }

    private void updateAnswer(final BookTask task, String customTaskAnswerId, BooleanCallback callback) {
        // Builds a done record that pairs the task id with the new custom answer id, and passes
        // the callback's boolean on to onSubmitDone.
        task.updateAnser(getBaseActivity(), SElmAnswer.createCustomTaskDone(task.getID(), customTaskAnswerId), callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        // The extra holds the name of an eScoreActionType constant. valueOf throws
        // IllegalArgumentException for a name that matches no constant. Only BackToBookView closes
        // this screen.
        String actionType = data.getStringExtra("actiontype");
        if (actionType == null) {
            return;
        }

        eScoreActionType scoreActionType = eScoreActionType.valueOf(actionType);

        if (scoreActionType == eScoreActionType.BackToBookView) {
            finish();
        }
    }

    /**
     * Carries every launch option through the intent; the launchers set it, and onCreate reads it
     * back once.
     */
    public static class TaskParams {
        public BookTask task;
        public boolean isPreviewMode;
        public SAgcContent content;//已完成的作业
        private boolean inReviewMode;
        public String contentId;
        public String answerId;
        public boolean onlyReview = false;
        public eLocalAgcType agcType;
        public boolean autoSubmit;
        public String taskId;
        public boolean lockEdit;

        /**
         * Reads the element's task directly, so the element must have a task. answerId is null
         * when the BookTask has no answer yet.
         */
        public TaskParams(BookTask task, boolean isPreviewMode) {
            this.task = task;
            this.isPreviewMode = isPreviewMode;
            this.contentId = task.getElement().task.contentId;
            this.taskId = task.getElement().task.taskId;
            this.answerId = task.getAnswer() == null ? null : task.getAnswer().contentId;
            this.agcType = task.getAgcType();
        }

        /**
         * Used when an answer already exists. Preview mode is always false here.
         */
        public TaskParams(BookTask task, SAgcContent content) {

            this.task = task;
            this.isPreviewMode = false;
            this.content = content;
            this.contentId = task.getElement().task.contentId;
            this.taskId = task.getElement().task.taskId;
            this.answerId = task.getAnswer() == null ? null : task.getAnswer().contentId;
            this.agcType = task.getAgcType();
        }

        /**
         * Returns this so the launchers can chain it onto the constructor.
         */
        public TaskParams setAutoSubmit(boolean auto) {
            autoSubmit = auto;
            return this;
        }

        public TaskParams setLockEdit(boolean locked) {
            lockEdit = locked;
            return this;
        }

        public void setOnlyReview(boolean only) {
            onlyReview = only;
        }

        /**
         * && binds tighter than ||. So a video-only content gives true, and so does a task with
         * content. For example, with content null and task.hasContent() true, the result is true.
         */
        public boolean hasValidContent() {
            if (content != null && content.onlyVideo || (task != null && task.hasContent())) {
                return true;
            }
            return false;
        }

        /**
         * True only when an answer content is present outside review mode.
         */
        public boolean hasEditableContent() {
            return !inReviewMode && content != null;
        }
    }

    /**
     * The share flag comes from the session in both branches.
     */
    public void shareWork(final BaseActivity activity) {
        if (null != taskFragment.getWork() && !TextUtils.isEmpty(taskFragment.getWork().srcOssUrl)) {
            doShare(activity, (AppGlobals.session.isShareEnabled()));
        } else {
            doShare(activity, (AppGlobals.session.isShareEnabled()));
        }
    }

    private void doShare(final BaseActivity activity, final boolean canShare) {

        // The cover comes from the saved work's thumbnail when there is one, and from the task
        // cover otherwise.
        String coverUrl = taskFragment.getWork() != null ? taskFragment.getWork().thumbnailUrl : params.task.getCoverUrl();

        // Pick the share description from what the answer contains
        int shareTextId;
        // Only an unsaved, unlocked answer with at least one picture uses a picture text; it is
        // PICTURES_WITH_AUDIO if the audio has a URL. Anything else uses OTHER_WORK.
        if (taskFragment.getWork() == null && !taskFragment.isLocked() && taskFragment.getPictures().size() != 0) {
            String audioUrl = taskFragment.getAudio() == null ? null : taskFragment.getAudio().audioUrl;
            shareTextId = !TextUtils.isEmpty(audioUrl) ? ShareDescriptions.PICTURES_WITH_AUDIO : ShareDescriptions.PICTURES_ONLY;
        } else {
            shareTextId = ShareDescriptions.OTHER_WORK;
        }


        // When hasNewCustomTask is on, a fixed description replaces the chosen share text. The
        // shared item is this screen's current answerId.
        ShareHelper.share(activity, answerId,
                params.task.getTitle(), coverUrl, eContentType.CustomAnswer,
                AppGlobals.session.user.nickname,
                h.c((AppGlobals.config.hasNewCustomTask ? R.string.description_z_ye : shareTextId)),
                AppGlobals.config.isHasAchievement(), canShare, AppGlobals.session.isShareEnabled(), AppGlobals.session.isShareEnabled(), false, AppGlobals.config.needPoster(), AppGlobals.session.user.userId, params.taskId, false);
    }


}
