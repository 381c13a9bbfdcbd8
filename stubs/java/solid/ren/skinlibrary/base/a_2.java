/*
 * Stand-in for the skin library's skinnable-view helper (solid.ren.skinlibrary.base, obfuscated
 * name a, written a_2 by the app): sets the app's own string on a view. No skins.
 */
package solid.ren.skinlibrary.base;

import android.widget.TextView;

import solid.ren.skinlibrary.b.h;

public class a_2 {

    /** Sets a string resource on a TextView. */
    public void a(TextView view, int stringRes) {
        view.setText(h.c(stringRes));
    }
}
