/*
 * Runs the parent class list screen with rows from a ClassGroupCell factory, and starts it for a
 * result. start packs the title, the selection config and the listener creator into the intent,
 * then hands the callback to startForResult so the caller hears the outcome.
 */
package com.quanevan.tyty.qpinst.ui.group.list;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.tyty.common.ui.adapter.cell.CellFactory;
import com.quanevan.tyty.common.ui.adapter.cell.ICellFactory;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.adapter.cell.ClassGroupCell;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;

/**
 * The class list of the portrait layout, with ClassGroupCell rows.
 */
public class GroupListActivityNewPort extends GroupListActivityNew {

    /**
     * One factory per activity, returned on every call to cellFactory.
     */
    private final ICellFactory<ClassGroupCell> classCells = new CellFactory<>(ClassGroupCell.class);

    @Override
    protected ICellFactory cellFactory() {
        return classCells;
    }

    /** Picks a class, or users of a class, for the caller. */
    public static void start(BaseActivity activity, iActivityListenerCreator creator, String title, SelectClassConfig config, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        intent.putExtra("title", title);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", creator);
        activity.startForResult(intent, callback);
    }
}
