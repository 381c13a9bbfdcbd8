package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.view.View;

/** A column of left buttons; each call adds a {@link LeftButton} and returns it. */
public interface LeftButtonContainer {
    View addLeftButton(Context context);

    View addWideButton(Context context);

    View addCompactButton(Context context);

    /** A button under a section title. */
    View addSectionButton(Context context, String sectionTitle);
}
