/*
 * A dialog that cannot be cancelled and holds only a horizontal progress bar; a loader reports
 * into it through the callback from getProgressCallback.
 */
package com.quanevan.tyty.common.customView.LoadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.quanevan.common.progress.ProgressCallback;

/**
 * The progress of loading a book or a lesson.
 */
public class BookLoadingProgress extends Dialog {

    private final ProgressBar bar;

    public BookLoadingProgress(Context context) {
        super(context);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        setContentView(bar);
        setCancelable(false);
    }

    public ProgressCallback getProgressCallback() {
        // Each reported value goes straight to setProgress, so with the max of 100 a report of 50
        // fills half the bar.
        return bar::setProgress;
    }
}
