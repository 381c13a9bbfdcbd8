package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.service.social.model.eWorkcellType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A workcell to preview and assign: its dates and the targets, class id to student ids (null: the whole class). */
public class PreviewParam implements Serializable {
    public String workcellId;
    public String title;
    public String startDate;
    public String endDate;
    public HashMap<String, List<String>> targets;
    public eWorkcellType workcellType;

    public PreviewParam(String workcellId, String title, String startDate, String endDate, Map<String, List<String>> targets) {
        this.workcellId = workcellId;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.targets = new HashMap<>(targets);
    }

    public PreviewParam with(eWorkcellType workcellType) {
        this.workcellType = workcellType;
        return this;
    }
}
