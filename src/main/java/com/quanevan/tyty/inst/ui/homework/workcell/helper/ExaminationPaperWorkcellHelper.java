package com.quanevan.tyty.inst.ui.homework.workcell.helper;

import com.quanevan.common.UI.activity.BaseActivity;

/** Picks the examination paper of an exam task. */
public class ExaminationPaperWorkcellHelper extends VideoCustomWorkcellHelper {

    public ExaminationPaperWorkcellHelper(BaseActivity activity, WorkcellSettingsListener listener) {
        super(activity, listener);
    }
}
