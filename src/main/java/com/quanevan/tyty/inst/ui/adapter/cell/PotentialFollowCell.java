/*
 * Shows one follow-up trace entry in a list that acts as either a follow record or a remark
 * record. createFactory builds cells and marks each with the chosen mode after its view is made,
 * and createView inflates the row and sets the cell as the root's tag. bindData fills text, tags,
 * the section title and a five-column photo grid from an SIntendTrace. Clicking the help or
 * operation icon posts a TraceAction on the app event bus under event 95, and tapping a thumbnail
 * opens all of the entry's photos in the attachments viewer.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.service.user.model.eTraceStatus;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.TextHelper;
import com.quanevan.tyty.common.ui.adapter.base.CellFactory;
import com.quanevan.tyty.common.ui.adapter.base.ClassCellFactory;
import com.quanevan.tyty.common.ui.adapter.base.ICell;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class PotentialFollowCell implements ICell {

    /** Set by the factory that made the cell, so each list keeps its own mode. */
    private boolean remarkMode;
    private TextView timeText;
    private TextView tracerText;
    private TextView courseText;
    private TextView subjectText;
    private TextView contentText;
    private TextView cancelReasonText;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView titleText;
    private TextView statusText;
    private ImageView helpIcon;
    private ImageView operationIcon;
    private RecyclerView pictureList;
    private View titleLayout;
    private View timeLine;

    private Context context;
    private final List<String> pictures = new ArrayList<>();
    private TraceImageAdapter imageAdapter;

    public static CellFactory<PotentialFollowCell> createFactory(boolean remark) {
        // The mode is set after super.createCellView because that call makes both the cell and its
        // view. The cell is reached through the root tag that createView sets.
        return new ClassCellFactory<PotentialFollowCell>(PotentialFollowCell.class) {
            @Override
            public View createCellView(LayoutInflater inflater, ViewGroup parent) {
                View view = super.createCellView(inflater, parent);
                ((PotentialFollowCell) view.getTag()).remarkMode = remark;
                return view;
            }
        };
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup vg) {
        // The context is kept for the photo grid's layout manager and for opening the photo
        // viewer, which casts it to BaseActivity.
        this.context = vg.getContext();
        CellLayout layout = new CellLayout(vg.getContext(), R.dimen.list_cell_h);
        // Background, decoration and padding are cleared so the inflated content fills the row.
        layout.getRoot().setBackground(null);
        layout.setDecorated(false);
        View view = layout.inflateContent(1.0F, R.layout.cell_potential_follow);

        titleText = view.findViewById(R.id.tv_title);
        timeText = view.findViewById(R.id.tv_time);
        tracerText = view.findViewById(R.id.tv_tracer);
        courseText = view.findViewById(R.id.tv_course);
        subjectText = view.findViewById(R.id.tv_subject);
        contentText = view.findViewById(R.id.tv_content);
        cancelReasonText = view.findViewById(R.id.tv_cancel_reason);
        tag1Text = view.findViewById(R.id.tv_tag1);
        tag2Text = view.findViewById(R.id.tv_tag2);
        statusText = view.findViewById(R.id.tv_status);
        helpIcon = view.findViewById(R.id.iv_help);
        operationIcon = view.findViewById(R.id.iv_operation);
        pictureList = view.findViewById(R.id.rv_images);
        titleLayout = view.findViewById(R.id.title_layout);
        timeLine = view.findViewById(R.id.time_line);

        // createFactory relies on this tag to reach the cell.
        layout.getRoot().setTag(this);
        layout.getRoot().setPadding(0, 0, 0, 0);
        return layout.getRoot();
    }

    @Override
    public void bindData(int idx, Object data, boolean isSelected) {
        if (data instanceof SIntendTraceList.SIntendTrace) {
            SIntendTraceList.SIntendTrace trace = (SIntendTraceList.SIntendTrace) data;
            // Remark mode uses a different label before the tracer's nickname.
            String tracerPrefix = remarkMode
                    ? h.c(R.string.description_bzr_sub) + trace.tracerNickname
                    : h.c(R.string.description_gjr_sub) + trace.tracerNickname;

            // Pending plans show their planned time. All other entries show their creation time.
            timeText.setText(isPlanPending(trace) ? trace.planTime : trace.tmCreate);
            tracerText.setText(tracerPrefix);
            // Status is shown only outside remark mode.
            statusText.setVisibility(remarkMode ? View.GONE : View.VISIBLE);
            statusText.setText(trace.traceStatusDesc);
            tag1Text.setText(trace.traceModeDesc);
            tag2Text.setText(trace.traceStageDesc);
            contentText.setText(TextUtils.isEmpty(trace.content) ? "" : trace.content);
            contentText.setVisibility(TextUtils.isEmpty(trace.content) ? View.GONE : View.VISIBLE);

            // The reason text is always built, even with no cancel content, but is shown only for
            // cancelled traces.
            String reason = h.c(R.string.description_qxyy_sub) + trace.cancelContent;
            cancelReasonText.setText(reason);
            cancelReasonText.setVisibility(isCancelled(trace) ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(trace.courseName)) {
                courseText.setText(trace.courseName);
                courseText.setVisibility(View.VISIBLE);
            } else {
                courseText.setVisibility(View.GONE);
            }

            // For example, subjects Math and Art give the prefix followed by "Math  Art  ", with
            // two spaces after each subject.
            if (trace.subjectList != null && !trace.subjectList.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append(h.c(R.string.description_stxk_sub));
                for (String subject : trace.subjectList) {
                    sb.append(subject).append("  ");
                }
                subjectText.setText(sb.toString());
                subjectText.setVisibility(View.VISIBLE);
            } else {
                subjectText.setVisibility(View.GONE);
            }

            tag1Text.setVisibility(TextHelper.isBlank(trace.traceModeDesc) ? View.GONE : View.VISIBLE);
            tag2Text.setVisibility(TextHelper.isBlank(trace.traceStageDesc) ? View.GONE : View.VISIBLE);
            // For pending plans the time line is hidden and the operation icon shown. For records
            // it is the reverse.
            timeLine.setVisibility(isPlanPending(trace) ? View.GONE : View.VISIBLE);
            operationIcon.setVisibility(isPlanPending(trace) ? View.VISIBLE : View.GONE);

            // Only the first item of a section shows the title row. Remark mode always uses the
            // remark title. Otherwise pending plans get the plan title and all other entries the
            // record title.
            if (trace.isFirstItem) {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setText(h.c(remarkMode
                        ? R.string.title_remark_record
                        : isPlanPending(trace) ? R.string.section_title_follow_plan : R.string.section_title_follow_record));
                helpIcon.setVisibility(isPlanPending(trace) ? View.VISIBLE : View.GONE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            if (trace.pictureList != null && !trace.pictureList.isEmpty()) {
                // A new adapter and grid layout manager are set on every bind. The adapter reads
                // the shared pictures list, which is refilled below before it is notified.
                imageAdapter = new TraceImageAdapter();
                pictureList.setVisibility(View.VISIBLE);
                pictureList.setAdapter(imageAdapter);
                pictureList.setLayoutManager(new GridLayoutManager(context, 5));
                // A recycled cell already carries its divider
                if (pictureList.getItemDecorationCount() == 0) {
                    pictureList.addItemDecoration(new CommonItemDivider(b_2.d(0), b_2.d(15)));
                }
                pictures.clear();
                pictures.addAll(trace.pictureList);
                imageAdapter.notifyDataSetChanged();
            } else {
                pictureList.setVisibility(View.GONE);
            }

            // Listeners are replaced on each bind so they capture the trace now shown in a
            // recycled cell.
            helpIcon.setOnClickListener(v -> onHelpClick(trace, v));
            operationIcon.setOnClickListener(v -> onOperationClick(trace, v));
        }
    }

    @Override
    public void onSelectionChanged(boolean isSelected) {
    }

    private static void onHelpClick(SIntendTraceList.SIntendTrace trace, View view) {
        // Help actions carry type 2 and no view.
        AppGlobals.appServices.eventBus.post(95, new TraceAction(trace, 2));
    }

    private void onOperationClick(SIntendTraceList.SIntendTrace trace, View view) {
        // Operation actions carry type 1 and the icon view, so a receiver gets the view that was
        // tapped.
        AppGlobals.appServices.eventBus.post(95, new TraceAction(trace, operationIcon, 1));
    }

    // Hanging and overdue traces are shown as plans rather than records
    private boolean isPlanPending(SIntendTraceList.SIntendTrace trace) {
        // The constant's state is the receiver of equals, so a null traceStatus simply gives
        // false.
        return eTraceStatus.HANGING.mState.equals(trace.traceStatus) ||
               eTraceStatus.OVERDUE.mState.equals(trace.traceStatus);
    }

    private boolean isCancelled(SIntendTraceList.SIntendTrace trace) {
        return eTraceStatus.CANCEL.mState.equals(trace.traceStatus);
    }

    public void openPictures(BaseActivity context, int initialPosition) {
        // Each current picture URL becomes a PagePhoto attachment in list order, so
        // initialPosition indexes the same list the grid shows.
        CustomAttachesActivity.AttachmentList attaches = new CustomAttachesActivity.AttachmentList();
        for (String path : pictures) {
            CustomAttachesActivity.Attachment item = new CustomAttachesActivity.Attachment();
            item.url = path;
            item.fileType = eFileType.PagePhoto;
            attaches.add(item);
        }
        CustomAttachesActivity.start(context, initialPosition, attaches, (code, data) -> onPicturesResult(code, data));
    }

    private static void onPicturesResult(int code, Intent data) {
    }

    /**
     * An inner class, so it reads the outer cell's pictures list and context. Its item count
     * follows that list.
     */
    class TraceImageAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImage((TraceImageHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }

        public TraceImageHolder newHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trace_info_image, null);
            return new TraceImageHolder(view);
        }

        public void bindImage(TraceImageHolder holder, final int position) {
            // The position bound here is the one opened when the thumbnail is tapped.
            AppGlobals.imageLoader.displayImage(pictures.get(position), holder.thumbnail);
            holder.thumbnail.setOnClickListener(v -> openImage(position, v));
        }

        private void openImage(int position, View view) {
            // The cell's context must be a BaseActivity, or this cast fails.
            openPictures((BaseActivity) context, position);
        }
    }

    static class TraceImageHolder extends RecyclerView.ViewHolder {
        RoundImageView thumbnail;

        public TraceImageHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_trace);
        }
    }

    /**
     * Event payload posted under event 95. In this cell, actionType 1 marks the operation icon and
     * 2 the help icon, and view stays null for help actions.
     */
    public static class TraceAction {
        public SIntendTraceList.SIntendTrace trace;
        public int actionType;
        public View view;

        public TraceAction(SIntendTraceList.SIntendTrace trace, int actionType) {
            this.trace = trace;
            this.actionType = actionType;
        }

        public TraceAction(SIntendTraceList.SIntendTrace trace, View view, int actionType) {
            this.trace = trace;
            this.view = view;
            this.actionType = actionType;
        }
    }
}
