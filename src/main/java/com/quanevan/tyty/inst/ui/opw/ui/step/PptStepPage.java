/*
 * Shows a board view handed in by the caller instead of the base TextView, and binds nothing onto
 * it, so the base label code never runs for slides.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.helper.WhiteBoardHelper;

/**
 * A slide step on the whiteboard.
 */
public class PptStepPage extends StepPage {

    private final View board;

    public PptStepPage(BaseActivity activity, View board, int position, StepPageContext stepContext) {
        super(stepContext);
        this.board = board;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Returns the same board each time. An Android View has only one parent, so it must be
        // detached before the board is added to another container.
        return board;
    }

    @Override
    public void bindView(View view, int index, CourseStep step, WhiteBoardHelper helper) {
    }

    @Override
    public eStepPageType getPageType() {
        return eStepPageType.PPTPage;
    }
}
