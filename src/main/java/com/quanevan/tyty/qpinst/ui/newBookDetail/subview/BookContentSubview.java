package com.quanevan.tyty.qpinst.ui.newBookDetail.subview;

/**
 * The content parts of the book screen.
 */
public class BookContentSubview {

    /** What the content parts ask of the book screen. */
    public interface Listener {
    }
}
