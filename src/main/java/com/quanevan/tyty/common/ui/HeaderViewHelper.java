/*
 * setup makes a tap on the header scroll content's first AbsListView back to position 0.
 */
package com.quanevan.tyty.common.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

/**
 * Joins a screen's header to its content: a tap on the header brings the content's list back to
 * its top.
 */
public class HeaderViewHelper {

    public static void setup(Activity activity, View header, View content) {
        // A null header leaves nothing to bind, so the call does nothing.
        if (header == null) {
            return;
        }
        header.setOnClickListener(v -> {
            // Searched on each tap, so a list added after setup is still found; finding none makes
            // the tap a no-op.
            AbsListView list = findList(content);
            if (list != null) {
                list.setSelection(0);
            }
        });
    }

    /**
     * Depth-first in child order; returns the view itself when it is a list, else null.
     */
    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
