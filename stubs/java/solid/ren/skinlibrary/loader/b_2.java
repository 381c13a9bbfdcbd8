/*
 * Stand-in for the skin library's loader (solid.ren.skinlibrary.loader, obfuscated name b,
 * written b_2 by the app): finds the app's own resources by name. No skins.
 */
package solid.ren.skinlibrary.loader;

import android.content.Context;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();
    private Context context;

    public static b_2 f() {
        return INSTANCE;
    }

    public void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The id of the string resource of that name, or 0. */
    public int d(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
