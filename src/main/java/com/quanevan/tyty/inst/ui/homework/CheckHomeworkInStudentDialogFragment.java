/*
 * Shows one student's homework to the checker as a full-screen dialog: name, finished and
 * unfinished task counts, a progress bar and a list of task elements. The activity, student item
 * and result callback come through the constructor and live only in fields, so an instance rebuilt
 * by the system dismisses itself. Tapping an element opens it: custom tasks first load the
 * student's answer, update its content status and open the custom-task screen, while other tasks
 * go through HomeworkTaskHelper. The callback fires only for elements clicked with hasCallback
 * set.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityResultHelper.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.statusbar.StatusBarUtils;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.AcResponse;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.model.bookview.task.ElementTask;
import com.quanevan.tyty.common.model.event.AnswerEvent;
import com.quanevan.tyty.common.model.event.EventType;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.CheckHomeworkInStudentAdapter;
import com.quanevan.tyty.inst.ui.group.homework.HomeworkTaskHelper;
import com.quanevan.tyty.inst.ui.group.homework.status.StudentStatusItem;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity_V;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;

import solid.ren.skinlibrary.b.h;

/**
 * 检查作业学生单个界面
 */

public class CheckHomeworkInStudentDialogFragment extends AppCompatDialogFragment {

    /**
     * Host used to open task screens; not restored when the system rebuilds the fragment.
     */
    private BaseActivity activity;
    private StudentStatusItem workcellStatus;
    private String subtitle;
    /**
     * Called with RESULT_OK when a task opened with hasCallback finishes; null when the
     * no-argument constructor was used.
     */
    private ActivityResultCallback callback;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * All four values are held in fields, not in fragment arguments, so none of them survives
     * recreation.
     */
    public CheckHomeworkInStudentDialogFragment(BaseActivity activity, StudentStatusItem studentStatusItem, String subtitle, ActivityResultCallback callback) {
        this.activity = activity;
        this.workcellStatus = studentStatusItem;
        this.subtitle = subtitle;
        this.callback = callback;
    }

    /** For the system, which makes the fragment again after a restart. */
    public CheckHomeworkInStudentDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // Made again by the system: the student and the callback are not kept, so the sheet closes.
        if (workcellStatus == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A titleless, full-screen, transparent window, with dimming turned off both by clearing
        // the flag and by a dimAmount of 0.
        Dialog dialog = new Dialog(getContext(),R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View decorView = window.getDecorView();
        decorView.setPadding(0,0,0,0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
        StatusBarUtils.setup(window);
        // When StatusBarUtils reports colour 0 for the window, the activity's status bar gets
        // colorPrimaryDark.
        if (StatusBarUtils.getStatusBarColor(window) == 0) {
            StatusBarUtils.setColor(getActivity(), R.color.colorPrimaryDark);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_data_student_statistics_task_detail_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews reads workcellStatus and its record without null checks.
        initViews(view);
    }


    public TextView nameText, finishedText, unfinishedText, percentageText, titleText;
    public CircleImageView photoView;
    public ProgressBar progressBar;

    private void initViews(View view) {

        nameText = view.findViewById(R.id.tv_name);
        photoView = view.findViewById(R.id.cell_photo);
        finishedText = view.findViewById(R.id.tv_finished);
        unfinishedText = view.findViewById(R.id.tv_unfinish);
        percentageText = view.findViewById(R.id.tv_percentage);
        progressBar = view.findViewById(R.id.complete_progress);
        titleText = view.findViewById(R.id.tv_title);

        nameText.setText(UserNameFormatter.format(workcellStatus.record.toUser));
        finishedText.setText(String.format(h.c(R.string.description_task_finished_num), workcellStatus.finishedCount));
        // Unfinished is totalCount minus finishedCount, e.g. 8 total and 3 finished shows 5.
        unfinishedText.setText(String.format(h.c(R.string.description_task_unfinish_num), workcellStatus.totalCount - workcellStatus.finishedCount));
        updateProgress(workcellStatus);

        view.findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);

        // With no subtitle the title keeps the layout's own text.
        if (subtitle != null) {
            titleText.setText(subtitle);
        }

        // The recycler must exist before refreshElements, which reads its adapter.
        initRecycler(view);
        initRefresh(view);

        refreshElements();
    }

    private void onBackClick(View v) {
        dismiss();
    }


    public void refreshElements() {
        // Skips quietly when the RecyclerView has no adapter yet; otherwise the elements come from
        // the current workcellStatus.
        CheckHomeworkInStudentAdapter adapter = (CheckHomeworkInStudentAdapter) recyclerView.getAdapter();
        if(adapter != null){
            adapter.setElements(workcellStatus.record.elements);
        }
    }

    /**
     * Swaps the student item, but only the element list is redrawn; name, counts and progress keep
     * the values initViews set.
     */
    public void setStatus(StudentStatusItem item){
        this.workcellStatus = item;
        refreshElements();
    }

    private void updateProgress(StudentStatusItem studentStatusItem) {
        int max = studentStatusItem.totalCount;
        int progress;
        // Equal counts mean complete and show 100 with the green bar; this includes 0 of 0.
        if(max == studentStatusItem.finishedCount) {
            progressBar.setProgressDrawable(h.b(R.drawable.student_level_progressbar_green_port));
            progressBar.setProgress(100);
            percentageText.setText(String.format(h.c(R.string.description_task_finished_per), 100));
        } else {
            try{
                // Integer percent, truncated: 3 of 8 gives 300 / 8 = 37; a zero total with a
                // non-zero finished count gives 0.
                progress = max>0?((studentStatusItem.finishedCount * 100) / max):0;
            } catch (NumberFormatException e){
                progress = 0;
                e.printStackTrace();
            }
            progressBar.setProgressDrawable(h.b(R.drawable.student_level_progressbar_white_port));
            progressBar.setProgress(progress);
            percentageText.setText(String.format(h.c(R.string.description_task_finished_per), progress));
        }
    }


    private void initRecycler(View view) {

        recyclerView = view.findViewById(R.id.recycler_view);

        // Starts without elements; refreshElements fills it at the end of initViews.
        CheckHomeworkInStudentAdapter adapter = new CheckHomeworkInStudentAdapter(null);

        adapter.setOnElementClickListener(this::onElementClick);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);
    }

    private void onElementClick(SElement elem, boolean hasCallback) {

        // Custom tasks need the student's answer first, so they go through getAnswer and
        // onAnswerLoaded.
        if (HomeworkTaskHelper.isCustomTask(elem.task.taskType)) {
            WorkcellApi.AnswerApi.getAnswer(elem.answer.contentId, (acResponse, e) -> {
                onAnswerLoaded(elem, hasCallback, acResponse, e);
            });
        }
        else {
           // Without hasCallback a no-op callback is passed, so the helper always gets a non-null
           // one.
           HomeworkTaskHelper.openElement(activity,elem,workcellStatus.record.toUser,workcellStatus.record.assignmentId,hasCallback?callback:CheckHomeworkInStudentDialogFragment::ignoreResult);
        }
    }

    private static void ignoreResult(int resultCode, Intent data){}

    private void onAnswerLoaded(SElement elem, boolean hasCallback, AcResponse acResponse, Exception e) {
        // Nothing opens when the answer request fails.
        if (ResponseChecker2.check(acResponse, e, h.c(R.string.description_hqzy))) {
            String answerId = acResponse.answer.id;
            // The status update is sent and not waited for; the custom-task screen opens right
            // away.
            updateContentStatus(answerId, elem.answer.contentId, elem.answer.contentType);
            // The done flag from the finish callback is passed on, but only hasCallback decides
            // whether the caller hears of it.
            DoCustomTaskActivity_V.startWithFinishCallback(activity,
                    new ElementTask(
                            new TaskElement(elem,
                                    workcellStatus.record.assignmentId),
                    true),acResponse.answer,done -> onTaskResult(hasCallback,done));
        }
    }

    private void onTaskResult(boolean hasCallback, boolean done){
        if(hasCallback){
            // Only RESULT_OK is sent; there is no result data.
            callback.onActivityForResult(Activity.RESULT_OK,null);
        }
    }

    public void updateContentStatus(String answerId, String contentId, eContentType contentType) {
        WorkcellApi.GroupWorkcellApi.updateContentStatus(contentId, contentType, (result, e) -> onContentStatusUpdated(answerId,result,e));
    }

    private void onContentStatusUpdated(String answerId,ServiceResult result,Exception e) {
        // On success an ANSWER_CHANGED event with the answer id goes out on the app event bus for
        // any listener to react.
        if (ResponseChecker2.check(getActivity(), result, e, ""))
        {
           AnswerEvent event = AnswerEvent.of(answerId);
           AppGlobals.appServices.eventBus.dispatch(EventType.ANSWER_CHANGED, event);
        }
    }

    private void initRefresh(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.c(false);
        refreshLayout.b(false);
        refreshLayout.a(CheckHomeworkInStudentDialogFragment::ignoreRefresh);
    }

    /**
     * Empty body, so the listener registered with it does nothing.
     */
    private static void ignoreRefresh(j refreshLayout) {}
}
