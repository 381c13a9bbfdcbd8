/*
 * Shows a vertical column of tappable text rows, one per ItemData, and reports the tapped row's
 * action type to a listener. Items and listener must be set before the view is made, because
 * onCreateView reads the list only once. A tap closes the dialog first and then calls the
 * listener, if one is set.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A sheet of actions, one row each; a tapped row closes the sheet and reports its action.
 */
public class CommonBottomSheetDialogFragment extends DialogFragment {

    /**
     * The action kinds handed to the listener; this class gives none of them any meaning of its
     * own.
     */
    public enum eItemActionType {
        school, sClass, one2many, SELECT_CLASS, SELECT_USER, GROUP_INVITE_CODE, ADD_USER_FROM_ORGANIZATION,
        EDIT_GROUP_NAME, EDIT_GROUP_PIC, BATCH_TRANSFER_USER, BATCH_DELETE_USER, DELETE_GROUP
    }

    public interface OnItemClickListener {
        void onItemClick(eItemActionType type);
    }

    public static class ItemData {
        public final String title;
        public final eItemActionType type;
        public final int colorRes;

        /**
         * Rows made without a colour use ls_color_black.
         */
        public ItemData(String title, eItemActionType type) {
            this(title, type, R.color.ls_color_black);
        }

        public ItemData(String title, eItemActionType type, int colorRes) {
            this.title = title;
            this.type = type;
            this.colorRes = colorRes;
        }
    }

    /**
     * Starts empty, so a sheet given no items shows no rows instead of failing.
     */
    private List<ItemData> items = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Android recreates fragments through a public no-argument constructor; after that the items
     * are empty and the listener is null, because neither is saved.
     */
    public CommonBottomSheetDialogFragment() {
    }

    public CommonBottomSheetDialogFragment(BaseActivity activity, List<ItemData> items) {
        setItems(items);
    }

    public void setItems(List<ItemData> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (ItemData item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.title);
            row.setTextColor(h.a(item.colorRes));
            row.setGravity(Gravity.CENTER);
            // setPadding takes pixels, so each row gets 32 pixels above and below its text.
            row.setPadding(0, 32, 0, 32);
            // The lambda captures this row's item, so each row reports its own type.
            row.setOnClickListener(v -> {
                // The sheet closes even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(item.type);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }
}
