package com.quanevan.service.user.model;

/** Type of a service period. */
public enum eTimeType {
    end, day, month, year
}
