/*
 * Builds a page of two tab buttons over a list, loads the follow-up traces of the chosen tab into
 * PotentialFollowCell rows, and reacts to actions the cells post on the event bus under id 95. The
 * remark flag remembers which tab is shown, so a finished trace reloads the same tab. The listener
 * is added in onCreate and removed in onDestroy, so events stop reaching a destroyed screen.
 */
package com.quanevan.tyty.inst.ui.follow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.EventCenter;
import com.quanevan.tyty.common.ui.adapter.base.CellFactory;
import com.quanevan.tyty.commonqp.customview.CommonHintDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PotentialFollowCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * The follow-up of prospective students: the plans and records of the follow-ups, or the remarks,
 * in PotentialFollowCell rows. A plan's help tells what plans are; its operation marks it done.
 */
public class PotentialFollowActivity extends ViewBaseActivity {

    private ListView listView;
    private boolean remark;
    /**
     * Kept in a field so the same listener object can be removed in onDestroy; the payload must be
     * a TraceAction or the cast fails.
     */
    private final EventCenter.Listener traceAction = (id, payload) -> onTraceAction((PotentialFollowCell.TraceAction) payload);

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, PotentialFollowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.app_follow_manage)}));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        // Each tab gets zero width and weight 1, so the two buttons share the row equally; the
        // follow-record tab loads with the flag false, the remark tab with it true.
        tabs.addView(tab(R.string.section_title_follow_record, false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(tab(R.string.title_remark_record, true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        page.addView(tabs);
        listView = new ListView(this);
        // Zero height with weight 1 lets the list fill the height left under the tabs.
        page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        getContentContainer().addView(page);
        AppGlobals.appServices.eventBus.addListener(95, traceAction);
        // The follow-record tab is shown first.
        load(false);
    }

    private Button tab(int titleRes, boolean remark) {
        Button tab = new Button(this);
        tab.setText(h.c(titleRes));
        tab.setOnClickListener(v -> load(remark));
        return tab;
    }

    private void load(boolean remark) {
        this.remark = remark;
        // The cell factory is chosen by the same flag as the request, so rows match the list they
        // show.
        CellFactory<PotentialFollowCell> cells = PotentialFollowCell.createFactory(remark);
        WorkcellApi.followService.getTraces(remark, (response, e) -> {
            if (ResponseChecker2.check(this, response, e, h.c(R.string.app_follow_manage))) {
                listView.setAdapter(new ArrayAdapter<SIntendTraceList.SIntendTrace>(this, 0, response.traces) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Recycled rows are rebound rather than rebuilt; the 0 layout resource is
                        // never used because this getView makes its own rows.
                        View row = convertView != null ? convertView : cells.createCellView(getLayoutInflater(), parent);
                        cells.bindCell(position, getItem(position), row, false);
                        return row;
                    }
                });
            }
        });
    }

    private void onTraceAction(PotentialFollowCell.TraceAction action) {
        // Action type 2 shows the help on follow plans; every other type finishes the trace and,
        // on a passed check, reloads the current tab.
        if (action.actionType == 2) {
            CommonHintDialog.showHint(this, h.c(R.string.section_title_follow_plan), h.c(R.string.description_follow_plan_help), h.c(R.string.button_q_ding), null, android.view.Gravity.START, -1);
        } else {
            WorkcellApi.followService.finishTrace(action.trace.traceId, (result, e) -> {
                if (ResponseChecker2.check(this, result, e, h.c(R.string.button_follow_done), true)) {
                    load(remark);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        AppGlobals.appServices.eventBus.removeListener(95, traceAction);
        super.onDestroy();
    }
}
