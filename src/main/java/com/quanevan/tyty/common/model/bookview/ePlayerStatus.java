/*
 * Three player states, playing, paused and stopped, as plain enum constants.
 */
package com.quanevan.tyty.common.model.bookview;

public enum ePlayerStatus {
    playing,
    paused,
    stopped
}
