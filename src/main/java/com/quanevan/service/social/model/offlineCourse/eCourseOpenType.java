/*
 * The content forms an offline course item can open as.
 */
package com.quanevan.service.social.model.offlineCourse;

public enum eCourseOpenType {
    text,
    photosAndRadio,
    radio,
    video,
    exam,
    wordGame,
    wordPass,
    ppt
}
