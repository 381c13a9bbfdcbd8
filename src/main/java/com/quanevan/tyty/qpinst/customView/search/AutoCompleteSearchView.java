/*
 * A text input that drops down CampusOption entries matching what is typed, from the first
 * character on, and reports the tapped option with the field's text.
 */
package com.quanevan.tyty.qpinst.customView.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.quanevan.tyty.inst.customView.search.CampusOption;

import java.util.List;

/**
 * An input that lists the options whose title contains what is typed and tells which one was
 * picked.
 */
public class AutoCompleteSearchView extends AutoCompleteTextView {

    public interface OptionListener {
        void onOptionSelected(CampusOption option, String input);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A threshold of 1 starts the dropdown after a single typed character.
        setThreshold(1);
    }

    public void setOptions(Context context, List<CampusOption> options, String hint, OptionListener listener) {
        setHint(hint);
        // ArrayAdapter filters by each option's toString, matching the start of the whole string
        // or of any space-separated word.
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, options));
        // The input is read from the field when the tap is handled, not when the option list was
        // set.
        setOnItemClickListener((parent, view, position, id) ->
                listener.onOptionSelected((CampusOption) parent.getItemAtPosition(position), getText().toString()));
    }
}
