/*
 * Stand-in for androidx.fragment.app.FragmentManager: keeps, by tag, the dialog fragments shown
 * over one activity. The activity makes one and hands it out from getSupportFragmentManager().
 */
package androidx.fragment.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {

    private final Activity host;
    private final Map<String, DialogFragment> fragments = new HashMap<>();

    public FragmentManager(Activity host) {
        this.host = host;
    }

    public DialogFragment findFragmentByTag(String tag) {
        return fragments.get(tag);
    }

    Activity getHost() {
        return host;
    }

    void add(String tag, DialogFragment fragment) {
        fragments.put(tag, fragment);
    }

    void remove(DialogFragment fragment) {
        fragments.values().remove(fragment);
    }
}
