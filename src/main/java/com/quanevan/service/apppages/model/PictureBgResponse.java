package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/**
 * The background pictures an answer's pages can be shown on.
 */
public class PictureBgResponse extends ServiceResult {
    public List<PictureBgBean> pictures;

    public static class PictureBgBean {
        public String thumbnailUrl;
    }
}
