package com.quanevan.service.social.model;

/**
 * What the id of a custom content names: the task itself, or an answer to it.
 */
public enum eLocalAgcType {
    CustomTask, CustomAnswer
}
