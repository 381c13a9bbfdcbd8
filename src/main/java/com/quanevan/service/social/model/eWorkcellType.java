package com.quanevan.service.social.model;

/** The kind of an assigned homework (one-off plan, multi-day serial, or custom). */
public enum eWorkcellType {
    plan, serial, custom
}
