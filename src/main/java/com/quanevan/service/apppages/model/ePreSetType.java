package com.quanevan.service.apppages.model;

/** The preset entries of the app, as the usage log names them. */
public enum ePreSetType {
    course
}
