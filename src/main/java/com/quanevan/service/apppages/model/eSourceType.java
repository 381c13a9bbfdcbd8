package com.quanevan.service.apppages.model;

/** Whether a module is one of the system's or one the institution made. */
public enum eSourceType {
    system, custom
}
