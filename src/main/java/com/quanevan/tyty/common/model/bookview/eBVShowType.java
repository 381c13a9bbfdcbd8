/*
 * Two show modes for a book view, Play and Read, as plain constants.
 */
package com.quanevan.tyty.common.model.bookview;

public enum eBVShowType {
    Play,
    Read
}
