package com.quanevan.tyty.common.tools.share;

import com.quanevan.tyty.common.R;

/**
 * The texts that go with a shared work, by what it holds.
 */
public final class ShareDescriptions {
    public static final int PICTURES_WITH_AUDIO = R.string.share_desc_pictures_with_audio;
    public static final int PICTURES_ONLY = R.string.share_desc_pictures_only;
    public static final int OTHER_WORK = R.string.share_desc_other_work;

    private ShareDescriptions() {
    }
}
