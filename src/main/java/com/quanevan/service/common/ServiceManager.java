package com.quanevan.service.common;

import com.quanevan.service.book.BookService;
import com.quanevan.service.book.EnshrineService;
import com.quanevan.service.book.LessonService;

/**
 * The services of the books: the books themselves, favourites and lesson records.
 */
public class ServiceManager {
    public static final BookService bookService = new BookService();
    public static final EnshrineService enshrineService = new EnshrineService();
    public static final LessonService lessonService = new LessonService();
}
