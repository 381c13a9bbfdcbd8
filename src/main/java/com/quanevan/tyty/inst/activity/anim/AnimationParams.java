package com.quanevan.tyty.inst.activity.anim;

import android.view.View;
import android.widget.AbsListView;

import java.util.HashMap;

/**
 * Where a list's row is on the screen, for the screen it opens to grow from.
 */
public class AnimationParams {

    public static HashMap<String, Integer> build(int position, AbsListView listView) {
        HashMap<String, Integer> params = new HashMap<>();
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null) {
            int[] location = new int[2];
            row.getLocationOnScreen(location);
            params.put("x", location[0]);
            params.put("y", location[1]);
            params.put("width", row.getWidth());
            params.put("height", row.getHeight());
        }
        return params;
    }
}
