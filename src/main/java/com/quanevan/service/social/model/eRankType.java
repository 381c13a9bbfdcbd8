package com.quanevan.service.social.model;

/** What a ranking counts: the tasks each student has done. */
public enum eRankType {
    task
}
