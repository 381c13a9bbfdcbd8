/*
 * Plain holder of public fields with no behaviour: a score type, content and lesson ids, a content
 * type and an autoFinish flag.
 */
package com.quanevan.tyty.common.ui.activitystarter;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;

public class ActivityStarterParams {
    public eSCoreType scoreType;
    public String contentId;
    public String lessonId;
    public eContentType contentType;
    public boolean autoFinish;
}
