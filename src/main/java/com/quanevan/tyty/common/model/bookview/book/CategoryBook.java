package com.quanevan.tyty.common.model.bookview.book;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit of a book and its lessons.
 */
public class CategoryBook {
    public String title;
    public List<BVStoryBook> stories = new ArrayList<>();

    public int getStoryCount() {
        return stories.size();
    }

    public BVStoryBook getStory(int index) {
        return stories.get(index);
    }
}
