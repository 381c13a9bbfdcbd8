package com.quanevan.service.social.model;

/** The kind of shares a share query asks for. */
public enum eQueryMeidaType {
    workcell
}
