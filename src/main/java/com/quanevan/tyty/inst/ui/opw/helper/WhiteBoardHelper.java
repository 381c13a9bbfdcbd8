/*
 * The whiteboard of slide steps is a device here: a plain stand-in whose board is an empty view.
 */
package com.quanevan.tyty.inst.ui.opw.helper;

import android.view.View;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;

public class WhiteBoardHelper {

    protected final BaseActivity activity;
    private View board;

    public WhiteBoardHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public View getBoard() {
        if (board == null) {
            board = new FrameLayout(activity);
        }
        return board;
    }
}
