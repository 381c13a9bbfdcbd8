package com.quanevan.service.social.model;

import java.io.Serializable;

/**
 * A book or course the user studied lately, with how it opens.
 */
public class SUserUsageRecord implements Serializable {
    public String mediaId;
    public String mediaTitle;
    public String mediaCover;
    public String paidBookType;
    public eOpenType openType;
    public int lessonCount;
    public String date;
}
