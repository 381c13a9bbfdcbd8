package com.quanevan.tyty.common.provider.table;

/**
 * A book on a user's shelf.
 */
public class BookRow {
    public String userId;
    public String mediaId;
}
