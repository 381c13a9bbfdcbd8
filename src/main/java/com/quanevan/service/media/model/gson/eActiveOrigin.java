package com.quanevan.service.media.model.gson;

public enum eActiveOrigin {
    other
}
