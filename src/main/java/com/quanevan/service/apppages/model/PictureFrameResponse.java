package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The frames an answer's pictures can be shown in.
 */
public class PictureFrameResponse extends ServiceResult {
    public List<PictureFrameBean> frames;

    public static class PictureFrameBean {
        public String snapshotUrl;
    }
}
