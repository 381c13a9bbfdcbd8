/*
 * Holds a picture and its audio, plus optional range and page-type data that describe() turns into
 * the label StepPage shows. Only the four-argument constructor sets the id inherited from
 * PageInfo. With the two-argument constructor, both id and range stay null.
 */
package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.audio.AudioInfo;

/**
 * A page of a picture with its audio, or (page type 1) an audio page with a cover.
 */
public class PicAudioBean extends PageInfo {

    private final String picture;
    private final AudioInfo audio;
    /**
     * Null unless given to the four-argument constructor, in which case describe() leaves off the
     * page position.
     */
    private PageRange range;
    private int pageType;
    private String title;
    private String bookTitle;
    private String photoUrl;

    public PicAudioBean(String picture, AudioInfo audio) {
        this.picture = picture;
        this.audio = audio;
    }

    public PicAudioBean(String picture, AudioInfo audio, String id, PageRange range) {
        this(picture, audio);
        this.id = id;
        this.range = range;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPicture() {
        return picture;
    }

    public AudioInfo getAudio() {
        return audio;
    }

    public String describe() {
        // Page type 1 with book "A" and title "B" gives "A · B". Otherwise, picture "p" with range
        // index 0 of 3 gives "p (1/3)". An unset title or book title prints as "null".
        return pageType == 1 ? bookTitle + " · " + title : picture + (range == null ? "" : " (" + (range.index + 1) + "/" + range.pageCount + ")");
    }

    /** Pictures are read from their local files when shown; nothing is fetched ahead. */
    public void preload(BaseActivity activity) {
    }
}
