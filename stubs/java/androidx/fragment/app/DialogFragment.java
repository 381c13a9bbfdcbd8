/*
 * Stand-in for androidx.fragment.app.DialogFragment, backed by an android.app.Dialog: show()
 * runs onCreate, onCreateDialog, onCreateView and onViewCreated, puts the view in the dialog and
 * shows it; dismissing the dialog removes the fragment from its FragmentManager.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment {

    public static final int STYLE_NORMAL = 0;

    private FragmentManager manager;
    private Dialog dialog;
    private int theme;
    private boolean added;

    /**
     * The style argument is ignored and only the theme reaches the Dialog, while the real setStyle
     * also applies styles such as STYLE_NO_TITLE.
     */
    public void setStyle(int style, int theme) {
        this.theme = theme;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), theme);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Runs onCreate through onViewCreated at once with null state and shows the dialog before
     * returning; the real show only commits a fragment transaction.
     */
    public void show(FragmentManager manager, String tag) {
        this.manager = manager;
        manager.add(tag, this);
        added = true;
        onCreate(null);
        dialog = onCreateDialog(null);
        View view = onCreateView(dialog.getLayoutInflater(), null, null);
        if (view != null) {
            dialog.setContentView(view);
            onViewCreated(view, null);
        }
        dialog.setOnDismissListener(d -> onDismissed());
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        onDismissed();
    }

    private void onDismissed() {
        added = false;
        if (manager != null) {
            manager.remove(this);
        }
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isVisible() {
        return added && dialog != null && dialog.isShowing();
    }

    public Activity getActivity() {
        return manager == null ? null : manager.getHost();
    }

    public Context getContext() {
        return getActivity();
    }
}
