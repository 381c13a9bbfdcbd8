package com.quanevan.tyty.common.model.bookview;

import com.quanevan.common.downloader.DownloadListener;
import com.quanevan.common.progress.ProgressCallback;
import com.quanevan.service.social.model.eOpenType;

/**
 * A lesson of a book: locked until the user holds the right to it, and opened by activation
 * (open) or by an exchange code only (open_2).
 */
public abstract class BookItem {

    public abstract String getLessonId();

    public abstract boolean isLocked();

    public abstract eOpenType getOpenType();

    public abstract boolean hasExamine();

    public abstract String getExamUrl();

    public abstract void downloadStroy(boolean firstFlag, eLoadStoryType type, ProgressCallback progress, DownloadListener<BookItem> listener);
}
