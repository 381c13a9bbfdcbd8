package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.eBookType;

import java.util.List;

/**
 * A book as the server gives it to the caller: its units and lessons, locked ones without media.
 */
public class BookResponse extends ServiceResult {
    public String title;
    public String courseInfo;
    public String paidBookType;
    public eBookType bookType;
    public String photoUrl;
    public List<CategoryBook> categories;
}
