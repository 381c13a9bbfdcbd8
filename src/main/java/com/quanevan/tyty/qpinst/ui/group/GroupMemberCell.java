package com.quanevan.tyty.qpinst.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.billy.android.swipe.c_2;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;

/**
 * A row of a class's members or teachers: the avatar, the name and phone, and the remove action
 * beside them.
 */
public class GroupMemberCell {

    /** The row that slides to show its action; one of a group stays open at a time. */
    public static class SwipeRow {
        private c_2 group;

        public void attach(c_2 group) {
            this.group = group;
        }

        public void reset() {
        }
    }

    public final SwipeRow swipeLayout = new SwipeRow();
    public View contentView;
    public View deleteView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView phoneView;

    public static View inflate(LayoutInflater inflater, ViewGroup parent, c_2 swipeHelper) {
        View view = inflater.inflate(R.layout.cell_group_member, parent, false);
        GroupMemberCell cell = new GroupMemberCell();
        cell.swipeLayout.attach(swipeHelper);
        cell.contentView = view.findViewById(R.id.member_content);
        cell.deleteView = view.findViewById(R.id.member_delete);
        cell.avatarView = view.findViewById(R.id.member_avatar);
        cell.nameView = view.findViewById(R.id.member_name);
        cell.phoneView = view.findViewById(R.id.member_phone);
        view.setTag(cell);
        return view;
    }

    public void bind(int position, SUser user, boolean selected) {
        nameView.setText(user.getShowName());
        phoneView.setText(user.mobile);
        AppGlobals.imageLoader.displayImage(user.photourl, avatarView);
    }
}
