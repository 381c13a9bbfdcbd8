/*
 * Forwards to BookActivator.activate with the same host, item, dialog flag, origin, book type and
 * callback, so the server right check runs whatever checkRight holds.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.common.model.bookview.BookItem;

/**
 * Opens locked content of an NG book, as BookActivator does.
 */
public class NgBookActivator {

    public static void activate(BaseActivity host, BookItem item, boolean showDialog, eActiveOrigin origin, boolean checkRight, String paidBookType, BooleanCallback callback) {
        BookActivator.activate(host, item, showDialog, origin, paidBookType, callback);
    }
}
