package com.quanevan.service.social.model;

/** How a homework was made. */
public enum eTaskChannel {
    normal, Ai
}
