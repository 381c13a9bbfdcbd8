/*
 * Holds one notice as parsed from a reply and is Serializable; hasImgs is false when pictureUrls
 * is null or empty.
 */
package com.quanevan.service.community.model;

import java.io.Serializable;
import java.util.List;

/** A notice as it was published. */
public class Moment implements Serializable {
    public String id;
    public String title;
    public String content;
    public List<String> pictureUrls;
    public String publisherName;
    public long createTime;

    public boolean hasImgs() {
        return pictureUrls != null && !pictureUrls.isEmpty();
    }
}
