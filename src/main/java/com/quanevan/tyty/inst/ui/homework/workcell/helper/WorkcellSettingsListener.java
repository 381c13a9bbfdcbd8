/*
 * Receives the task settings a helper produced. Every method has an empty default, so an
 * implementer overrides only what it needs and the rest do nothing. The list and single-setting
 * forms are separate methods.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.helper;

import com.quanevan.service.social.model.STaskSetting;

import java.util.List;

/** Hears of the task settings a helper's picker or editor produced. */
public interface WorkcellSettingsListener {

    default void onTaskSettingsSelected(List<STaskSetting> settings) {
    }

    default void onTaskSettingsChanged(List<STaskSetting> settings) {
    }

    default void onTaskSettingChanged(STaskSetting setting) {
    }

    default void onTaskSettingSelected(STaskSetting setting) {
    }

    default void saveTaskSettings(List<STaskSetting> settings) {
    }
}
