/*
 * A vertical view of a custom content: its title, a description that is an EditText only when
 * editable, and its pictures. In edit mode, added pictures are uploaded first, and their URLs are
 * then appended to the same SAgcContent object the view was given. save copies the description
 * into that object and sends it to the server. On success, saveContent stores the server's id,
 * sets the hosting activity's result to that id and title, and finishes the activity. Because the
 * content is edited in place, the caller's object reflects every change made here.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.eLocalAgcType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.media.MediaCapture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.homework.custom.CreateAgcSecondStepDialogFragment;

import solid.ren.skinlibrary.b.h;

/**
 * A custom content (a task's text and pictures): made new, edited, or only shown. Saving a new
 * one asks for its name first.
 */
public class AgcContentView extends LinearLayout {

    /** The result of a save: the id and the name of the content saved. */
    public static final String EXTRA_AGC_ID = "agcId";
    public static final String EXTRA_TITLE = "title";

    /**
     * The host activity provides the fragment manager for the naming dialog, and save finishes it
     * with a result.
     */
    protected final BaseActivity activity;
    protected final SAgcContent content;
    /**
     * Decides whether the description can be typed and whether the add-picture button exists; save
     * does nothing without it.
     */
    private final boolean editable;
    private final boolean isSample;
    /**
     * Sample status is combined with save's own flag, so a view created as a sample always saves
     * as one.
     */
    protected final TextView titleView;
    private final TextView descriptionView;
    private final LinearLayout pictures;
    /**
     * Set by release, after which save returns without doing anything.
     */
    private boolean released;

    protected AgcContentView(BaseActivity activity, SAgcContent content, boolean editable, boolean isSample) {
        super(activity);
        this.activity = activity;
        this.content = content;
        this.editable = editable;
        this.isSample = isSample;
        setOrientation(VERTICAL);
        titleView = new TextView(activity);
        titleView.setText(content.title);
        addView(titleView);
        // Because EditText extends TextView, the same field serves both modes, and getText works
        // in both.
        descriptionView = editable ? new EditText(activity) : new TextView(activity);
        descriptionView.setId(R.id.agc_description);
        descriptionView.setHint(h.c(R.string.description_agc_description_hint));
        descriptionView.setText(content.description);
        addView(descriptionView);
        pictures = new LinearLayout(activity);
        pictures.setOrientation(VERTICAL);
        addView(pictures);
        // Existing attachments are shown in their stored order before anything else can be added.
        for (SAgcContent.SAttach attach : content.attachs) {
            showPicture(attach.url);
        }
        if (editable) {
            Button add = new Button(activity);
            add.setId(R.id.agc_add_picture);
            add.setText(h.c(R.string.button_add_picture));
            // A picked picture is shown only after its upload succeeds, and it is also appended to
            // content.attachs so that the next save includes it.
            add.setOnClickListener(v -> MediaCapture.pickPicture((data, name) -> upload(activity, data, name, url -> {
                content.attachs.add(new SAgcContent.SAttach(url));
                showPicture(url);
            })));
            addView(add);
        }
    }

    public static AgcContentView createNew(BaseActivity activity, boolean isSample, eContentType contentType) {
        // A new content has a null id, which makes save ask for a name first.
        SAgcContent content = new SAgcContent();
        content.contentType = contentType;
        return new AgcContentView(activity, content, true, isSample);
    }

    public static AgcContentView createForEdit(BaseActivity activity, boolean isSample, SAgcContent content) {
        return new AgcContentView(activity, content, true, isSample);
    }

    public static AgcContentView createForView(BaseActivity activity, SAgcContent content) {
        // Read-only, and never treated as a sample.
        return new AgcContentView(activity, content, false, false);
    }

    /** The content of the id; for an answer's id, the task it answers. */
    public static void loadContent(eLocalAgcType localType, String id, eContentType contentType, ResponseCallback<AgcResponse> callback) {
        WorkcellApi.agcService.getContent(localType, id, contentType, callback);
    }

    public interface UrlCallback {
        void onUploaded(String url);
    }

    /** Keeps a captured file on the server; the callback gets its address. */
    public static void upload(BaseActivity activity, byte[] data, String name, UrlCallback callback) {
        // The callback runs only when the upload passes the response check; on failure nothing is
        // added.
        WorkcellApi.agcService.uploadFile(name, data, (r, e) -> {
            if (ResponseChecker2.check(activity, r, e, h.c(R.string.description_upload_file))) {
                callback.onUploaded(r.url);
            }
        });
    }

    private void showPicture(String url) {
        ImageView image = new ImageView(activity);
        // Combined with full width and wrapped height, adjustViewBounds keeps each picture's
        // aspect ratio.
        image.setAdjustViewBounds(true);
        pictures.addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AppGlobals.imageLoader.displayImage(url, image);
    }

    public void setTextSize(int px) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        // The description is three quarters of the title size, using integer division: 40 px gives
        // 30 px, and 42 px gives 31 px.
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * 3 / 4);
    }

    public void attachTo(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A new content is named first, then saved (and published when asked); an existing one is saved at once. */
    public void save(boolean isSampleTask) {
        if (!editable || released) {
            return;
        }
        // The typed description is copied into the content first, so both save paths send it.
        content.description = descriptionView.getText().toString();
        // Content that already has an id is saved without publishing.
        if (content.id != null) {
            saveContent(isSampleTask, false, null);
            return;
        }
        CreateAgcSecondStepDialogFragment dialog = new CreateAgcSecondStepDialogFragment();
        // Save runs only after the dialog returns a name; the name becomes the content's title.
        dialog.setSaveListener((name, publish) -> {
            content.title = name;
            saveContent(isSampleTask, publish, dialog);
        });
        dialog.show(activity.getSupportFragmentManager(), CreateAgcSecondStepDialogFragment.class.getName());
    }

    private void saveContent(boolean isSampleTask, boolean publish, CreateAgcSecondStepDialogFragment dialog) {
        // Content is saved as a sample when either the call or the view asks for it.
        WorkcellApi.agcService.saveContent(content, isSampleTask || isSample, publish, (r, e) -> {
            if (ResponseChecker2.check(activity, r, e, h.c(R.string.button_b_cun), true)) {
                // The server's id is stored before the result is built, so a new content returns
                // its new id.
                content.id = r.content.id;
                if (dialog != null) {
                    // Only the save that came from the naming dialog has a dialog to close.
                    dialog.dismiss();
                }
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_AGC_ID, content.id).putExtra(EXTRA_TITLE, content.title));
                activity.finish();
            }
        });
    }

    public void release() {
        // Sets the flag before removing the views, so a save triggered afterwards does nothing.
        released = true;
        removeAllViews();
    }
}
