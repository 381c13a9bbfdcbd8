package com.quanevan.tyty.common.manager;

import android.text.TextUtils;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;

/**
 * What a shared book offers the user: its story on this device, the task it can be given as, and
 * whether it must be bought first.
 */
public class ShareBookManager {

    public static BVStoryBook getStoryBook(SShare share) {
        return new BVStoryBook(share);
    }

    /** A teacher can give a story as a task. */
    public static boolean isTaskShow(SShare share, BVStoryBook book) {
        return !AppGlobals.session.isStudent() && share.contentType != eContentType.EduBook;
    }

    /** A paid book whose series the user holds no right to offers the purchase. */
    public static boolean isShowBuy(SShare share, BVStoryBook book) {
        return !TextUtils.isEmpty(share.paidBookType) && !AppGlobals.bookRights.has(share.paidBookType);
    }
}
