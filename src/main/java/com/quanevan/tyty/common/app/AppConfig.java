package com.quanevan.tyty.common.app;

import android.content.res.Resources;

import com.quanevan.tyty.common.R;

/**
 * Configuration of the app's features.
 */
public class AppConfig {
    public final ShelfReviewConfig shelfReviewConfig = new ShelfReviewConfig();
    private final boolean sale;

    AppConfig(Resources settings) {
        sale = settings.getBoolean(R.bool.sale_mode);
    }

    /** Whether this is the sales edition. */
    public boolean isSale() {
        return sale;
    }
}
