/*
 * Sorts a book's paidBookType string into groups by exact, case-sensitive comparison with fixed
 * names. A null or unknown type matches no group, since contains and the constant-first equals
 * both give false.
 */
package com.quanevan.service.social.model;

import java.util.Arrays;
import java.util.List;

/**
 * The paid-book types (a book's paidBookType) and the groups that choose how such a book opens.
 */
public class PaidBookTypeConstant {

    /**
     * The two types that isAttainmentType tests membership against.
     */
    public static List<String> attainmentBookType = Arrays.asList("Attainment_Book", "Attainment_Listen");

    /**
     * Builds a new list on every call and tests membership. For example, "Big_Cat_Grading" gives
     * true and "big_cat_grading" gives false.
     */
    public static boolean likeNGBook(String paidBookType) {
        return Arrays.asList("NationalGeographic", "ClownReadingHouse", "Big_Cat_Grading", "Big_Cat_Spelling", "HaiMaKnight").contains(paidBookType);
    }

    public static boolean isAttainmentType(String paidBookType) {
        return attainmentBookType.contains(paidBookType);
    }

    public static boolean isAmuseLearn(String paidBookType) {
        return "Amuse_Learn".equals(paidBookType);
    }

    public static boolean isLoveWordSyncClassroom2C(String paidBookType) {
        return "LoveWord_SyncClassroom_2C".equals(paidBookType);
    }

    public static boolean isLoveWithWordbook(String paidBookType) {
        return "LoveWord_Wordbook".equals(paidBookType);
    }
}
