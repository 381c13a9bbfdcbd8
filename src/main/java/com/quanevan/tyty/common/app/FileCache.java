package com.quanevan.tyty.common.app;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where the files of the content are kept on the device.
 */
public class FileCache {

    private final File dir;

    FileCache(Context context) {
        dir = new File(context.getCacheDir(), "content");
    }

    /** The local file of an address. */
    public String getPath(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + name).getPath();
    }
}
