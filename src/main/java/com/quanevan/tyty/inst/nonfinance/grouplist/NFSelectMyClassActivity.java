/*
 * Turns the inherited class list into a class picker: before super.onCreate runs, it puts a
 * SelectClassConfig in the intent whose batch-select flag is the caller's kCanBatchSelect extra,
 * false when absent.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.os.Bundle;

import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;

/** Picks the caller's classes, several when the caller allows it. */
public class NFSelectMyClassActivity extends GroupListActivityNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SelectClassConfig config = new SelectClassConfig(false, false, true, null, getIntent().getBooleanExtra("kCanBatchSelect", false), false);
        getIntent().putExtra("kSelectClassConfig", config);
        super.onCreate(savedInstanceState);
    }
}
