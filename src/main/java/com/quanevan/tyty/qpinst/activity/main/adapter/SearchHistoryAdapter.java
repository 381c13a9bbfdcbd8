/*
 * Turns each search-history string into a tag view for a FlowLayout by inflating
 * item_search_history and setting its text.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.flowlayout.FlowLayout;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagAdapter;

import java.util.List;

/**
 * The search history as tags.
 */
public class SearchHistoryAdapter extends TagAdapter<String> {

    public SearchHistoryAdapter(List<String> history) {
        super(history);
    }

    @Override
    public View getView(FlowLayout parent, int position, String item) {
        // The layout's root must be a TextView for the cast. attachToRoot is false, so the
        // FlowLayout adds the view itself while the parent still supplies layout params.
        TextView tag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        tag.setText(item);
        return tag;
    }
}
