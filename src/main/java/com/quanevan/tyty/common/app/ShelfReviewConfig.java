package com.quanevan.tyty.common.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Institutions under app-store shelf review, as the server lists them, each mapped to the id of
 * the subject that its members register for.
 */
public class ShelfReviewConfig {

    private Map<String, String> shelfInstIdMap = new HashMap<>();

    public boolean isShelfReviewInst(String instId) {
        return shelfInstIdMap.containsKey(instId);
    }

    public Map getShelfInstIdMap() {
        return shelfInstIdMap;
    }

    void setShelfInstIdMap(Map<String, String> map) {
        shelfInstIdMap = map == null ? new HashMap<>() : map;
    }
}
