/*
 * Builds a class management screen in code. It has a line with the class title and member count, a
 * row of tab buttons, and a container below that holds one panel at a time. Tabs swap the panel
 * through show, which releases the old panel first; the member table skips show and puts a
 * ListView in the container. Event 37 on the app event bus marks a class change. This screen
 * listens for it from onCreate until the class is deleted or the screen is destroyed, and posts it
 * after a rename or a deletion.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.EventCenter;
import com.quanevan.tyty.commonqp.customview.CommonHintDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseHomeworkFragment;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;
import com.quanevan.tyty.inst.ui.homework.TaskRankPanel;
import com.quanevan.tyty.qpinst.ui.group.rank.RankListPanel;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeListView;

import solid.ren.skinlibrary.b.h;
import com.quanevan.tyty.qpinst.ui.homework.ClassHomeworkFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.adapter.cell.CellFactory;
import com.quanevan.tyty.inst.ui.adapter.cell.TableCellBuilder;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;

/**
 * A class's management screen: its name and member count, the list of its members or of its
 * teachers (GroupMemberListFragment), with its invite code, renaming and dissolving, and the
 * notices, the homework and the task ranking of the class.
 */
public class GroupManageActivityPort extends ViewBaseActivity {

    /**
     * The class shown. It is read from the intent, then replaced by setMemberCount and by a
     * successful rename.
     */
    protected SGroupInfo groupInfo;
    private TextView infoText;
    private FrameLayout listContainer;
    /**
     * The member list while a member or teacher tab is shown, otherwise null; groupChanged reloads
     * it.
     */
    private GroupMemberListFragment list;
    /**
     * The panel now in the container, released before another one replaces it.
     */
    private BaseSubview shown;
    /**
     * Runs on event 37. It reloads the member list if one is shown, then fetches the class details
     * again to refresh the title and count. The payload is not read.
     */
    private final EventCenter.Listener groupChanged = (id, payload) -> {
        if (list != null && list.pageLoader != null) {
            list.pageLoader.reload();
        }
        WorkcellApi.UserListApi.getGroupDetail(groupInfo.id, (data, e) -> {
            // Only the first group of the reply is used; an empty group list leaves the info line
            // unchanged.
            if (ResponseChecker2.check(this, data, e, h.c(R.string.description_b_ji_ban)) && !data.groups.isEmpty()) {
                setMemberCount(data.groups.get(0), data.groups.get(0).userCount);
            }
        });
    };

    public static void open(BaseActivity activity, SGroupInfo groupInfo) {
        // The class travels as a serializable extra under "groupInfo", which onCreate reads back.
        activity.startActivity(new Intent(activity, GroupManageActivityPort.class).putExtra("groupInfo", groupInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupInfo = (SGroupInfo) getIntent().getSerializableExtra("groupInfo");
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{groupInfo.title}));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        infoText = new TextView(this);
        page.addView(infoText);
        LinearLayout tabs = new LinearLayout(this);
        // Each tab has width 0 and weight 1, so the six buttons share the row equally.
        tabs.addView(tab(R.string.description_x_yuan, eGroupQueryType.groupMember), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(tab(R.string.description_l_shi, eGroupQueryType.adminAndTeacher), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // A null query type makes showList show the class notices instead of a member list.
        tabs.addView(tab(R.string.title_class_notice, null), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button homework = tab(R.string.title_homework, null);
        homework.setOnClickListener(v -> {
            // Clearing list stops groupChanged from reloading a member list that is no longer
            // shown.
            list = null;
            show(new ClassHomeworkFragment(this, null, groupInfo));
        });
        tabs.addView(homework, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button rank = tab(R.string.title_rank, null);
        rank.setOnClickListener(v -> {
            list = null;
            show(new TaskRankPanel(this, RankPresenter.eFrom.groupManage, groupInfo));
        });
        tabs.addView(rank, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button table = new Button(this);
        table.setText(h.c(R.string.title_member_table));
        table.setOnClickListener(v -> showTable());
        tabs.addView(table, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        page.addView(tabs);
        listContainer = new FrameLayout(this);
        // Height 0 with weight 1 lets the container fill the height left under the info line and
        // the tabs.
        page.addView(listContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        getContentContainer().addView(page);
        // Shows the count carried by the intent until a reload replaces it.
        setMemberCount(groupInfo, groupInfo.userCount);
        // The listener is registered before the first list opens; it is removed in deleteGroup and
        // onDestroy.
        AppGlobals.appServices.eventBus.addListener(37, groupChanged);
        // The screen opens on the members tab.
        showList(eGroupQueryType.groupMember);
    }

    /**
     * Every tab gets a showList click listener. The homework and rank callers then set their own
     * listener, which replaces this one.
     */
    private Button tab(int titleRes, eGroupQueryType queryType) {
        Button tab = new Button(this);
        tab.setText(h.c(titleRes));
        tab.setOnClickListener(v -> showList(queryType));
        return tab;
    }

    /** The members or the teachers, loaded anew; or, without a query type, the notices of the class. */
    private void showList(eGroupQueryType queryType) {
        // A new fragment on each call, so returning to a member tab loads it again.
        list = queryType == null ? null : new GroupMemberListFragment(this, groupInfo, queryType);
        show(list != null ? list : new NoticeListView(this, eMomentType.class_notice, eTargetType.group, groupInfo.id));
    }

    /**
     * The old panel is released before the container is cleared and the new panel attached.
     */
    private void show(BaseSubview panel) {
        releaseShown();
        shown = panel;
        listContainer.removeAllViews();
        shown.attachTo(listContainer);
    }

    /** The panel shown lets go of its listeners. */
    private void releaseShown() {
        // Only homework fragments and rank list panels are freed here; member lists and notice
        // lists are simply dropped.
        if (shown instanceof BaseHomeworkFragment) {
            ((BaseHomeworkFragment) shown).onDestroy();
        } else if (shown instanceof RankListPanel) {
            ((RankListPanel) shown).release();
        }
    }

    /**
     * Also replaces groupInfo with the one passed in. count must be a decimal string: "25" prints
     * 25 in the count text, while a non-numeric string throws NumberFormatException.
     */
    public void setMemberCount(SGroupInfo groupInfo, String count) {
        this.groupInfo = groupInfo;
        infoText.setText(groupInfo.title + "  " + String.format(h.c(R.string.title_department_user_count), Integer.parseInt(count)));
    }

    public void showInviteCode() {
        CommonHintDialog dialog = new CommonHintDialog(this);
        dialog.setTitle(h.c(R.string.button_fsxzyqm));
        // The class title and its invite code fill the two places in the message format.
        dialog.setMessageText(String.format(h.c(R.string.description_invite_code), groupInfo.title, groupInfo.inviteCode));
        dialog.setConfirmButton(R.string.button_q_ding, null);
        dialog.show();
    }

    public void editGroupName() {
        edit(R.string.button_xgbjmc, true);
    }

    public void editGroupPic() {
        edit(R.string.button_xgbjtp, false);
    }

    /** Asks for the class's new name, or its picture's address, and saves it. */
    private void edit(int titleRes, boolean name) {
        EditText input = new EditText(this);
        input.setText(name ? groupInfo.title : groupInfo.photoUrl);
        CommonHintDialog dialog = new CommonHintDialog(this);
        dialog.setTitle(h.c(titleRes));
        ((LinearLayout) dialog.findViewById(R.id.dialog_message).getParent()).addView(input, 2);
        dialog.setLeftButton(h.c(R.string.button_q_xiao), null);
        dialog.setConfirmButton(R.string.button_q_ding, v -> {
            String value = input.getText().toString().trim();
            // Only the edited field is sent; the other is passed as null.
            WorkcellApi.UserListApi.updateGroup(groupInfo.id, name ? value : null, name ? null : value, (response, e) -> {
                if (ResponseChecker2.check(this, response, e, h.c(titleRes), true)) {
                    // The reply's first group becomes the shown class. Posting event 37 also runs
                    // this screen's own groupChanged, which reloads the list and the count.
                    groupInfo = response.groups.get(0);
                    setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{groupInfo.title}));
                    AppGlobals.appServices.eventBus.post(37, groupInfo);
                }
            });
        });
        dialog.show();
    }

    /** Dissolves the class after a confirmation, tells the app and leaves. */
    public void deleteGroup() {
        // The class is deleted only after the user confirms.
        CommonHintDialog.showConfirm(this, String.format(h.c(R.string.message_alt_dissolve_class), groupInfo.title), h.c(R.string.button_q_xiao), h.c(R.string.button_jsxz),
                v -> WorkcellApi.UserListApi.deleteGroup(groupInfo.id, (result, e) -> {
                    if (ResponseChecker2.check(this, result, e, h.c(R.string.button_jsxz), true)) {
                        // The listener is removed before posting. Otherwise this screen's
                        // groupChanged would ask for details of the class it just deleted.
                        AppGlobals.appServices.eventBus.removeListener(37, groupChanged);
                        AppGlobals.appServices.eventBus.post(37, null);
                        finish();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Stops the bus from calling a finished screen, then frees the shown panel.
        AppGlobals.appServices.eventBus.removeListener(37, groupChanged);
        releaseShown();
        super.onDestroy();
    }

    /** All users of the class in a table of UserCell rows under a header of the same columns. */
    private void showTable() {
        // The table is not a panel, so both shown and list are cleared and later tab switches have
        // nothing to release.
        releaseShown();
        shown = null;
        list = null;
        ListView table = new ListView(this);
        int[] weights = UserCell.getColumnWeights();
        String[] titles = getResources().getStringArray(R.array.member_table_columns);
        TableCellBuilder header = new TableCellBuilder(this);
        // UserCell's columns read the weights from index 1, its extra button and role columns both index 4.
        for (int i = 0; i < weights.length; i++) {
            // Column 3 is left out when AppGlobals.isExtraActionHidden() is true, so the header
            // then has one column fewer.
            if (i != 3 || !AppGlobals.isExtraActionHidden()) {
                // For i from 0 to 3 the weight index is i + 1, reading weights 1 to 4. Then i = 4
                // reads weight 4 again and i = 5 reads weight 5. titles needs at least as many
                // entries as weights.
                header.addTextColumn(weights[i < 4 ? i + 1 : i]).setText(titles[i]);
            }
        }
        table.addHeaderView(header.getView());
        listContainer.removeAllViews();
        listContainer.addView(table);
        CellFactory<UserCell> cells = new CellFactory<>(UserCell.class);
        WorkcellApi.UserListApi.queryMembers(groupInfo.id, null, eGroupQueryType.all, 0, 0, (response, e) -> {
            // When the check fails, the table keeps only its header.
            if (!ResponseChecker2.check(this, response, e, h.c(R.string.description_hqcy))) {
                return;
            }
            // The resource id 0 is never used, because getView builds the rows itself.
            table.setAdapter(new ArrayAdapter<SUser>(this, 0, response.users) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A recycled row is bound again rather than inflated anew.
                    View row = convertView != null ? convertView : cells.createCellView(getLayoutInflater(), parent);
                    cells.bindCell(position, getItem(position), row, false);
                    ((UserCell) row.getTag()).updateStatus(eQueryActiveType.all.toString(), getItem(position));
                    return row;
                }
            });
        });
    }
}
