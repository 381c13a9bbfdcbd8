package com.quanevan.tyty.common.customView.AutoFitView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that shrinks to fit its width. */
public class AutofitTextView extends TextView {

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setAutoSizeTextTypeUniformWithConfiguration(8, 16, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
    }
}
