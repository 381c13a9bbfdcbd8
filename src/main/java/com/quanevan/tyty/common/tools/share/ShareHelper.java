/*
 * Opens the system chooser for a plain-text share of a work. The subject is "nickname: title" and
 * the text is the description, a newline, then a link. When canShare is false it only shows a
 * toast. The link is the API base URL followed by "share/", the string form of contentType and
 * contentId.
 */
package com.quanevan.tyty.common.tools.share;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * Shares a user's work: the system's share sheet with its title, text and address.
 */
public final class ShareHelper {

    /**
     * Only static methods, so no instances are made.
     */
    private ShareHelper() {
    }

    public static void share(BaseActivity activity, String contentId, String title, String coverUrl, eContentType contentType,
                             String nickname, String description, boolean hasAchievement, boolean canShare,
                             boolean toFriends, boolean toMoments, boolean toCommunity, boolean needPoster,
                             String userId, String taskId, boolean fromBook) {
        if (!canShare) {
            activity.showToast(h.c(R.string.message_tst_share_disabled));
            return;
        }
        // For example, contentType Video and contentId "42" give the base URL followed by
        // "share/Video/42".
        String url = WorkcellApi.getBaseUrl() + "share/" + contentType + "/" + contentId;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, nickname + ": " + title);
        send.putExtra(Intent.EXTRA_TEXT, description + "\n" + url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
