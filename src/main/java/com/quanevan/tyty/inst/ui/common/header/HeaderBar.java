/*
 * Builds a header view from a colour, a title array and a back icon: createView inflates the
 * layout, colours it, wires the back click and adds one title view per string. The listener and
 * the icon may be set before or after createView, because the click reads the listener only when
 * it fires and setBackIcon also updates a view that is already built.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * Title bar of a screen: a background colour, one or more titles and a back icon.
 */
public class HeaderBar {

    private final int bgColor;
    private final String[] titles;
    private int backIcon = R.drawable.ls_new_style_back_btn;
    private HeaderBackListener backListener;
    private ImageView backView;

    public HeaderBar(int bgColor, String[] titles) {
        this.bgColor = bgColor;
        this.titles = titles;
    }

    public void setBackIcon(int drawableRes) {
        this.backIcon = drawableRes;
        if (backView != null) {
            backView.setImageResource(drawableRes);
        }
    }

    public void setBackListener(HeaderBackListener backListener) {
        this.backListener = backListener;
    }

    public View createView(final Activity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.header_bar, parent, false);
        view.setBackgroundColor(bgColor);
        ImageView back = view.findViewById(R.id.header_back);
        backView = back;
        // An icon of 0 leaves the layout's own image in place.
        if (backIcon != 0) {
            back.setImageResource(backIcon);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click falls back to the activity's onBackPressed.
                if (backListener != null) {
                    backListener.backPressed();
                } else {
                    activity.onBackPressed();
                }
            }
        });
        LinearLayout titleLayout = view.findViewById(R.id.header_titles);
        // Each title gets its own inflated view, added in array order; an empty array leaves the
        // row empty, and a null array throws here.
        for (String title : titles) {
            TextView titleView = (TextView) LayoutInflater.from(activity).inflate(R.layout.header_title, titleLayout, false);
            titleView.setText(title);
            titleLayout.addView(titleView);
        }
        return view;
    }
}
