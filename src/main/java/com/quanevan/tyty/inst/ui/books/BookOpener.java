package com.quanevan.tyty.inst.ui.books;

import android.content.Context;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.eBVShowType;

/**
 * Opens a shared book: the book screen, or the player, which downloads its story and plays it.
 */
public class BookOpener {

    static final String BOOK_SCREEN = "com.quanevan.tyty.qpinst.ui.newBookDetail.BookViewPortActivity";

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

    public void a(SShare share, boolean play, boolean fromList) {
        open(share, play, fromList);
    }

    public void a(SShare share, eBVShowType showType, Runnable onOpened) {
        open(share, showType, onOpened);
    }

    /** The book screen of a book (BookViewPortActivity.launch); needDownload plays it once loaded. */
    public static void launch(Context context, String mediaId, String paidBookType, eBindType bindType, boolean needDownload) {
        Intent intent = new Intent().setClassName(context, BOOK_SCREEN);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("kChangeAsynMetrial", false);
        intent.putExtra("kPaidBookType", paidBookType);
        intent.putExtra("kBindType", bindType);
        intent.putExtra("kNeedDownload", needDownload);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
