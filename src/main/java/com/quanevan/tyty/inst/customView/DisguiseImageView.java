/*
 * Stacks three children in a frame, in the order they are added: the head photo, the pendant image
 * over it, and the level text on top. Images load by URL through the app's shared image loader.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppGlobals;

/** A user's head: the photo, the pendant worn over it and the level badge. */
public class DisguiseImageView extends FrameLayout {

    private final ImageView headIv;
    private final ImageView disguiseIv;
    private final TextView levelTv;

    public DisguiseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headIv = new ImageView(context);
        disguiseIv = new ImageView(context);
        levelTv = new TextView(context);
        addView(headIv);
        addView(disguiseIv);
        addView(levelTv);
    }

    public void setSourceUrl(String url) {
        AppGlobals.imageLoader.displayImage(url, headIv);
    }

    public void setDisguise(String pendantUrl) {
        AppGlobals.imageLoader.displayImage(pendantUrl, disguiseIv);
    }

    public ImageView getDisguiseIv() {
        return disguiseIv;
    }

    /** The level badge; shown for others only when asked. */
    public void setLevelIv(String level, boolean show) {
        levelTv.setText(level);
        // The badge is visible only when show is true and the level is non-empty. With show true
        // and an empty string it stays hidden, and GONE also frees its space.
        levelTv.setVisibility(show && level != null && !level.isEmpty() ? VISIBLE : GONE);
    }
}
