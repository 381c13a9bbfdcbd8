/*
 * Builds a vertical column: an optional section heading, a centred label at least the given height
 * tall, and a badge text that starts hidden. The label's text colour follows the selected state.
 * When selected, the label uses the same colour resource as the badge. Callers show the badge
 * through the public iconView.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** A tab button of a left column: an optional section title, the label and a badge. */
public class LeftButton extends LinearLayout {

    public final TextView iconView;
    private final TextView label;

    public LeftButton(Context context, String sectionTitle, int height) {
        super(context);
        setOrientation(VERTICAL);
        // With a null title no heading is added, and the label becomes the first child.
        if (sectionTitle != null) {
            TextView section = new TextView(context);
            section.setText(sectionTitle);
            section.setTextColor(h.a(R.color.ls_color_light));
            addView(section);
        }
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight(height);
        // The label spans the full width, so its centred text sits in the middle of the column.
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        iconView = new TextView(context);
        iconView.setTextColor(h.a(R.color.ls_new_color_green));
        // Stays hidden until a caller sets its visibility through the public field.
        iconView.setVisibility(GONE);
        addView(iconView);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public String getText() {
        return label.getText().toString();
    }

    @Override
    public void setSelected(boolean selected) {
        // The base class records the selected state first, and the label colour is then chosen
        // from the new value.
        super.setSelected(selected);
        label.setTextColor(h.a(selected ? R.color.ls_new_color_green : R.color.ls_color_black));
    }
}
