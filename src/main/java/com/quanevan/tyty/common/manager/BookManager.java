/*
 * Keeps loaded books in a map by media id and loads them through the book service. prepareBook,
 * downloadBook and loadBook all end in fetch, which on success updates the BookInfo in place,
 * stores it and then calls the listener. loadBook skips the request when it is asked to use the
 * cache and the book already has data. getBook returns a stored book only when it belongs to the
 * signed-in user. The lifecycle callbacks track the activity now resumed, and confirmUncollect
 * shows its dialog on that activity.
 */
package com.quanevan.tyty.common.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.common.downloader.DownloadListener;
import com.quanevan.common.progress.ProgressCallback;
import com.quanevan.common.tracking.TrackingEvent;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.bookview.book.BookInfo;

import java.util.HashMap;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * The user's books: each loaded from the server once and kept for the user who loaded it, and
 * loaded again when asked to bypass what is kept (after a lesson was unlocked).
 */
public class BookManager {

    public interface CheckCallback {
        void onFinish(boolean success, ServiceResult message);
    }

    /**
     * Keyed by media id; a later successful fetch of the same id replaces the entry. Entries of
     * every user stay here, and getBook filters them.
     */
    private final Map<String, BookInfo> books = new HashMap<>();
    /**
     * The activity now in front, or null between one pausing and the next resuming.
     */
    private Activity resumed;

    public BookManager(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            public void onActivityPaused(Activity activity) {
                // Cleared only if the paused activity is still the one recorded, so a late pause
                // of an older activity does not clear a newer one.
                if (resumed == activity) {
                    resumed = null;
                }
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public BookInfo getBook(String mediaId) {
        BookInfo book = books.get(mediaId);
        // A stored book of another user reads as absent: its row's user id must equal the session
        // user's id, otherwise the result is null.
        return book != null && AppGlobals.session.user.userId.equals(book.row.userId) ? book : null;
    }

    public void prepareBook(BookInfo info, boolean showProgress, Context context, boolean force, DownloadListener<BookInfo> listener) {
        fetch(info, null, null, listener);
    }

    public void downloadBook(BookInfo info, int downloadFlag, TrackingEvent event, ProgressCallback progress, DownloadListener<BookInfo> listener) {
        fetch(info, event, progress, listener);
    }

    public void loadBook(BookInfo info, boolean useCache, Context context, DownloadListener<BookInfo> listener) {
        // With useCache false, or with no server data yet, it always fetches; otherwise the
        // listener hears success at once, on the caller's thread.
        if (useCache && info.isReady()) {
            listener.onFinish(true, info);
        } else {
            fetch(info, null, null, listener);
        }
    }

    private void fetch(BookInfo info, TrackingEvent event, ProgressCallback progress, DownloadListener<BookInfo> listener) {
        ServiceManager.bookService.getBook(info.mediaId, (response, e) -> {
            // Success needs no exception, a reply, and the reply's own success flag; on failure
            // the listener still hears back, with the BookInfo unchanged.
            boolean success = e == null && response != null && response.isSuccess();
            if (success) {
                // Updating in place keeps the lesson objects already shown, so a caller holding
                // this BookInfo sees the new lock states.
                info.update(response);
                books.put(info.mediaId, info);
                if (progress != null) {
                    // The only progress report is 100, after success; a failure leaves the bar
                    // where it was.
                    progress.onProgress(100);
                }
            }
            if (event != null) {
                // The tracking event is closed with the outcome before the listener runs.
                event.end(success);
            }
            listener.onFinish(success, info);
        });
    }

    /** Asks on the screen on show whether to remove the book from the favourites; needCollect hears the answer. */
    public void confirmUncollect(String mediaId, boolean showToast, boolean ask, CheckCallback callback, BooleanCallback needCollect) {
        // Built on the activity that is resumed at the time of the call.
        MessageDialog dialog = new MessageDialog(resumed);
        dialog.setMessageText(h.c(R.string.message_confirm_uncollect));
        // The dialog closes, then needCollect hears false for this button and true for the right
        // one; dismissing the dialog another way reports nothing.
        dialog.setLeftButton(h.c(R.string.button_qx), v -> needCollect.onFinish(false));
        dialog.setRightButton(h.c(R.string.button_q_ding), v -> needCollect.onFinish(true));
        dialog.show();
    }
}
