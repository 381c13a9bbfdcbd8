package com.quanevan.service.social.model;

/**
 * The paid-book types that the server gives a book, and the activation each one takes.
 */
public class PaidBookTypeConstant {

    public static final String NG_BOOK = "NG_Book";
    public static final String ATTAINMENT = "Attainment_Book";
    public static final String AMUSE_LEARN = "AmuseLearn_Book";
    public static final String LOVE_WORD_SYNC_2C = "LoveWordSyncClassroom2C_Book";
    public static final String LOVE_WITH_WORDBOOK = "LoveWithWordbook_Book";

    public static boolean likeNGBook(String type) {
        return type != null && type.startsWith("NG_");
    }

    public static boolean isAttainmentType(String type) {
        return ATTAINMENT.equals(type);
    }

    public static boolean isAmuseLearn(String type) {
        return AMUSE_LEARN.equals(type);
    }

    public static boolean isLoveWordSyncClassroom2C(String type) {
        return LOVE_WORD_SYNC_2C.equals(type);
    }

    public static boolean isLoveWithWordbook(String type) {
        return LOVE_WITH_WORDBOOK.equals(type);
    }
}
