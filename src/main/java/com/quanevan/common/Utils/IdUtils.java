package com.quanevan.common.Utils;

import com.quanevan.tyty.inst.R;

/** Resources the screens name by number: 101 the picture of an empty list of people. */
public class IdUtils {

    public static int get(int key) {
        return key == 101 ? R.drawable.ls_nodata_member : 0;
    }
}
