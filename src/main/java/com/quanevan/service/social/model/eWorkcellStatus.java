package com.quanevan.service.social.model;

/** The state of an assigned homework by its dates and its students' work. */
public enum eWorkcellStatus {
    publishing, ongoing, done, expired
}
