/*
 * Two score kinds, Play or CustomTask; BookTask.openTask takes one as scoreType.
 */
package com.quanevan.tyty.common.model.bookview;

public enum eSCoreType {
    Play,
    CustomTask
}
