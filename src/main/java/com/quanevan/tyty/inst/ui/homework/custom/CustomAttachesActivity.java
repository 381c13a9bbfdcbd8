/*
 * Shows a list of attachments one at a time, starting at a given position. A counter shows the
 * place as "n/total". Tapping the picture moves to the next attachment and wraps back to the first
 * after the last. The list and the start position are passed in as Intent extras.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import java.io.Serializable;
import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/** Attached files shown one at a time, from the one tapped; a tap shows the next. */
public class CustomAttachesActivity extends ViewBaseActivity {

    public static class Attachment implements Serializable {
        public String url;
        public eFileType fileType;
    }

    /**
     * A concrete list type, so the whole list can be put in an Intent as one Serializable extra
     * and cast back when read.
     */
    public static class AttachmentList extends ArrayList<Attachment> {
    }

    private AttachmentList attaches;
    /**
     * The zero-based index of the attachment currently shown.
     */
    private int position;
    private ImageView picture;
    private TextView index;

    public static void start(BaseActivity activity, int initialPosition, AttachmentList attaches, ActivityResultCallback callback) {
        activity.startForResult(new Intent(activity, CustomAttachesActivity.class).putExtra("position", initialPosition).putExtra("attaches", attaches), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.title_attachments)}));
        attaches = (AttachmentList) getIntent().getSerializableExtra("attaches");
        // Starts at the first attachment when no position was passed.
        position = getIntent().getIntExtra("position", 0);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        index = new TextView(this);
        index.setId(R.id.attach_index);
        picture = new ImageView(this);
        // For example, with 3 attachments at position 2, (2 + 1) % 3 gives 0, which returns to the
        // first.
        picture.setOnClickListener(v -> show((position + 1) % attaches.size()));
        page.addView(index);
        // A height of 0 with weight 1 lets the picture fill all the space below the counter.
        page.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        getContentContainer().addView(page);
        show(position);
    }

    private void show(int position) {
        this.position = position;
        // The counter is one-based: position 0 of 3 shows "1/3".
        index.setText((position + 1) + "/" + attaches.size());
        AppGlobals.imageLoader.displayImage(attaches.get(position).url, picture);
    }
}
