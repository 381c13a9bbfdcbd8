package com.quanevan.service.social.model;

/** A task setting added to one day (from 1) of a multi-day workcell. */
public class SerialCustomSettingArgu {
    public STaskSetting setting;
    public int day;

    public SerialCustomSettingArgu(STaskSetting setting, int day) {
        this.setting = setting;
        this.day = day;
    }
}
