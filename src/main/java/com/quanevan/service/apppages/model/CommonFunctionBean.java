package com.quanevan.service.apppages.model;

import com.quanevan.service.message.model.eDotType;

/**
 * A common function: its icon, whether it is new and popular, and the kind of message its red
 * dot counts (none when null).
 */
public class CommonFunctionBean {
    public String iconUrl;
    public boolean isHot;
    public eDotType dotType;
}
