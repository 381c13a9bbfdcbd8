/*
 * Stand-in for androidx.appcompat.app.AppCompatDialogFragment: the DialogFragment stand-in as is.
 */
package androidx.appcompat.app;

import androidx.fragment.app.DialogFragment;

public class AppCompatDialogFragment extends DialogFragment {
}
