/*
 * Plain public fields with no defaults or checks, so any field left unset stays null or zero.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.task.eLabelType;

/** What a new homework (workcell) is created with. */
public class SWorkcellArgu {
    public String desc;
    public String remark;
    public String title;
    /**
     * workcellModel is free text, unlike the enum-typed fields below it.
     */
    public String workcellModel;
    public eWorkcellType workcellType;
    public eLabelType labelType;
    public eTaskType taskType;
    public int duration;
}
