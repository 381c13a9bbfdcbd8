/*
 * Opens locked book content by handing the host, item, dialog flag, origin and callback unchanged
 * to BookActivator.activate, together with the fixed tag Hmketang_Book.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.inst.ui.ngbook.BookActivator;

/**
 * Opens locked content of a Hmketang book, as BookActivator does.
 */
public class HmBookLauncher {

    public static void open(BaseActivity host, BookItem item, boolean showDialog, eActiveOrigin origin, boolean checkRight, BooleanCallback callback) {
        BookActivator.activate(host, item, showDialog, origin, "Hmketang_Book", callback);
    }
}
