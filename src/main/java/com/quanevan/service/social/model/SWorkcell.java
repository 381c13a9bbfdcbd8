package com.quanevan.service.social.model;

import com.quanevan.service.media.model.eTaskType;

import java.io.Serializable;
import java.util.List;

/** A homework (workcell) as its author edits it: title, description and its task settings. */
public class SWorkcell implements Serializable {
    public String workcellId;
    public String title;
    public String desc;
    public String remark;
    public eWorkcellType workcellType;
    public eTaskType taskType;
    public List<STaskSetting> taskSettings;
    public int validDays;
    public int duration;
}
