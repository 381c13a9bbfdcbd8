package com.quanevan.tyty.qpinst.activity.main.mode;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SPaperCategory;

/**
 * A row of the course part: a category with its papers, shown as its type says; -1 is the row
 * shown when there are no categories.
 */
public class MainCourseCategory implements MultiItemEntity {
    public String categoryId;
    public String title;
    public PapersResponse response;
    private final int itemType;

    public MainCourseCategory(SPaperCategory category) {
        categoryId = category.categoryId;
        title = category.title;
        response = new PapersResponse();
        response.papers = category.papers;
        itemType = category.showType;
    }

    public MainCourseCategory() {
        itemType = -1;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
