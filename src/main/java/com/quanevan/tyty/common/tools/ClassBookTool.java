package com.quanevan.tyty.common.tools;

import com.quanevan.tyty.common.app.AppGlobals;

import java.util.Map;

/**
 * The class book: the books a class shares, which students see when the institution has it.
 */
public class ClassBookTool {

    private static final ClassBookTool INSTANCE = new ClassBookTool();

    public static ClassBookTool getInstance() {
        return INSTANCE;
    }

    public boolean isClassBookEnabled() {
        Map<String, Boolean> features = AppGlobals.session.inst == null ? null : AppGlobals.session.inst.features;
        return features != null && Boolean.TRUE.equals(features.get("isClassBookEnabled"));
    }
}
