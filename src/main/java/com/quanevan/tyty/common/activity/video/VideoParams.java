/*
 * Options for one video, set field by field; VideoSubview shows title only with showTitle, always
 * shows videoUrl, and skips completion when loop is set.
 */
package com.quanevan.tyty.common.activity.video;

import com.quanevan.service.common.model.eContentType;

public class VideoParams {
    public String title;
    public String videoUrl;
    public String lessonId;
    public boolean autoPlay;
    public boolean showTitle;
    public boolean showFullScreen;
    public boolean loop;
    public boolean fullScreen;
    public boolean recordProgress;
    public eContentType contentType;
    public String parameter;
}
