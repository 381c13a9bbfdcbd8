package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;

/** A search bar of a panel's top bar: the text field and its clear control. */
public class SearchTitleItem {

    private View view;

    public View createView(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.item_search_title, parent, false);
        return view;
    }

    /** The search field with its hint; the clear control calls the listener. */
    public EditText createSearchEdit(String hint, View.OnClickListener clearListener) {
        EditText edit = view.findViewById(R.id.search_edit);
        edit.setHint(hint);
        view.findViewById(R.id.search_clear).setOnClickListener(clearListener);
        return edit;
    }
}
