package com.quanevan.service.media.model;

import java.io.Serializable;

/** An extra setting of a task, such as the score a chat production must reach. */
public class ExtendConfig implements Serializable {
    public eWorkcellExtendConfigType workcellExtendConfigType;
    public String configValue;

    public ExtendConfig(eWorkcellExtendConfigType type, String value) {
        workcellExtendConfigType = type;
        configValue = value;
    }
}
