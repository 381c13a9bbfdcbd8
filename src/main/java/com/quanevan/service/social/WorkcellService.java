/*
 * Sends the requests that build and edit a homework workcell. Each method posts one request
 * through WorkcellApi.post and hands the parsed reply to the callback. The class holds no fields,
 * so calls share no state on the client. Every edit names its workcell by id and gets a
 * WorkcellResponse back, except saveSerialSetting, which gets the new STaskSetting. Assigning is
 * passed on to GroupWorkcellService.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SerialCustomSettingArgu;
import com.quanevan.service.social.model.WorkCellDayResponse;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;

import java.util.List;

import static com.quanevan.service.common.WorkcellApi.args;
import static com.quanevan.service.common.WorkcellApi.post;

/** A homework as its author makes it: created, loaded, its tasks and title saved, assigned. */
public class WorkcellService {

    /**
     * Posts the argument object itself as the request body instead of a map built with args.
     */
    public void create(SWorkcellArgu argu, ResponseCallback<WorkcellResponse> callback) {
        post("workcell/createWorkcell", argu, WorkcellResponse.class, callback);
    }

    /**
     * Loads one workcell by id, with the same reply type that the edits return.
     */
    public void getWorkcell(String workcellId, ResponseCallback<WorkcellResponse> callback) {
        post("workcell/getWorkcell", args("workcellId", workcellId), WorkcellResponse.class, callback);
    }

    /** Adds the settings without an id and replaces those with one. */
    public void saveTaskSettings(String workcellId, List<STaskSetting> settings, ResponseCallback<WorkcellResponse> callback) {
        post("workcell/saveTaskSettings", args("workcellId", workcellId, "taskSettings", settings), WorkcellResponse.class, callback);
    }

    /**
     * The setting's id is sent under the key "id", not "settingId".
     */
    public void deleteTaskSetting(String workcellId, String settingId, ResponseCallback<WorkcellResponse> callback) {
        post("workcell/deleteTaskSetting", args("workcellId", workcellId, "id", settingId), WorkcellResponse.class, callback);
    }

    /**
     * Sends only title, desc and remark. updateWorkcell also sends duration.
     */
    public void updateWorkcellInfo(String workcellId, String title, String desc, String remark, ResponseCallback<WorkcellResponse> callback) {
        post("workcell/updateWorkcellInfo", args("workcellId", workcellId, "title", title, "desc", desc, "remark", remark), WorkcellResponse.class, callback);
    }

    /** Saves the number of days, title, description and remark of the workcell. */
    public void updateWorkcell(SWorkcell workcell, ResponseCallback<WorkcellResponse> callback) {
        // Fields are read from the passed workcell, so a null workcell throws NullPointerException
        // before any request is sent.
        post("workcell/updateWorkcell", args("workcellId", workcell.workcellId, "duration", workcell.duration, "title", workcell.title,
                "desc", workcell.desc, "remark", workcell.remark), WorkcellResponse.class, callback);
    }

    /** Adds a task to one day of a multi-day workcell; the reply is the task with its id. */
    public void saveSerialSetting(SerialCustomSettingArgu argu, String workcellId, ResponseCallback<STaskSetting> callback) {
        // Only day and setting are taken from argu. The workcell id comes from its own parameter,
        // and the reply is parsed directly as an STaskSetting.
        post("workcell/saveSerialSetting", args("workcellId", workcellId, "day", argu.day, "setting", argu.setting), STaskSetting.class, callback);
    }

    /**
     * Asks which days of the workcell are valid. The answer arrives as a WorkCellDayResponse.
     */
    public void fetchValidDays(String workcellId, ResponseCallback<WorkCellDayResponse> callback) {
        post("workcell/fetchValidDays", args("workcellId", workcellId), WorkCellDayResponse.class, callback);
    }

    /**
     * Calls the static GroupWorkcellService method, so both paths post to
     * workcell/postGroupWorkcell.
     */
    public void postGroupWorkcell(SGroupWorkcellArgu argu, ResponseCallback<ServiceResult> callback) {
        GroupWorkcellService.postGroupWorkcell(argu, callback);
    }
}
