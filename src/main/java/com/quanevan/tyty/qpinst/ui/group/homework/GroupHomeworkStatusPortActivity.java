/*
 * Opens the parent class's homework status screen with the portrait layout turned on.
 */
package com.quanevan.tyty.qpinst.ui.group.homework;

import com.quanevan.tyty.inst.ui.group.homework.GroupHomeworkStatusActivity;

/** A class's homework, in portrait. */
public class GroupHomeworkStatusPortActivity extends GroupHomeworkStatusActivity {

    @Override
    protected boolean isPortraitLayout() {
        return true;
    }
}
