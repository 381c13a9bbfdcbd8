/*
 * The student's answer to a custom task, built on a stage that stacks a background, the current
 * page picture and a frame. In edit mode, the student can add pictures, record audio, and pick a
 * background and a frame from server grids. With audio and two or more pictures, setPageTurn plays
 * the audio while the "next page" button records the player position at each turn. Any new picture
 * or new recording clears those positions, because they no longer match. save sends a copy of all
 * of this as a CustomAnswer content, and a successful save leaves edit mode.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.media.MediaCapture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.AgcContentView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The student's answer to a custom task: picture pages on a chosen background and frame, and an
 * audio that turns the pages at its page-turn points.
 */
public class TaskFragment extends LinearLayout {

    /**
     * success is false when the check fails, and answerId is then null.
     */
    public interface SaveCallback {
        void onSaved(Boolean success, String answerId);
    }

    private final BaseActivity activity;
    private final String userId;
    private final boolean locked;
    /**
     * The pages, in order; page indexes point into this list.
     */
    private final List<SAgcContent.SAttach> pictures = new ArrayList<>();
    /**
     * Player positions recorded at each turn, one for every page after the first.
     */
    private final List<Long> pageTurns = new ArrayList<>();
    private final SAgcContent.SWork work;
    private SAgcContent.SAudio audio;
    private String bgUrl;
    private String frameUrl;
    /**
     * Edit mode is on only when it is requested and the answer is not locked.
     */
    private boolean editing;
    /**
     * True only while setPageTurn's playback is waiting for "next page" taps.
     */
    private boolean turning;
    /**
     * The zero-based index of the page shown.
     */
    private int page;
    /**
     * Called with true when marking starts and with false when the last page is reached.
     */
    private BooleanCallback onPageTurn;
    private final ImageView background;
    private final ImageView frame;
    private final ImageView pageView;
    private final TextView pageLabel;
    private final View editBar;
    private final Button nextPage;

    public TaskFragment(BaseActivity activity, boolean needEdit, boolean inReviewMode, boolean hasValidContent, String userId, boolean locked,
                        List<SAgcContent.SAttach> taskAttachs, SAgcContent content, boolean isPreviewMode, boolean hasEditableContent,
                        String defaultBgUrl, String defaultFrameUrl, boolean fiveVideos) {
        super(activity);
        this.activity = activity;
        // Without a user id, the signed-in user is used, so a user must be signed in.
        this.userId = userId != null ? userId : AppGlobals.session.user.userId;
        this.locked = locked;
        this.editing = needEdit && !locked;
        bgUrl = defaultBgUrl;
        frameUrl = defaultFrameUrl;
        work = content == null ? null : content.work;
        if (content != null) {
            pictures.addAll(content.attachs);
            pageTurns.addAll(content.pageTurns);
            audio = content.audio;
            // When content is given, its background and frame replace the default URLs.
            bgUrl = content.bgUrl;
            frameUrl = content.frameUrl;
        }
        setOrientation(VERTICAL);
        FrameLayout stage = new FrameLayout(activity);
        background = new ImageView(activity);
        background.setId(R.id.answer_background);
        pageView = new ImageView(activity);
        frame = new ImageView(activity);
        frame.setId(R.id.answer_frame);
        stage.addView(background);
        // The order of addView sets the stacking: the background at the back, the page in the
        // middle, the frame on top.
        stage.addView(pageView);
        stage.addView(frame);
        addView(stage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        pageLabel = new TextView(activity);
        pageLabel.setId(R.id.answer_page);
        addView(pageLabel);
        nextPage = button(R.string.button_next_page, v -> turnPage());
        // Shown only during setPageTurn playback.
        nextPage.setVisibility(GONE);
        addView(nextPage);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(VERTICAL);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(R.string.button_add_picture, v -> MediaCapture.pickPicture((data, name) ->
                AgcContentView.upload(activity, data, name, url -> {
                    pictures.add(new SAgcContent.SAttach(url));
                    // Adding a page invalidates the turn points, and the new page is shown at
                    // once.
                    pageTurns.clear();
                    showPage(pictures.size() - 1);
                }))));
        buttons.addView(button(R.string.button_record_audio, v -> MediaCapture.recordAudio((data, name) ->
                AgcContentView.upload(activity, data, name, url -> {
                    audio = new SAgcContent.SAudio(url);
                    // The points are positions in the old audio, so a new recording clears them.
                    pageTurns.clear();
                }))));
        bar.addView(buttons);
        bar.addView(pictureGrid(R.id.answer_bg_grid, new PictureBgKAdapter()));
        bar.addView(pictureGrid(R.id.answer_frame_grid, new PictureFrameKAdapter()));
        editBar = bar;
        addView(bar);
        // The edit bar's visibility follows the editing flag; enableEditing and save change both
        // together.
        editBar.setVisibility(editing ? VISIBLE : GONE);
        // With no pictures, this shows an empty label and no page image.
        showPage(0);
    }

    private Button button(int text, OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(h.c(text));
        button.setOnClickListener(listener);
        return button;
    }

    /** The grid of backgrounds or frames the server offers; a tap applies the picture. */
    private RecyclerView pictureGrid(int id, com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter) {
        RecyclerView grid = new RecyclerView(activity);
        grid.setId(id);
        // Four pictures per row; each grid fills in after its own server call returns.
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(adapter);
        if (adapter instanceof PictureBgKAdapter) {
            PictureBgKAdapter bgAdapter = (PictureBgKAdapter) adapter;
            WorkcellApi.agcService.getPictureBgs((r, e) -> {
                if (ResponseChecker2.check(activity, r, e, null)) {
                    bgAdapter.a(r.pictures);
                }
            });
            bgAdapter.setOnItemClickListener((a, view, position) -> {
                bgAdapter.setSelectedPosition(position);
                // Backgrounds use the thumbnail URL, and frames use the snapshot URL.
                bgUrl = bgAdapter.getData().get(position).thumbnailUrl;
                // Redrawing the current page applies the new choice without changing the page.
                showPage(page);
            });
        } else {
            PictureFrameKAdapter frameAdapter = (PictureFrameKAdapter) adapter;
            WorkcellApi.agcService.getPictureFrames((r, e) -> {
                if (ResponseChecker2.check(activity, r, e, null)) {
                    frameAdapter.a(r.frames);
                }
            });
            frameAdapter.setOnItemClickListener((a, view, position) -> {
                frameAdapter.setSelectedPosition(position);
                frameUrl = frameAdapter.getData().get(position).snapshotUrl;
                showPage(page);
            });
        }
        return grid;
    }

    private void showPage(int index) {
        // Negative indexes are clamped to 0; the label is one-based, so index 2 of 3 pictures
        // shows "3/3".
        page = Math.max(0, index);
        pageLabel.setText(pictures.isEmpty() ? "" : (page + 1) + "/" + pictures.size());
        AppGlobals.imageLoader.displayImage(pictures.isEmpty() ? null : pictures.get(page).url, pageView);
        AppGlobals.imageLoader.displayImage(bgUrl, background);
        AppGlobals.imageLoader.displayImage(frameUrl, frame);
    }

    public void setOnPageTurn(BooleanCallback onPageTurn) {
        this.onPageTurn = onPageTurn;
    }

    public boolean hasPageTurnPoints() {
        return !pageTurns.isEmpty();
    }

    public int getPageCount() {
        return pictures.size();
    }

    public void resetPage() {
        showPage(0);
    }

    /** Pages turn by themselves only with audio: then every page but the last needs its point. */
    public boolean hasPageTurnSet() {
        // For example, with audio and 3 pictures, at least 2 points are needed; without audio the
        // check always passes.
        return audio == null || pageTurns.size() >= pictures.size() - 1;
    }

    /** Starts setting the points again: the audio plays from the first page, "next page" marks each turn. */
    public void setPageTurn() {
        // Nothing happens without audio or with fewer than two pages, since there is no turn to
        // mark.
        if (audio == null || pictures.size() < 2) {
            return;
        }
        // Old points are dropped before playback starts again from the first page.
        pageTurns.clear();
        turning = true;
        showPage(0);
        AppGlobals.playerManager.play(audio.audioUrl);
        nextPage.setVisibility(VISIBLE);
        if (onPageTurn != null) {
            onPageTurn.onFinish(true);
        }
    }

    private void turnPage() {
        if (!turning) {
            return;
        }
        // Records the current player position as this turn's point, then moves forward one page.
        pageTurns.add(AppGlobals.playerManager.getPosition());
        showPage(page + 1);
        // Reaching the last page ends marking: the player stops and the button is hidden again.
        if (page == pictures.size() - 1) {
            turning = false;
            AppGlobals.playerManager.stop();
            nextPage.setVisibility(GONE);
            if (onPageTurn != null) {
                onPageTurn.onFinish(false);
            }
        }
    }

    /**
     * A locked answer stays read-only.
     */
    public void enableEditing() {
        if (!locked) {
            editing = true;
            editBar.setVisibility(VISIBLE);
        }
    }

    public boolean isAnswering() {
        return editing;
    }

    public boolean isEmpty() {
        return pictures.isEmpty();
    }

    public boolean isLocked() {
        return locked;
    }

    public SAgcContent.SAudio getAudio() {
        return audio;
    }

    public SAgcContent.SWork getWork() {
        return work;
    }

    public List<SAgcContent.SAttach> getPictures() {
        return pictures;
    }

    public String getUserId() {
        return userId;
    }

    /** Saves the answer as a new content, or over the answer answerId; the callback gets its id. */
    public void save(Object music, Object video, Object poster, String answerId, String title, boolean hasValidContent, SaveCallback callback) {
        // Builds a new answer object instead of sending the view's own state, so later edits do
        // not change what was sent.
        SAgcContent answer = new SAgcContent();
        answer.id = answerId;
        answer.title = title;
        answer.contentType = eContentType.CustomAnswer;
        answer.userId = userId;
        // The lists are copied for the same reason.
        answer.attachs = new ArrayList<>(pictures);
        answer.audio = audio;
        answer.work = work;
        answer.pageTurns = new ArrayList<>(pageTurns);
        answer.bgUrl = bgUrl;
        answer.frameUrl = frameUrl;
        // The answer is saved as neither a sample nor published.
        WorkcellApi.agcService.saveContent(answer, false, false, (r, e) -> {
            boolean ok = ResponseChecker2.check(activity, r, e, h.c(R.string.title_qrtj));
            if (ok) {
                editing = false;
                editBar.setVisibility(GONE);
            }
            // The callback is always called, with the new id on success and null on failure.
            callback.onSaved(ok, ok ? r.content.id : null);
        });
    }

    public void release() {
        // Stops any playback started for marking page turns.
        AppGlobals.playerManager.stop();
    }
}
