/*
 * Shows one lesson's title and a play button. Once showFinished marks it finished, the title
 * switches to the finished lesson, play is relabelled replay, and a next button appears when a
 * next lesson is known. Both buttons go through open, which sends a locked or exam lesson to the
 * gate's onExamClick and otherwise calls the PreviewListener to replay or open, with a type chosen
 * by typeOf. For a locked lesson, open keeps a runnable that the next refresh runs once, so the
 * same open is retried after the book reloads. The setters call show, which does nothing until
 * createView has found the views.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail.subview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookViewContentAdapter;
import com.quanevan.tyty.qpinst.ui.newBookDetail.widget.AssignSerialTaskView;

import solid.ren.skinlibrary.b.h;

/**
 * The preview of a lesson before it plays: its title, play, and once a lesson is finished,
 * replay and the next lesson. A locked lesson goes to the book screen's gate instead of playing,
 * an exam to its exam click, as the catalog opens them.
 */
public class PreviewSubview extends ContentSubview {

    public enum eOpenType {
        video,
        audio,
        picture
    }

    public interface PreviewListener {
        void onStoryReplay(BVStoryBook storyBook, eOpenType type);

        void onStoryOpen(BVStoryBook storyBook, eOpenType type);
    }

    /**
     * Receives every locked or exam lesson in place of the preview listener.
     */
    private final BookViewContentAdapter.BookItemListener gate;
    private PreviewListener previewListener;
    private BVStoryBook story;
    /**
     * While finished is set, this lesson is the one shown and replayed.
     */
    private BVStoryBook finishedStory;
    private BVStoryBook nextStory;
    /**
     * Set by showFinished and cleared by setStoryBook, so a newly set lesson starts on play.
     */
    private boolean finished;
    /**
     * The retry of the last open of a locked lesson. It is null when nothing waits, and cleared by
     * refresh before it runs.
     */
    private Runnable unlocking;
    private TextView titleView;
    private TextView playButton;
    private TextView nextButton;

    public PreviewSubview(BaseActivity activity, eBookType bookType, AssignSerialTaskView menuBar, BookViewContentAdapter.BookItemListener gate) {
        super(activity);
        this.gate = gate;
    }

    @Override
    protected View createView(ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_book_preview, container, false);
        titleView = view.findViewById(R.id.tv_preview_title);
        playButton = view.findViewById(R.id.btn_preview_play);
        nextButton = view.findViewById(R.id.btn_preview_next);
        // When finished, play replays finishedStory. Otherwise a null target makes open use the
        // current story.
        playButton.setOnClickListener(v -> {
            if (finished) {
                open(finishedStory, true);
            } else {
                open(null, false);
            }
        });
        // This button is only visible while finished with a non-null nextStory, so nextStory is
        // set whenever it can be tapped.
        nextButton.setOnClickListener(v -> open(nextStory, false));
        show();
        return view;
    }

    private void open(BVStoryBook target, boolean replay) {
        // A null target stands for the current story.
        BVStoryBook opened = target == null ? story : target;
        if (opened.isLocked() || opened.isExamine()) {
            // A locked lesson wins over an exam. An exam that is not locked clears any pending
            // retry, so refresh only reopens lessons that were locked.
            unlocking = opened.isLocked() ? () -> open(target, replay) : null;
            gate.onExamClick(opened);
        } else if (replay) {
            previewListener.onStoryReplay(opened, typeOf(opened));
        } else {
            previewListener.onStoryOpen(target, typeOf(opened));
        }
    }

    private static eOpenType typeOf(BVStoryBook story) {
        // Video takes precedence over pictures, and pictures over audio: a lesson with both video
        // and pictures opens as video.
        return story.hasVideo() ? eOpenType.video : story.hasPictures() ? eOpenType.picture : eOpenType.audio;
    }

    public void setStoryBook(BVStoryBook story) {
        this.story = story;
        finished = false;
        show();
    }

    public void setPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setFinishedStory(BVStoryBook story) {
        finishedStory = story;
    }

    public void showFinished(boolean finished, BVStoryBook next) {
        this.finished = finished;
        nextStory = next;
        show();
    }

    private void show() {
        // Before createView the views are null. The stored state is drawn when createView calls
        // show.
        if (titleView == null) {
            return;
        }
        // The title, button label and next button all follow finished: finishedStory and replay
        // when set, story and play otherwise.
        BVStoryBook shown = finished ? finishedStory : story;
        titleView.setText(shown == null ? "" : shown.getTitle() + (shown.isLocked() ? h.c(R.string.description_locked) : ""));
        h.a(playButton, finished ? R.string.button_replay : R.string.button_play);
        // The next button is hidden unless the lesson is finished and a next lesson was given.
        nextButton.setVisibility(finished && nextStory != null ? View.VISIBLE : View.GONE);
    }

    /** Shows the lessons as the reloaded book holds them, and opens the one that waited to be unlocked. */
    public void refresh() {
        show();
        // The field is cleared before the retry runs, so a second refresh does not repeat it, and
        // a lesson still locked can store a fresh retry inside open.
        Runnable opening = unlocking;
        unlocking = null;
        if (opening != null) {
            opening.run();
        }
    }

    public void pause() {
    }
}
