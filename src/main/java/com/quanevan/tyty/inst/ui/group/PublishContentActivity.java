/*
 * Builds a form of a title field, a content field and a publish button, and sends both trimmed
 * texts with the moment type, target type and target id from the intent to the moment service.
 * Blank content is refused before any request; a title may be empty. On a passed check the screen
 * sets RESULT_OK and finishes, otherwise it stays open for another try.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * Writes and publishes a notice: a title and a text. Publishing ends with RESULT_OK; leaving
 * without it publishes nothing.
 */
public class PublishContentActivity extends ViewBaseActivity {

    public static void start(BaseActivity launcher, ActivityResultCallback callback, eTargetType targetType, String targetId, eMomentType momentType) {
        // The extra keys here must match those read in onCreate and in the click handler.
        launcher.startForResult(new Intent(launcher, PublishContentActivity.class).putExtra("targetType", targetType).putExtra("targetId", targetId).putExtra("momentType", momentType), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.button_publish)}));
        eTargetType targetType = (eTargetType) getIntent().getSerializableExtra("targetType");
        eMomentType momentType = (eMomentType) getIntent().getSerializableExtra("momentType");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText title = new EditText(this);
        // Views with ids keep their typed text when Android recreates the activity.
        title.setId(R.id.publish_title);
        title.setHint(h.c(R.string.description_notice_title));
        EditText content = new EditText(this);
        content.setId(R.id.publish_content);
        content.setHint(h.c(R.string.description_notice_content));
        Button publish = new Button(this);
        publish.setId(R.id.publish_button);
        publish.setText(h.c(R.string.button_publish));
        publish.setOnClickListener(v -> {
            // Trimming means content of only spaces counts as empty; the toast reuses the content
            // hint as its message.
            if (content.getText().toString().trim().isEmpty()) {
                showToast(h.c(R.string.description_notice_content));
                return;
            }
            // Both texts are trimmed again here, so surrounding spaces never reach the service.
            WorkcellApi.momentService.publish(momentType, targetType, getIntent().getStringExtra("targetId"), title.getText().toString().trim(), content.getText().toString().trim(), (result, e) -> {
                if (ResponseChecker2.check(this, result, e, h.c(R.string.button_publish), true)) {
                    // RESULT_OK is set only here, so the launcher's callback sees it only after a
                    // successful publish.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        });
        form.addView(title);
        form.addView(content);
        form.addView(publish);
        getContentContainer().addView(form);
    }
}
