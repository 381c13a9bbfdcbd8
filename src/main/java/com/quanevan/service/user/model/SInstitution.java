package com.quanevan.service.user.model;

import java.util.Map;

public class SInstitution {
    public String instId;
    public String name;
    public boolean mallEnabled;
    /** Institutions under app-store shelf review, each with the id of its subject. */
    public Map<String, String> shelfInstIdMap;
}
