package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.Context;

import com.quanevan.tyty.common.R;

/**
 * Tells the user that the lesson is done and its score sent.
 */
public class ScoreDialog extends Dialog {

    public ScoreDialog(Context context) {
        super(context);
        setTitle(R.string.title_lesson_score);
    }
}
