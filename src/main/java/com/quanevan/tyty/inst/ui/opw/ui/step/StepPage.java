/*
 * Base of every step page type: createView makes a view and bindView labels it. unbindView and
 * release both lead to stop, which subclasses override to halt their playback.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.PicAudioBean;
import com.quanevan.tyty.inst.ui.opw.helper.WhiteBoardHelper;

/**
 * The page of one step in a lesson's pager: made once, bound when it comes on show.
 */
public abstract class StepPage {

    protected final StepPageContext stepContext;

    protected StepPage(StepPageContext stepContext) {
        this.stepContext = stepContext;
    }

    public abstract eStepPageType getPageType();

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The default view is a TextView, and the default bindView casts it back. A subclass that
        // returns another view must also override bindView.
        return new TextView(parent.getContext());
    }

    public void bindView(View view, int index, CourseStep step, WhiteBoardHelper helper) {
        // Picture-audio content gets its describe() text, and other content shows the enum name,
        // such as "TextPage".
        String text = step.getContent() instanceof PicAudioBean ? ((PicAudioBean) step.getContent()).describe() : getPageType().name();
        ((TextView) view).setText(text);
    }

    public void unbindView(int index, View view) {
        stop();
    }

    public void onResume() {
    }

    public void stop() {
    }

    public void release() {
        stop();
    }
}
