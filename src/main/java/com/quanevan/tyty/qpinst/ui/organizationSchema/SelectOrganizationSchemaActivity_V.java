/*
 * open starts this screen for a result, with the config under "config". onCreate reads the config
 * for the header title and query type, builds a multiple-choice list with a confirm button as
 * footer, and asks the user list API for the institution's users. onUsersLoaded fills users and
 * the adapter in the same order, so list positions equal indices in users. returnUsers collects
 * the checked positions, sets RESULT_OK with the picked users and finishes.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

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
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks users of the institution (those the config offers) and hands them back under
 * "kUserInfo" as AddToQPInst.UserItems.
 */
public class SelectOrganizationSchemaActivity_V extends ViewBaseActivity {

    /**
     * Row i of the list shows users.get(i), and returnUsers relies on this matching.
     */
    private final List<SUser> users = new ArrayList<>();
    private ListView listView;

    public static void open(BaseActivity activity, OrganizationSchemaSelectConfig config, ActivityResultCallback callback) {
        activity.startForResult(new Intent(activity, SelectOrganizationSchemaActivity_V.class).putExtra("config", config), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config extra is required: onCreate reads its title and query type without a null
        // check.
        OrganizationSchemaSelectConfig config = (OrganizationSchemaSelectConfig) getIntent().getSerializableExtra("config");
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{config.title}));
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button confirm = new Button(this);
        confirm.setText(h.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> returnUsers());
        // The footer row sits after the user rows at position users.size(), so the loop in
        // returnUsers, bounded by users.size(), does not reach it.
        listView.addFooterView(confirm);
        getContentContainer().addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WorkcellApi.UserListApi.queryInstUsers(config.queryType, this::onUsersLoaded);
    }

    private void onUsersLoaded(UserListResponse response, Exception e) {
        // On a failed check nothing is loaded, so confirm returns an empty list.
        if (!ResponseChecker2.check(this, response, e, h.c(R.string.description_hqcy))) {
            return;
        }
        users.addAll(response.users);
        List<String> names = new ArrayList<>();
        for (SUser user : users) {
            names.add(user.getShowName());
        }
        // Each row shows the user's display name, in the same order as users.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void returnUsers() {
        List<SUser> picked = new ArrayList<>();
        // With three users and rows 0 and 2 ticked, picked holds the first and third user.
        for (int i = 0; i < users.size(); i++) {
            if (listView.isItemChecked(i)) {
                picked.add(users.get(i));
            }
        }
        // The picked users go back wrapped in AddToQPInst.UserItems under "kUserInfo". An empty
        // pick still returns RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent().putExtra("kUserInfo", new AddToQPInst.UserItems(picked)));
        finish();
    }
}
