/*
 * A catalog unit row of item type 0 that an expandable adapter shows with its lessons as children;
 * it reads its title and lessons live from its CategoryBook and keeps only the expanded flag
 * itself.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A unit row of a book's catalog, holding its lessons.
 */
public class BVUnitItem implements MultiItemEntity, IExpandable<BVStoryBook> {

    private final CategoryBook unit;
    private boolean expanded;

    public BVUnitItem(CategoryBook unit) {
        this.unit = unit;
    }

    public String getUnitTitle() {
        return unit.title;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<BVStoryBook> getSubItems() {
        // The unit's own list is returned directly, so changes to the unit show in the row.
        return unit.stories;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
