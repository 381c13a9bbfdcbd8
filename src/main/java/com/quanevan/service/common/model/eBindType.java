package com.quanevan.service.common.model;

public enum eBindType {
    none
}
