/*
 * Reply carrying a list of papers, used by the paper searches and getClassBook.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class PapersResponse extends ServiceResult {
    public List<Paper> papers;
}
