/*
 * Shows the caller's classes in a list and, depending on the SelectClassConfig in the launching
 * intent, either opens a class's management screen or returns a pick. onCreate reads the config
 * and an optional listener creator, then builds the header, the list and, for multi-pick, a
 * confirm footer; loadGroups then fetches the classes. onGroupsLoaded filters them through the
 * config's requester, sets a new adapter and restores the checks from selected. Clicks go through
 * onGroupClick, and each pick ends in returnGroups or in the user picker's result.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.tools.InputUtils;
import com.quanevan.tyty.common.ui.adapter.base.ClassCellFactory;
import com.quanevan.tyty.common.ui.adapter.cell.ICellFactory;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.GroupCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.group.list.Requseter.GroupListRequester;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupListener;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameterBase;
import com.quanevan.tyty.qpinst.ui.group.GroupManageActivityPort;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;
import android.widget.ArrayAdapter;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.social.model.course.SCourseArgu;

/**
 * The caller's classes. Without a SelectClassConfig a class opens its management screen; with one
 * the list picks: one class, several (confirmed), or users of a class; the pick goes back to the
 * caller as a GroupList or a UserGroupList, and to the listener that the caller's creator makes.
 */
public class GroupListActivityNew extends ViewBaseActivity {

    protected SelectClassConfig config;
    protected SelectGroupListener listener;
    protected final List<SGroupInfo> groups = new ArrayList<>();
    protected final List<SGroupInfo> selected = new ArrayList<>();
    protected ListView listView;
    private final ICellFactory<GroupCell> groupCells = new ClassCellFactory<>(GroupCell.class);

    /** The caller's classes, to manage. */
    public static void open(BaseActivity activity) {
        // Starts with no config extra, so the screen runs in management mode.
        activity.startActivity(new Intent(activity, GroupListActivityNewPort.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null config means management mode; every later branch tests it first.
        config = (SelectClassConfig) getIntent().getSerializableExtra("kSelectClassConfig");
        // Read from its own extra, apart from config.activityListenerCreator, which onGroupsLoaded
        // uses as a class filter instead.
        iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (creator != null) {
            listener = (SelectGroupListener) creator.create(this);
        }
        // Title order: the intent's title extra, then config.title, then the default string
        // resource.
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = config != null && config.title != null ? config.title : h.c(R.string.title_wdbj);
        }
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{title}));
        // Preselected groups are kept as objects but matched by class id, so the caller's groups
        // count as checked even when they are different instances from the loaded ones.
        if (config != null && config.defSelectGroupList != null) {
            selected.addAll(config.defSelectGroupList);
        }
        listView = new ListView(this);
        // Positions index groups directly; the confirm footer has its own click listener.
        listView.setOnItemClickListener((parent, view, position, id) -> onGroupClick(groups.get(position)));
        getContentContainer().addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config != null && config.multiSelect) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            Button confirm = new Button(this);
            confirm.setText(h.c(R.string.button_q_ding));
            // A copy is handed on, so later toggles don't change the returned list; classes in
            // selected that the loaded list no longer shows are still returned.
            confirm.setOnClickListener(v -> returnGroups(new ArrayList<>(selected)));
            listView.addFooterView(confirm);
        }
        loadGroups();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads so that a class changed on a screen opened from here is up to date on return.
        loadGroups();
    }

    protected void loadGroups() {
        WorkcellApi.socialService.getGroups(0, 0, this::onGroupsLoaded);
    }

    private void onGroupsLoaded(GroupsResponse response, Exception e) {
        // When the check fails the method returns before clearing, so the previous rows stay.
        if (!ResponseChecker2.check(this, response, e, h.c(R.string.title_wdbj))) {
            return;
        }
        groups.clear();
        // Without a creator every class is offered; with one, only those its offers accepts, e.g.
        // an ExchangeGroupRequester for class g1 leaves g1 out.
        GroupListRequester requester = config == null || config.activityListenerCreator == null ? null
                : (GroupListRequester) config.activityListenerCreator.create(this);
        // A null groups list gives an empty list, not a failure.
        for (int i = 0; response.groups != null && i < response.groups.size(); i++) {
            if (requester == null || requester.offers(response.groups.get(i))) {
                groups.add(response.groups.get(i));
            }
        }
        // A new adapter is set on every load rather than notifying the old one.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return groups.size();
            }

            @Override
            public Object getItem(int position) {
                return groups.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are positions, so they are not stable across reloads.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : cellFactory().createCellView(getLayoutInflater(), parent);
                cellFactory().bindCell(position, groups.get(position), view, false);
                // The select marker shows for any row whose class id is in selected, in every
                // mode.
                view.findViewById(R.id.select_btn).setVisibility(indexOf(selected, groups.get(position).id) >= 0 ? View.VISIBLE : View.GONE);
                return view;
            }
        });
        // Check states are set after setAdapter so the list's own checks agree with selected.
        for (int i = 0; i < groups.size(); i++) {
            listView.setItemChecked(i, indexOf(selected, groups.get(i).id) >= 0);
        }
        // The no-data toast fires only in pick mode, and only when filtering leaves nothing.
        if (groups.isEmpty() && config != null && config.noDataMessage != null) {
            showToast(config.noDataMessage);
        }
    }

    /** The rows: GroupCell, whose layout follows the orientation. */
    protected ICellFactory cellFactory() {
        return groupCells;
    }

    /**
     * Linear search by id; -1 means absent, which callers treat as not selected.
     */
    private static int indexOf(List<SGroupInfo> list, String groupId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(groupId)) {
                return i;
            }
        }
        return -1;
    }

    protected void onGroupClick(SGroupInfo group) {
        if (config == null) {
            GroupManageActivityPort.open(this, group);
        } else if (config.multiSelect) {
            // Toggles by id: with selected [A], clicking A empties it and clicking B makes it [A,
            // B]. The refresh below unwraps the adapter because a ListView with a footer wraps its
            // adapter in a HeaderViewListAdapter, and only multi-select mode adds one.
            int index = indexOf(selected, group.id);
            if (index >= 0) {
                selected.remove(index);
            } else {
                selected.add(group);
            }
            ((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        } else if (config.showSelectUser) {
            // User-pick mode: an OK, non-null result from the user picker becomes this screen's
            // result unchanged and the screen closes; a cancel leaves the class list open.
            SelectUserParameterQP parameter = new SelectUserParameterQP(SelectUserParameterBase.eSelectorType.eAssignTaskDelegate);
            SelectUserInGroupActivityPort.start(this, group.title, group.id, null, parameter, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            });
        } else {
            // Single pick returns a one-element list at once.
            List<SGroupInfo> one = new ArrayList<>();
            one.add(group);
            returnGroups(one);
        }
    }

    private void returnGroups(List<SGroupInfo> picked) {
        GroupList groupList = new GroupList(picked);
        // The result is set before the listener runs, so it stands whether or not the screen
        // closes.
        setResult(Activity.RESULT_OK, InputUtils.putInput(new Intent(), groupList));
        // A listener returning true keeps the screen open; no listener, or false, finishes it.
        if (listener == null || !listener.onGroupsSelected(this, groupList)) {
            finish();
        }
    }

    /** Picks the classes of a course: several when the argument allows it. */
    public static void start(BaseActivity activity, SCourseArgu argu, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        // Portrait rows and single or batch pick by argu.canBatchSelect, so a batch course gets
        // the confirm footer.
        intent.putExtra("kSelectClassConfig", new SelectClassConfig(false, false, true, null, argu.canBatchSelect, false));
        activity.startForResult(intent, callback);
    }
}
