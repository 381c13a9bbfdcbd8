/*
 * Shows a notice passed in a serializable parameter: the header carries its title, and one text
 * view lists the moment's title when present, the id, the content and each picture address on its
 * own line.
 */
package com.quanevan.tyty.inst.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.community.model.Moment;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import java.io.Serializable;
import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/** A notice in full: its title, id, text and the addresses of its pictures. */
public class DynamicDetailActivity extends ViewBaseActivity {

    /**
     * Serializable so it can travel as the intent extra; every field must be serializable too,
     * Moment included, or writing the extra fails.
     */
    public static class DynamicDetailParamter implements Serializable {
        public final String title;
        public final String content;
        public final String id;
        public final ArrayList<String> pictureUrls;
        public final Moment moment;

        public DynamicDetailParamter(String title, String content, String id, ArrayList<String> pictureUrls, Moment moment) {
            this.title = title;
            this.content = content;
            this.id = id;
            this.pictureUrls = pictureUrls;
            this.moment = moment;
        }
    }

    public static void start(BaseActivity launcher, DynamicDetailParamter paramter, ActivityResultCallback callback) {
        // The key paramter must match the one onCreate reads.
        launcher.startForResult(new Intent(launcher, DynamicDetailActivity.class).putExtra("paramter", paramter), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DynamicDetailParamter paramter = (DynamicDetailParamter) getIntent().getSerializableExtra("paramter");
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{paramter.title}));
        TextView text = new TextView(this);
        StringBuilder body = new StringBuilder();
        // The moment must be present; only its title may be null, which drops that line.
        if (paramter.moment.title != null) {
            body.append(paramter.moment.title).append("\n");
        }
        body.append(paramter.id).append("\n").append(paramter.content);
        // A null picture list adds nothing. Example: no moment title, id 7, content Hi and two
        // addresses a and b give 7, Hi, a and b on four lines.
        for (int i = 0; paramter.pictureUrls != null && i < paramter.pictureUrls.size(); i++) {
            body.append("\n").append(paramter.pictureUrls.get(i));
        }
        text.setText(body);
        getContentContainer().addView(text);
    }
}
