package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

/** The paid-book types the user holds a right to. */
public class BookRightsResponse extends ServiceResult {
    public List<String> paidBookTypes;
}
