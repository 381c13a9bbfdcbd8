/*
 * Zero-based index with a page count, shown as index + 1 of count: index 2 of 5 reads 3/5.
 */
package com.quanevan.tyty.inst.ui.opw.beans;

/**
 * Which page of how many.
 */
public class PageRange {
    public final int pageCount;
    public final int index;

    public PageRange(int pageCount, int index) {
        this.pageCount = pageCount;
        this.index = index;
    }
}
