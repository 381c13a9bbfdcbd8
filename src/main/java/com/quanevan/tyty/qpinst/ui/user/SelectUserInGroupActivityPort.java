/*
 * Opened through start with a title, class id, prior selection and parameter as extras. onCreate
 * builds a multi-choice list with a confirm button as its footer and queries the class's users;
 * when they arrive, rows show display names and users whose ids match the prior selection are
 * checked. Confirm gathers the checked rows in list order and returns them with the class id
 * through InputUtils, closing with OK.
 */
package com.quanevan.tyty.qpinst.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks users of one class (its members or its teachers, as the parameter says) and returns them
 * to the caller as a UserGroupList.
 */
public class SelectUserInGroupActivityPort extends ViewBaseActivity {

    /**
     * Row i of the list is users.get(i); the footer comes after the last user.
     */
    private final List<SUser> users = new ArrayList<>();
    private ListView listView;
    private String groupId;

    public static void start(BaseActivity activity, String title, String groupId, ArrayList<SUser> selectedUsers, SelectUserParameterQP parameter, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectUserInGroupActivityPort.class);
        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);
        intent.putExtra("selectedUsers", selectedUsers);
        intent.putExtra("parameter", parameter);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{getIntent().getStringExtra("title")}));
        groupId = getIntent().getStringExtra("groupId");
        SelectUserParameterQP parameter = (SelectUserParameterQP) getIntent().getSerializableExtra("parameter");
        // A class id of "0" is replaced by the parameter's class id when it has one.
        if ("0".equals(groupId) && parameter.groupId != null) {
            groupId = parameter.groupId;
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button confirm = new Button(this);
        confirm.setText(h.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> returnUsers());
        listView.addFooterView(confirm);
        getContentContainer().addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The member or teacher query follows the parameter's queryType; the two zeros are passed
        // as given.
        WorkcellApi.UserListApi.queryMembers(groupId, null, parameter.queryType, 0, 0, this::onUsersLoaded);
    }

    private void onUsersLoaded(UserListResponse response, Exception e) {
        // On a failed load the list stays empty; the title is passed as the check's message.
        if (!ResponseChecker2.check(this, response, e, getIntent().getStringExtra("title"))) {
            return;
        }
        users.clear();
        if (response.users != null) {
            users.addAll(response.users);
        }
        List<String> names = new ArrayList<>();
        for (SUser user : users) {
            names.add(user.getShowName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<SUser> selectedUsers = (ArrayList<SUser>) getIntent().getSerializableExtra("selectedUsers");
        // A null prior selection checks nothing; matching is by userId, comparing each loaded user
        // with each selected one.
        for (int i = 0; selectedUsers != null && i < users.size(); i++) {
            for (SUser selectedUser : selectedUsers) {
                if (selectedUser.userId.equals(users.get(i).userId)) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    private void returnUsers() {
        List<SUser> picked = new ArrayList<>();
        // Counting only to users.size() leaves the footer row out.
        for (int i = 0; i < users.size(); i++) {
            if (listView.isItemChecked(i)) {
                picked.add(users.get(i));
            }
        }
        // The returned class id is the one after the "0" substitution.
        setResult(Activity.RESULT_OK, InputUtils.putInput(new Intent(), new UserGroupList(groupId, picked)));
        finish();
    }
}
