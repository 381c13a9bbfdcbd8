/*
 * Lets a new account pick the subjects it registers for and then registers it. start() packs the
 * phone, password and subject list into the intent and launches for a result. onCreate decodes the
 * list into a multiple-choice ListView whose rows follow subjects.subjects, and register() maps
 * the checked rows back to subjects before calling the register service. Once a response passes
 * the check, RESULT_CLOSE is set before either the failure dialog or the success dialog appears,
 * so the result is the same whichever dialog finishes the screen.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.InstSubject;
import com.quanevan.service.social.model.InstSubjectsInfoRes;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks the subjects that a new account registers for, and registers it. Once registered it
 * returns 703506 so that the registration screen closes too.
 */
public class INSTSelectSubjectsActivity extends BaseActivity {

    /**
     * Set through setResult only after a registration response passes the check, whether or not
     * some subjects failed.
     */
    public static final int RESULT_CLOSE = 703506;

    private InstSubjectsInfoRes subjects;
    private ListView listView;

    /**
     * The subject list travels as a Gson JSON string and onCreate decodes it back to
     * InstSubjectsInfoRes; phone and password are plain string extras.
     */
    public static void start(boolean isLandscape, BaseActivity activity, String phone, String password, InstSubjectsInfoRes subjects, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, INSTSelectSubjectsActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        intent.putExtra("subjects", new Gson().toJson(subjects));
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subjects);
        subjects = new Gson().fromJson(getIntent().getStringExtra("subjects"), InstSubjectsInfoRes.class);
        listView = findView(R.id.select_subjects_list);
        // Row i shows subjects.subjects.get(i), so register() can read checked positions directly
        // as indexes into that list.
        List<String> names = new ArrayList<>();
        for (InstSubject subject : subjects.subjects) {
            names.add(subject.getShowName());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findView(R.id.select_subjects_back).setOnClickListener(v -> finish());
        findView(R.id.select_subjects_confirm).setOnClickListener(v -> register());
    }

    private void register() {
        List<InstSubject> picked = new ArrayList<>();
        // SparseBooleanArray.get(i) returns false for rows that were never touched, so unchecked
        // and untouched rows are both skipped.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < subjects.subjects.size(); i++) {
            if (checked.get(i)) {
                picked.add(subjects.subjects.get(i));
            }
        }
        // With nothing checked, no request is sent; a toast appears and the screen stays open.
        if (picked.isEmpty()) {
            showToast(h.c(R.string.message_tst_select_subject));
            return;
        }
        String phone = getIntent().getStringExtra("phone");
        String password = getIntent().getStringExtra("password");
        showLoading();
        // The callback gets either a result or an error e; hideLoading runs first so the loading
        // indicator clears on every path.
        WorkcellApi.registerService.autonomouslyRegister(null, phone, password, picked, (result, e) -> {
            hideLoading();
            // On a failed check no result code is set and the screen stays open for another try.
            if (!ResponseChecker2.check(this, result, e, h.c(R.string.message_tst_register))) {
                return;
            }
            setResult(RESULT_CLOSE);
            // A registration can pass while some subjects fail: each failed subject adds one
            // "name: message" line, so two failures give two lines, and the dialog's button
            // finishes this screen.
            if (result.failedList != null && !result.failedList.isEmpty()) {
                StringBuilder failed = new StringBuilder();
                for (InstSubject subject : result.failedList) {
                    failed.append(subject.getShowName()).append(": ").append(subject.message).append("\n");
                }
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitleText(h.c(R.string.title_qxdj));
                dialog.setMessageText(failed.toString());
                dialog.setButton(h.c(R.string.button_wzdl_le), view -> finish());
                dialog.show();
            } else {
                // With no failures, the success dialog shows the account and password; showAccount
                // passes finishHost true, so its button also finishes this activity.
                new RegisterSuccessDialog(this).showAccount(phone, password);
            }
        });
    }
}
