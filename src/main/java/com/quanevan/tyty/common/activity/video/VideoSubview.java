/*
 * The video player is a device here: this subview shows the video's title and address in place
 * of the picture; a tap on it runs the video to its end.
 */
package com.quanevan.tyty.common.activity.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;

public class VideoSubview extends ContentSubview {

    private final VideoParams params;
    private IPlayer.OnCompletionListener completionListener;
    private boolean playing;

    public VideoSubview(BaseActivity activity, VideoParams params) {
        super(activity);
        this.params = params;
    }

    @Override
    protected View createView(ViewGroup container) {
        TextView view = new TextView(activity);
        view.setText((params.showTitle ? params.title + "\n" : "") + params.videoUrl);
        view.setOnClickListener(v -> finish());
        return view;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void play(boolean fromStart) {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The video ran out. */
    public void finish() {
        playing = false;
        if (!params.loop && completionListener != null) {
            completionListener.onCompletion();
        }
    }
}
