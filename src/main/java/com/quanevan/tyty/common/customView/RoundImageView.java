/*
 * An ImageView whose drawing is clipped to a rounded rectangle covering its whole current size, so
 * any picture in it shows round corners.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** A picture with round corners. */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read at each outline query, so the rounding follows the view's current width and
                // height; the radius 8 is in pixels.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 8);
            }
        });
        setClipToOutline(true);
    }
}
