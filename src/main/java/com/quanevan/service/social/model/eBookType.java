/*
 * The media kinds a book can have, from audio to slides.
 */
package com.quanevan.service.social.model;

public enum eBookType {
    audio,
    video,
    dubbing_video,
    slide
}
