/*
 * Abstract source of the book fields a book screen reads; subclasses supply them, and the voice
 * assessment type reads as none unless overridden.
 */
package com.quanevan.tyty.common.model.bookview;

import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.eBookType;

/**
 * What a book screen shows of a book.
 */
public abstract class BookData {

    public abstract String getTitle();

    public abstract String getCourseInfo();

    public abstract String getPaidBookType();

    public abstract eBookType getBookType();

    public abstract String getPhotoUrl();

    public eVoiceAssessType getVoiceAssessType() {
        return eVoiceAssessType.none;
    }
}
