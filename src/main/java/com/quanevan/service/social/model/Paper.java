package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.List;

/**
 * A book or course (paper) of a course category, as the server lists and searches them.
 */
public class Paper implements Serializable {
    public String paperId;
    public String mediaId;
    public String contentId;
    public String title;
    public String coverUrl;
    public List<String> categoryIds;
    public eContentType contentType;
    public eOpenType openType;
    public int lessonCount;
    public String paidBookType;
    public boolean hasRecord;
    public boolean hasExam;
    public SUser user;
    /** Whether a cached copy of the book may be used when it is loaded. */
    public transient boolean useCache = true;

    public SShare toShare() {
        SShare share = new SShare();
        share.shareId = paperId;
        share.mediaId = mediaId != null ? mediaId : contentId;
        share.title = title;
        share.snapshotUrl = coverUrl;
        share.contentType = contentType;
        share.lessonCount = lessonCount;
        share.paidBookType = paidBookType;
        share.hasRecord = hasRecord;
        share.hasExam = hasExam;
        share.shareUser = user;
        return share;
    }
}
