/*
 * Two full-screen values, OPEN and CLOSE, as plain enum constants.
 */
package com.quanevan.tyty.common.tools;

public enum FullScreenType {
    OPEN,
    CLOSE
}
