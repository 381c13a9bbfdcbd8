package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.bookview.BookItem;

/**
 * A piece of content (a book, a lesson) as the server lists it.
 */
public class Paper {
    public String contentId;
    public String mediaId;
    public eContentType contentType;
    public boolean useCache = true;
    public BookItem.eOpenType openType;
}
