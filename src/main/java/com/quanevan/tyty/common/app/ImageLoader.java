/*
 * Shows a placeholder in an image view at once, then downloads and decodes the picture on a
 * background thread and posts the bitmap back to the main thread. The view's tag holds the most
 * recently requested address, and a result is applied only while the tag still matches. This keeps
 * a slow earlier load from overwriting a view that has since been given another address, for
 * example a reused list row.
 */
package com.quanevan.tyty.common.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from its address into an image view, off the main thread.
 */
public class ImageLoader {

    /**
     * Daemon threads never keep the process alive; at most two downloads run at once, and the rest
     * wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    /** Shows the placeholder until the picture is loaded, and keeps it if loading fails. */
    public void display(String url, ImageView view, Drawable placeholder) {
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        // The tag is set even for an empty address, so any earlier load still pending for this
        // view finds a different tag and is dropped.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // The placeholder stays.
            }
            // The posted lambda can only capture effectively final variables, and bitmap is
            // reassigned in the try block, so it is copied here.
            Bitmap loaded = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                // A null bitmap, from a failed download or undecodable data, leaves whatever the
                // view already shows.
                if (loaded != null && url.equals(view.getTag())) {
                    view.setImageBitmap(loaded);
                }
            });
        });
    }

    public void displayImage(String url, ImageView view) {
        display(url, view, null);
    }
}
