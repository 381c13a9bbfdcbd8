package com.quanevan.tyty.inst.ui.common.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.inst.R;

/** The bar above a list of notices with its publish button (item 0). */
public class PublishHeader {

    private View view;

    public View createView(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.header_publish, parent, false);
        return view;
    }

    public View getItemView(int index) {
        return ((ViewGroup) view).getChildAt(index);
    }
}
