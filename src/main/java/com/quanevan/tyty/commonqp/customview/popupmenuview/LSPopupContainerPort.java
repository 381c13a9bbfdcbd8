package com.quanevan.tyty.commonqp.customview.popupmenuview;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup that holds a menu sheet below its anchor, on the anchor's left or right edge. */
public class LSPopupContainerPort extends PopupWindow {

    public enum eDirection {
        eBottomLeft, eBottomRight
    }

    public LSPopupContainerPort(View content, int width) {
        super(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show(View anchor, eDirection direction, int verticalOffset) {
        showAsDropDown(anchor, 0, verticalOffset, direction == eDirection.eBottomRight ? Gravity.END : Gravity.START);
    }
}
