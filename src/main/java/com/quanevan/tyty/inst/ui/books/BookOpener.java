package com.quanevan.tyty.inst.ui.books;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookViewPortActivity;

/**
 * Opens a shared book: the book screen, or the player, which downloads its story and plays it.
 */
public class BookOpener {

    private final BaseActivity activity;

    public BookOpener(BaseActivity activity) {
        this.activity = activity;
    }

    /** The player when play is set, else the book screen. */
    public void open(SShare share, boolean play, boolean fromList) {
        launch(activity, share.mediaId, share.paidBookType, null, play);
    }

    public void open(SShare share, eBVShowType showType, Runnable onOpened) {
        open(share, showType == eBVShowType.Play, true);
        if (onOpened != null) {
            onOpened.run();
        }
    }

    /** The book screen of a book; needDownload plays it once loaded. */
    public static void launch(Context context, String mediaId, String paidBookType, eBindType bindType, boolean needDownload) {
        BookViewPortActivity.launch(context, mediaId, "defaultLessonid", false, paidBookType, bindType, needDownload);
    }
}
