/*
 * Lesson audio kinds; EduShow is the only constant defined.
 */
package com.quanevan.tyty.common.provider.table;

public enum eLessonAudioType {
    EduShow
}
