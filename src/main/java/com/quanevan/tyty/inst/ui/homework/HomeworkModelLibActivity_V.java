/*
 * Shows a vertical list of homework models fetched for one workcell type, one text row per model.
 * When the screen was started with a group id, tapping a row opens a date dialog. Confirming the
 * dialog posts the model to that group as a new group workcell and closes the screen on success.
 * The workcell type, group id and group title travel only as Intent extras, and later code reads
 * them back from getIntent() rather than keeping them in fields.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SWorkcellDetail;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.homework.dialog.EditTaskTimeDialog;

import solid.ren.skinlibrary.b.h;

/**
 * The library of homework models to assign from: with a class given, a tapped model is assigned
 * to it for the days picked.
 */
public class HomeworkModelLibActivity_V extends ViewBaseActivity {

    private static final String EXTRA_TYPE = "workcellType";
    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_GROUP_TITLE = "groupTitle";

    /**
     * Starts with no type and no group, so the rows are listed but a tap does nothing, because
     * assign returns early without a group id.
     */
    public static void start(BaseActivity activity) {
        start(activity, null, null, null);
    }

    /**
     * Passes a type but no group, so the list is filtered by type but is still read-only.
     */
    public static void launch(BaseActivity activity, eWorkcellType workcellType) {
        start(activity, workcellType, null, null);
    }

    public static void start(BaseActivity activity, eWorkcellType workcellType, String groupId, String groupTitle) {
        Intent intent = new Intent(activity, HomeworkModelLibActivity_V.class);
        // Any of these extras may be null; putExtra stores the null, and the getters later return
        // null for it.
        intent.putExtra(EXTRA_TYPE, workcellType);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_TITLE, groupTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header reuses the same string resource that is used as the error context for the
        // fetch below.
        setBackHeader(h.c(R.string.button_assign_from_model_lib));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        getContentContainer().addView(list);
        // The type is read back as a Serializable and cast; a null type is passed straight to
        // getModels.
        WorkcellApi.GroupWorkcellApi.getModels((eWorkcellType) getIntent().getSerializableExtra(EXTRA_TYPE), (response, e) -> {
            if (ResponseChecker2.check(this, response, e, h.c(R.string.button_assign_from_model_lib))) {
                // The rows are added only after the fetch succeeds, so a failed fetch leaves the
                // list empty under the header.
                for (SWorkcellDetail model : response.models) {
                    TextView row = new TextView(this);
                    // The padding values are raw pixels, not dp.
                    row.setPadding(32, 24, 32, 24);
                    // Each row shows the title on one line and the description on the next.
                    row.setText(model.title + "\n" + model.description);
                    row.setOnClickListener(v -> assign(model));
                    list.addView(row);
                }
            }
        });
    }

    /**
     * Asks for the dates and title, then assigns the model to the group from the Intent.
     */
    private void assign(SWorkcellDetail model) {
        String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // Without a target group there is nothing to assign the model to, so the tap is ignored.
        if (groupId == null) {
            return;
        }
        String today = DateUtils.Companion.today();
        // The dialog opens with today as both the start and the end date, and with the model's
        // title as the proposed title.
        new EditTaskTimeDialog(this).showEdit(h.c(R.string.title_assign_task), getIntent().getStringExtra(EXTRA_GROUP_TITLE), model.title, true, today, today, (startDate, endDate, title) -> {
            SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
            // The model's workcellId, the group and the values returned by the dialog make up the
            // request; its other fields are left unset.
            argu.workcellId = model.workcellId;
            argu.groupId = groupId;
            argu.title = title;
            argu.startDate = startDate;
            argu.endDate = endDate;
            WorkcellApi.GroupWorkcellApi.postGroupWorkcell(argu, (result, error) -> {
                // The screen closes only when the request succeeds; on failure it stays open so
                // another model can be tried.
                if (ResponseChecker2.check(this, result, error, h.c(R.string.title_assign_task), true)) {
                    finish();
                }
            });
        });
    }
}
