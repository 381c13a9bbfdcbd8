/*
 * Launches the app from LaunchActivity under Robolectric against a StubServer, optionally with the
 * saved login of a seeded user named by the app.login property. It follows at most five started
 * screens, then idles for two seconds. It prints the texts of the last screen's views and renders
 * that screen to a PNG under target. The server is stopped in a finally block whatever fails.
 */
package com.quanevan.tyty.inst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric, its host here: starts the server stand-in, launches the app's
 * start (with the saved login of a seeded user when -Dapp.login=PHONE is given), follows the
 * screens it opens, prints the texts on the last one and writes target/screen.png.
 * Not part of the test run: mvn -B test -Dtest=AppRun [-Dapp.login=13800000001]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        StubServer server = AppTestSupport.startServer();
        try {
            String login = System.getProperty("app.login");
            if (login != null && !login.isEmpty()) {
                AppTestSupport.login(server, login);
            }
            Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            for (int hops = 0; hops < 5; hops++) {
                Activity from = activity;
                // The wait ends at once for a screen that stays open; for one that is finishing,
                // it ends when that screen has started its next one, within the ten-second limit
                // of waitFor.
                AppTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || !from.isFinishing());
                Intent next = shadowOf(from).peekNextStartedActivity();
                // If no screen was started, the current one is the last and the loop stops.
                if (next == null) {
                    break;
                }
                activity = AppTestSupport.next(from);
                System.out.println("opened " + activity.getClass().getSimpleName());
            }
            // Two seconds of wall-clock time pass while waitFor keeps running the main looper, so
            // answers that arrive meanwhile are applied before the screen is read.
            long settled = System.currentTimeMillis() + 2000;
            AppTestSupport.waitFor(() -> System.currentTimeMillis() > settled);
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // 1080 by 1920 pixels is the 360dp by 640dp screen of the configured qualifiers at
            // xxhdpi, which has three pixels per dp.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, so the file lands in target under the working directory of the run.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins; the hint is printed in brackets only when the text is empty.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
