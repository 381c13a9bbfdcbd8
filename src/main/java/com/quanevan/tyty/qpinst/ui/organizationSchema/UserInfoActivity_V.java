/*
 * open passes the SUser as a serializable extra. onCreate shows the user's display name with a
 * second line below it, and attaches that user's assignment records panel for a member, or
 * whenever a student is logged in.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.homework.AssignmentRecordsPanel;

import solid.ren.skinlibrary.b.h;

/** A user's information: name and phone, and a student's assignment records. */
public class UserInfoActivity_V extends ViewBaseActivity {

    public static void open(BaseActivity activity, SUser user) {
        activity.startActivity(new Intent(activity, UserInfoActivity_V.class).putExtra("user", user));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user extra is required: onCreate reads its fields without a null check.
        SUser user = (SUser) getIntent().getSerializableExtra("user");
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.title_user_info)}));
        TextView text = new TextView(this);
        // The second line is the mobile number when present, otherwise the username.
        text.setText(user.getShowName() + "\n" + (user.mobile != null ? user.mobile : user.username));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(text);
        getContentContainer().addView(page);
        // The records panel appears for a member user, or for any user when the logged-in account
        // is a student.
        if (user.isMember() || AppGlobals.userManager.isStudentLogin()) {
            new AssignmentRecordsPanel(this, user.userId).attachTo(page);
        }
    }
}
