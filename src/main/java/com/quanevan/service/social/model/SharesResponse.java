/*
 * A service result carrying a list of shares as SShare items.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class SharesResponse extends ServiceResult {
    public List<SShare> shares;
}
