package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.social.model.SShare;

import java.util.ArrayList;
import java.util.List;

/**
 * A story of a book as the device holds it: its pictures and whether it is downloaded.
 */
public class BVStoryBook {

    private final String mediaId;
    private final List<String> pictures = new ArrayList<>();
    private boolean downloaded;
    private boolean userRecord;

    public BVStoryBook(SShare share) {
        this.mediaId = share.mediaId;
    }

    public String getContentId() {
        return mediaId;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean hasPictures() {
        return !pictures.isEmpty();
    }

    public boolean canUserRecord() {
        return userRecord;
    }
}
