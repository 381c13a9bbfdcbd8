package com.quanevan.tyty.common.model.audioplayer;

/**
 * How a page player reports play time.
 */
public interface PlayerCallback {

    void setPhotoShowPlaying(boolean playing);

    void setPhotoShowPaused(boolean paused);

    void notifyContentStart();

    void onProgressChanged(long pageSecs);
}
