package com.quanevan.tyty.common.app;

import android.content.Context;

import com.quanevan.common.Utils.AsyncUtil;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;

import java.util.HashSet;
import java.util.Set;

/**
 * The device's state: whether it is online, and the lessons being downloaded.
 */
public class AppEnv {

    public static class DownloadHelper {
        private final Set<String> running = new HashSet<>();

        /** False while the lesson is already being downloaded. */
        public boolean beginDownload(BVStoryBook story) {
            return running.add(story.getLessonId());
        }

        public void endDownload(BVStoryBook story) {
            running.remove(story.getLessonId());
        }
    }

    public final DownloadHelper downloadHelper = new DownloadHelper();
    private final Context context;

    AppEnv(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        return AsyncUtil.isOnline(context);
    }
}
