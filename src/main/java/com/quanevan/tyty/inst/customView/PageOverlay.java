package com.quanevan.tyty.inst.customView;

import android.app.Dialog;
import android.content.Context;

/** A layer shown over a page until it is dismissed. */
public class PageOverlay extends Dialog {

    public PageOverlay(Context context) {
        super(context);
    }
}
