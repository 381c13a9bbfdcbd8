/*
 * Drives a home screen list with two rows: an achievement row (star points, today's study time,
 * learned days and four shortcut icons) and a row with a horizontal list of recent usage records.
 * update stores both data sets in a HomeDataStore and refreshes the list. Each view holder reads
 * its row's data back from the store by adapter position. Taps on icons, records, "more" and the
 * empty-state button are passed to the HomeLearningListener given at construction.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.home.HomeDataStore;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class HomeLearningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The store is created once and is only cleared and refilled by update. getItemCount,
     * getItemViewType and both bind methods all read from it.
     */
    private final HomeDataStore dataStore = new HomeDataStore();
    private final HomeLearningAdapter.HomeLearningListener listener;

    public HomeLearningAdapter(HomeLearningAdapter.HomeLearningListener listener) {
        this.listener = listener;
    }

    /**
     * Either response may be null, because the achievement bind checks each one before use. The
     * keys 0 and 1 passed to add match the view types that onCreateViewHolder handles.
     */
    public void update(GetAchievementResponse actualResponse, StudyClockRecordResponse todayResponse, List<SUserUsageRecord> list) {
        dataStore.clear();
        // Both responses share one row, so they are packed into a SparseArray at keys 0 and 1.
        // AchievementViewHolder.bind reads them back in that order.
        SparseArray array = new SparseArray(2);
        array.append(0, actualResponse);
        array.append(1, todayResponse);
        dataStore.add(0, array);
        dataStore.add(1, list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return dataStore.getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new AchievementViewHolder(parent);
            case 1:
                return new MyCourseViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder fetches its own data from dataStore through getAdapterPosition, so position
        // is not passed to bind.
        if (holder instanceof AchievementViewHolder) {
            ((AchievementViewHolder) holder).bind();
        } else if (holder instanceof MyCourseViewHolder) {
            ((MyCourseViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        return dataStore.size();
    }

    /**
     * Counts above 9999 are shortened with integer division, which drops the remainder. Example:
     * 12345 becomes "12k", 10000 becomes "10k", and 9999 stays "9999".
     */
    private String formatCount(int count) {
        if (count > 9999) {
            return (count / 1000) + "k";
        }
        return String.valueOf(count);
    }

    public class AchievementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View starContainer;
        private TextView starText, todayStudyText, todayStudyUnitText, totalStudyText;
        private ImageView courseIcon, examIcon, aiIcon, classIcon;

        public AchievementViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_mine_achievement, parent, false));
        }

        public AchievementViewHolder(View itemView) {
            super(itemView);
            starContainer = itemView.findViewById(R.id.star_container);
            starText = itemView.findViewById(R.id.tv_star);
            todayStudyText = itemView.findViewById(R.id.tv_today_study);
            todayStudyUnitText = itemView.findViewById(R.id.tv_today_study_unit);
            totalStudyText = itemView.findViewById(R.id.tv_total_study);
            courseIcon = itemView.findViewById(R.id.study_course_iv);
            examIcon = itemView.findViewById(R.id.study_exam_iv);
            aiIcon = itemView.findViewById(R.id.study_ai_iv);
            classIcon = itemView.findViewById(R.id.study_class_iv);

            courseIcon.setOnClickListener(this);
            examIcon.setOnClickListener(this);
            aiIcon.setOnClickListener(this);
            classIcon.setOnClickListener(this);

            // When AI study is enabled, the AI icon is shown and the other three icons use the
            // larger drawables. When it is disabled, the AI icon is hidden and the small drawables
            // are used. This is decided once, when the holder is created.
            if (DeviceFlags.isAiStudyEnabled()) {
                aiIcon.setVisibility(View.VISIBLE);
                h.a(courseIcon, R.drawable.icon_study_course_portrait);
                h.a(examIcon, R.drawable.icon_study_exam_portrait);
                h.a(classIcon, R.drawable.icon_study_class_portrait);
            } else {
                aiIcon.setVisibility(View.GONE);
                h.a(courseIcon, R.drawable.icon_study_course_small_portrait);
                h.a(examIcon, R.drawable.icon_study_exam_small_portrait);
                h.a(classIcon, R.drawable.icon_study_small_class_portrait);
            }
        }

        /**
         * Each response is checked on its own, so when one is null the views for it keep whatever
         * text they had before.
         */
        public void bind() {
            SparseArray array = (SparseArray) dataStore.getItem(getAdapterPosition());
            GetAchievementResponse actualResponse = (GetAchievementResponse) array.get(0);
            StudyClockRecordResponse todayResponse = (StudyClockRecordResponse) array.get(1);
            if (actualResponse != null) {
                starText.setText(formatCount(actualResponse.totalPoints));
            }
            if (todayResponse != null) {
                String todayStudyTime, todayStudyUnit;
                // learnTimeDur is shown in seconds below 60 and in whole minutes from 60 up, using
                // integer division. Example: 45 shows "45" with the seconds unit, and 150 shows
                // "2" with the minutes unit.
                if (todayResponse.today.learnTimeDur < 60) {
                    todayStudyTime = String.valueOf(todayResponse.today.learnTimeDur);
                    todayStudyUnit = h.c(R.string.description_miao);
                } else {
                    todayStudyTime = String.valueOf(todayResponse.today.learnTimeDur / 60);
                    todayStudyUnit = h.c(R.string.description_f_zhong);
                }
                todayStudyText.setText(todayStudyTime);
                todayStudyUnitText.setText(todayStudyUnit);
                totalStudyText.setText(String.valueOf(todayResponse.learnDays));
            }
        }

        @Override
        public void onClick(View v) {
            // The four icon ids each map to their own listener callback. Clicks from any other
            // view do nothing.
            if (v.getId() == R.id.study_course_iv) {
                listener.onCourseClick();
            } else if (v.getId() == R.id.study_exam_iv) {
                listener.onExamClick();
            } else if (v.getId() == R.id.study_ai_iv) {
                listener.onAiClick();
            } else if (v.getId() == R.id.study_class_iv) {
                listener.onClassClick();
            }
        }
    }

    public class MyCourseViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private View moreView;

        public MyCourseViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_home_learning_course, parent, false));
        }

        public MyCourseViewHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // Horizontal padding of 20 on each side, with clipToPadding off, lets the cards scroll
            // through the padded area instead of being cut at its edge.
            recyclerView.setPadding(com.zhy.autolayout.c.b_2.a(20), 0, com.zhy.autolayout.c.b_2.a(20), 0);
            recyclerView.setClipToPadding(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            moreView.setOnClickListener(v -> onMoreClick(v));
        }

        private void onMoreClick(View v) {
            listener.onMore();
        }

        public void bind() {
            // The inner adapter is built only on the first bind. At that point btn_look_around is
            // looked up in the view returned by r() and wired to onLookAround. Later binds hand
            // the new list to a(list) instead of creating a new adapter.
            List<SUserUsageRecord> list = (List<SUserUsageRecord>) dataStore.getItem(getAdapterPosition());
            UsageRecordAdapter adapter = (UsageRecordAdapter) recyclerView.getAdapter();
            if (adapter == null) {
                adapter = new UsageRecordAdapter(list);
                adapter.a(recyclerView);
                adapter.e(R.layout.home_training_no_data_layout);
                View view = adapter.r();
                View lookAround = view.findViewById(R.id.btn_look_around);
                lookAround.setOnClickListener(v -> onLookAroundClick(v));
            } else {
                adapter.a(list);
            }
            recyclerView.setAdapter(adapter);
        }

        private void onLookAroundClick(View v) {
            listener.onLookAround();
        }

        /**
         * Binds each SUserUsageRecord to a card showing its title and cover image, loaded with the
         * global image loader. A tap on the card container reports the record to the outer
         * listener.
         */
        class UsageRecordAdapter extends BaseQuickAdapter<SUserUsageRecord, BaseViewHolder> {

            public UsageRecordAdapter(List<SUserUsageRecord> data) {
                super(R.layout.include_home_learning_course_item, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, SUserUsageRecord item) {
                helper.a(R.id.tv_title, item.mediaTitle);
                ImageView imageView = helper.b(R.id.iv_book_cover);
                AppGlobals.imageLoader.displayImage(item.mediaCover, imageView);
                View container = helper.b(R.id.container);
                container.setOnClickListener(v -> onItemClick(item, v));
            }

            private void onItemClick(SUserUsageRecord item, View v) {
                listener.onRecordClick(item);
            }
        }
    }

    /**
     * Receives every user action from the home learning list: the four shortcut icons, the
     * empty-state button, a tapped usage record and the "more" link.
     */
    public interface HomeLearningListener {

        void onCourseClick();

        void onExamClick();

        void onAiClick();

        void onClassClick();

        void onLookAround();

        void onRecordClick(SUserUsageRecord item);

        void onMore();

    }

}
