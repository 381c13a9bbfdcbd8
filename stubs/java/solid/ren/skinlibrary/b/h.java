/*
 * Stand-in for the skin library's resource helper (solid.ren.skinlibrary, obfuscated name b.h):
 * returns the app's own strings, colours and drawables and sets them on views. No skins.
 */
package solid.ren.skinlibrary.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class h {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Text of a string resource. */
    public static String c(int stringRes) {
        return context.getString(stringRes);
    }

    /** Colour of a colour resource. */
    public static int a(int colorRes) {
        return context.getColor(colorRes);
    }

    /** Drawable of a drawable resource. */
    public static Drawable b(int drawableRes) {
        return context.getDrawable(drawableRes);
    }

    /** Drawable of the drawable resource of that name, or null. */
    public static Drawable b(String drawableName) {
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }

    /** Sets a string on a TextView, a drawable on an ImageView, else a background; no resource changes nothing. */
    public static void a(View view, int res) {
        if (res == 0 || res == -1) {
            return;
        }
        if (view instanceof TextView && "string".equals(context.getResources().getResourceTypeName(res))) {
            ((TextView) view).setText(res);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(res);
        } else {
            view.setBackgroundResource(res);
        }
    }

    /** Sets the colour of a colour resource on a TextView's text. */
    public static void b(TextView view, int colorRes) {
        view.setTextColor(a(colorRes));
    }
}
