/*
 * Reply to getPaperCategories, holding the course categories.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

import java.util.List;

public class PaperCategoriesResponse extends ServiceResult {
    public List<SPaperCategory> categories;
}
