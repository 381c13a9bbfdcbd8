package com.quanevan.tyty.common.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a long text folded to a few lines after the link that unfolds it, or in full after the link
 * that folds it again.
 */
public class TextFoldHelper {

    public static void setFoldText(String text, boolean folded, TextView view, int linkColor, int maxLines, String expandLabel, String collapseLabel) {
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setMaxLines(folded ? maxLines : Integer.MAX_VALUE);
        SpannableStringBuilder builder = new SpannableStringBuilder(folded ? expandLabel : collapseLabel);
        int end = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                setFoldText(text, !folded, view, linkColor, maxLines, expandLabel, collapseLabel);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(linkColor);
            }
        }, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder.append(text));
    }
}
