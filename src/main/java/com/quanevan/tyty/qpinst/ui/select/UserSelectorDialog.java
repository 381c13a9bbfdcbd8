/*
 * show flattens the map of the user group list into parallel lists of group ids and users, and
 * opens a multi-choice dialog with every entry ticked. On confirm, the users still ticked are
 * regrouped by their group id into a new UserGroupList, which goes to the callback. Cancel calls
 * nothing. setUsers must be called before show, which reads the list without a null check.
 */
package com.quanevan.tyty.qpinst.ui.select;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * The students chosen so far, by class: unticking one and confirming hands on the rest.
 */
public class UserSelectorDialog {

    private final BaseActivity activity;
    private final ResultCallback<UserGroupList> callback;
    private UserGroupList userGroupList;
    private String groupId;
    private AlertDialog dialog;

    public UserSelectorDialog(BaseActivity activity, SelectUserParameter parameter, ResultCallback<UserGroupList> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setUsers(UserGroupList userGroupList) {
        this.userGroupList = userGroupList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /** Shows the chosen students of every class; groupId is the class the screen was opened from. */
    public void show(String groupId) {
        // These lists run in parallel: entry i of groupIds is the class of users.get(i).
        final List<String> groupIds = new ArrayList<>();
        final List<SUser> users = new ArrayList<>();
        for (Map.Entry<String, List<SUser>> entry : userGroupList.mUsersMap.entrySet()) {
            // Classes with a null list are skipped, and empty lists add no rows.
            if (entry.getValue() == null) {
                continue;
            }
            for (SUser user : entry.getValue()) {
                groupIds.add(entry.getKey());
                users.add(user);
            }
        }
        String[] names = new String[users.size()];
        // Every row starts ticked, and the listener keeps this array in step with the taps so
        // confirm can read it.
        final boolean[] checked = new boolean[users.size()];
        for (int i = 0; i < users.size(); i++) {
            names[i] = users.get(i).getShowName();
            checked[i] = true;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(h.c(R.string.title_xzxy))
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(h.c(R.string.button_confirm), (d, which) -> {
                    // For example, class A has two students and class B one. Unticking B's student
                    // gives a map holding only A with two students, because a class with nobody
                    // ticked is left out rather than kept empty.
                    Map<String, List<SUser>> picked = new HashMap<>();
                    for (int i = 0; i < users.size(); i++) {
                        if (checked[i]) {
                            List<SUser> list = picked.get(groupIds.get(i));
                            if (list == null) {
                                list = new ArrayList<>();
                                picked.put(groupIds.get(i), list);
                            }
                            list.add(users.get(i));
                        }
                    }
                    callback.onFinish(new UserGroupList(picked));
                })
                .setNegativeButton(h.c(R.string.button_cancel), null)
                .create();
        dialog.show();
    }
}
