/*
 * Exposes a BookInfo to a book screen: the catalog comes from its unit list and the other fields
 * from the last server response. Before any response, each of those fields reads as null.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.bookview.BookData;

import java.util.List;

/**
 * A book made of units of lessons.
 */
public class LessonBookData extends BookData {

    private final BookInfo info;

    public LessonBookData(BookInfo info) {
        this.info = info;
    }

    public List<CategoryBook> getCategoryBooks() {
        // The BookInfo's own list, which update clears and refills, so this same list object stays
        // current.
        return info.categories;
    }

    @Override
    public String getTitle() {
        return info.data == null ? null : info.data.title;
    }

    @Override
    public String getCourseInfo() {
        return info.data == null ? null : info.data.courseInfo;
    }

    @Override
    public String getPaidBookType() {
        return info.data == null ? null : info.data.paidBookType;
    }

    @Override
    public eBookType getBookType() {
        return info.data == null ? null : info.data.bookType;
    }

    @Override
    public String getPhotoUrl() {
        return info.data == null ? null : info.data.photoUrl;
    }
}
