package com.quanevan.service.social.model;

import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;

import java.io.Serializable;
import java.util.List;

/** One task of a homework: its type, the content it is about and its extra settings. */
public class STaskSetting implements Serializable {
    public String id;
    public eTaskType taskType;
    public String title;
    public String contentId;
    public List<ExtendConfig> extendConfigs;
    public boolean isEmpty;
}
