/*
 * Asks the book service whether the user holds the right to an item's lesson, and reports the
 * answer through a BooleanCallback. A success result gives true at once. Otherwise, when
 * showDialog is set, a locked-content dialog appears whose exchange button builds a Paper for the
 * lesson and passes the same callback on to the exchange-code screen. Without the dialog, the
 * answer is false.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Opens locked content: only when the server says that the user holds the right to it;
 * otherwise it offers an exchange code. Paying is not in the app.
 */
public class BookActivator {

    public static void activate(BaseActivity host, BookItem item, boolean showDialog, eActiveOrigin origin, String paidBookType, BooleanCallback callback) {
        ServiceManager.bookService.hasRight(item.getLessonId(), (result, e) -> {
            // An error, a null result or a non-success result each count as no right.
            if (e == null && result != null && result.isSuccess()) {
                callback.onFinish(true);
            } else if (showDialog) {
                showExchangeDialog(host, true, v -> {
                    // The Paper names the lesson as EduLesson content by its lesson id and open
                    // type.
                    Paper paper = new Paper();
                    paper.contentId = item.getLessonId();
                    paper.contentType = eContentType.EduLesson;
                    paper.openType = item.getOpenType();
                    ExchangeCodeActivity_V2.start(host, paper, origin, callback);
                });
            } else {
                callback.onFinish(false);
            }
        });
    }

    /**
     * exchange runs on the right button, and the left button's handler is empty.
     */
    public static void showExchangeDialog(BaseActivity host, boolean cancelable, View.OnClickListener exchange) {
        MessageDialog dialog = new MessageDialog(host);
        dialog.setMessageText(h.c(R.string.message_content_locked));
        dialog.setCancelable(cancelable);
        dialog.setLeftButton(h.c(R.string.button_qx), v -> {
        });
        dialog.setRightButton(h.c(R.string.button_exchange), exchange::onClick);
        dialog.show();
    }
}
