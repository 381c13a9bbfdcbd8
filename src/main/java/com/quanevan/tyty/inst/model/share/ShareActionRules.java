package com.quanevan.tyty.inst.model.share;

/**
 * Whether a shared book has any action to offer before it is played.
 */
public class ShareActionRules {

    public static boolean hasAnyAction(boolean playRecord, boolean userRecord, boolean task, boolean exam, boolean buy, boolean practice) {
        return playRecord || userRecord || task || exam || buy || practice;
    }
}
