/*
 * Loads a ranking through a RankPresenter for a class and a crowd scope, and draws it as a column
 * of text rows. rankType comes from the constructor and timeScope from initTimeScope; reloadRank
 * fetches with both and keeps the result in ranks. Rows are drawn only once both the ranks and the
 * list view exist, so reloadRank and initRankList work in either order.
 */
package com.quanevan.tyty.qpinst.ui.group.rank;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SRankItem;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A ranking list: each place with the user and its count, for the rank type and time scope set.
 */
public class RankListPanel extends BaseSubview {

    protected eRankType rankType;
    protected eTimeScope timeScope;
    private final RankPresenter presenter;
    private LinearLayout rankList;
    private List<SRankItem> ranks;

    public RankListPanel(BaseActivity activity, RankPresenter.eFrom from, SGroupInfo group, eCrowdScope scope, eRankType rankType) {
        super(activity, R.layout.panel_rank_list);
        this.rankType = rankType;
        presenter = new RankPresenter(group, scope);
        // Runs inside the constructor, so an override runs before the subclass's own field
        // initializers and constructor body.
        initTimeScope();
    }

    @Override
    public void initView() {
    }

    protected void initTimeScope() {
        // By default the ranking covers all time.
        timeScope = eTimeScope.all;
    }

    protected void reloadRank() {
        presenter.load(rankType, timeScope, (response, e) -> {
            // When the check fails, the ranks already loaded stay shown.
            if (ResponseChecker2.check(getActivity(), response, e, h.c(R.string.title_rank))) {
                ranks = response.ranks;
                showRanks();
            }
        });
    }

    /** The list shows the ranks loaded so far and those that arrive later. */
    protected void initRankList() {
        rankList = findView(R.id.rank_list);
        showRanks();
    }

    private void showRanks() {
        // Returns early until both the view and the data are present; the later call draws the
        // rows.
        if (rankList == null || ranks == null) {
            return;
        }
        // Old rows are cleared first, so a reload replaces the rows instead of adding to them.
        rankList.removeAllViews();
        for (SRankItem item : ranks) {
            TextView row = new TextView(getActivity());
            // Each row formats the place, the formatted user name and the value.
            row.setText(String.format(h.c(R.string.description_rank_row), item.rank, UserNameFormatter.format(item.user), item.value));
            row.setTextColor(h.a(R.color.task_text));
            rankList.addView(row);
        }
    }

    /** Takes the panel off its screen. */
    public void release() {
        // Removes the root view from its parent only while it is attached, so a second call does
        // nothing.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
