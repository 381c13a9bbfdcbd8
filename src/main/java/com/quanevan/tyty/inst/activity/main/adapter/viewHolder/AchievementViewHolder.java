/*
 * Builds the fixed achievement row of the home page: a mall card, a course report card and an
 * achievement card, plus star, flower and medal counters whose text the owner fills through
 * AchievementTextCallback. The constructor inflates the layout, looks up every view, hands the
 * counters to the callback, sizes the labels for the current language and then calls
 * bindClickListeners. Each card and icon forwards a SubassemblyBean to the shared
 * ModuleClickListener, and only card taps are also recorded by the global click tracker.
 */
package com.quanevan.tyty.inst.activity.main.adapter.viewHolder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eModuleShapeType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.adapter.ModuleClickListener;
import com.zhy.autolayout.AutoCardView;

import java.util.HashMap;

import solid.ren.skinlibrary.b.h;

public class AchievementViewHolder extends RedDotRecycleViewHolder {

    private TextView starText;
    private TextView flowerText;
    private TextView medalText;

    private TextView mallText;
    private ColorFiltImageView mallIcon;
    private AutoCardView mallCard;

    private TextView courseReportText;
    private ColorFiltImageView courseReportIcon;
    private AutoCardView courseReportCard;

    private TextView achievementText;
    private ColorFiltImageView achievementIcon;
    private AutoCardView achievementCard;

    private ModuleClickListener clickListener;

    public AchievementViewHolder(ViewGroup parent, Context context, HashMap<eMainItemActionType, TextView> redDots,
                                 AchievementTextCallback achievementCallback, ModuleClickListener clickListener) {
        super(LayoutInflater.from(context).inflate(R.layout.item_main_four_home_page_achievement, parent, false), redDots);

        this.starText = itemView.findViewById(R.id.tv_star);
        this.flowerText = itemView.findViewById(R.id.tv_flower);
        this.medalText = itemView.findViewById(R.id.tv_medal);

        this.mallText = itemView.findViewById(R.id.tv_mall);;
        this.mallIcon = itemView.findViewById(R.id.iv_mall);;
        this.mallCard = itemView.findViewById(R.id.ac_mall);;

        this.courseReportText = itemView.findViewById(R.id.tv_course_report);
        this.courseReportIcon = itemView.findViewById(R.id.iv_course_report);
        this.courseReportCard = itemView.findViewById(R.id.ac_course_report);

        this.achievementText = itemView.findViewById(R.id.tv_achievement);
        this.achievementIcon = itemView.findViewById(R.id.iv_achievement);
        this.achievementCard = itemView.findViewById(R.id.ac_achievement);

        this.clickListener = clickListener;

        // The callback sees these three views only here, at construction; nothing else in the
        // class hands them out again.
        if (achievementCallback != null) {
            achievementCallback.showAchievementTexts(starText, flowerText, medalText);
        }

        h.a( mallText, R.string.button_school_mall);
        h.a( courseReportText, R.string.button_ktbg);
        h.a( achievementText, R.string.button_xxcj);

        // Labels use 18 before width scaling when the app language is English and 24 for any other
        // language, so an English label ends up at scaleWidth(18) pixels.
        mallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.screen.scaler.scaleWidth(eLan.en.equals(AppGlobals.settings.language) ? 18 : 24));
        courseReportText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.screen.scaler.scaleWidth(eLan.en.equals(AppGlobals.settings.language) ? 18 : 24));
        achievementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.screen.scaler.scaleWidth(eLan.en.equals(AppGlobals.settings.language) ? 18 : 24));

        bindClickListeners();
    }

    /**
     * Public so it can be rerun: each call replaces all six listeners and re-reads the course
     * report permission.
     */
    public void bindClickListeners() {
        // Mall and achievement get one fresh bean for the card and another for the icon, each
        // carrying only its action type, while the course report pair below shares a single bean.
        mallCard.setOnClickListener(createClickListener(new SubassemblyBean(eMainItemActionType.mall), true));
        mallIcon.setOnClickListener(createClickListener(new SubassemblyBean(eMainItemActionType.mall), false));

        // Only this bean is given a shape, a title and an icon name, so the click handler receives
        // a fully described square module rather than a bare action type.
        SubassemblyBean bean = new SubassemblyBean(eMainItemActionType.course_report);
        bean.setModuleShapeType(eModuleShapeType.square);
        bean.setTitleAndIcon( h.c(R.string.button_ktbg), "ls_main_icon_ktbg");
        courseReportCard.setOnClickListener(createClickListener(bean, true));
        courseReportIcon.setOnClickListener(createClickListener(bean, false));

        achievementCard.setOnClickListener(createClickListener(new SubassemblyBean(eMainItemActionType.learn_situaction), true));
        achievementIcon.setOnClickListener(createClickListener(new SubassemblyBean(eMainItemActionType.learn_situaction), false));

        // Hiding uses GONE, so the course report card takes no space in the row while the
        // permission hides it.
        if (MainDataHelper.isHiddenByPermission(eMainItemActionType.course_report)) {
            courseReportCard.setVisibility(View.GONE);
        } else {
            courseReportCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener captures the bean and the flag; with logClick true the click is recorded by the
     * global tracker first, then the bean goes to the ModuleClickListener if one was supplied.
     */
    public View.OnClickListener createClickListener(final SubassemblyBean bean, final boolean logClick) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logClick) {
                    AppGlobals.clickTracker.record();
                }
                if (clickListener != null) {
                    clickListener.onModuleClick(bean);
                }
            }
        };
    }

    public interface AchievementTextCallback {

        void showAchievementTexts(TextView starText, TextView flowerText, TextView medalText);
    }
}
