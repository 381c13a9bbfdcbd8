package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.tyty.common.provider.table.BookRow;

import java.util.ArrayList;
import java.util.List;

/**
 * A book of a user: its row and, once loaded from the server, its units and lessons.
 */
public class BookInfo {

    public final BookRow row;
    public final String mediaId;
    BookResponse data;
    final List<CategoryBook> categories = new ArrayList<>();

    public BookInfo(BookRow row, String mediaId) {
        this.row = row;
        this.mediaId = mediaId;
    }

    public boolean isReady() {
        return data != null;
    }

    public int getDownloadFlag() {
        return 0;
    }

    /**
     * Takes what the server gave. Lessons already shown keep their objects and take the new lock
     * state and media, so that an unlocked lesson opens from the same catalog.
     */
    public void update(BookResponse fresh) {
        data = fresh;
        List<CategoryBook> units = fresh.categories == null ? new ArrayList<>() : fresh.categories;
        for (int i = 0; i < units.size(); i++) {
            List<BVStoryBook> stories = units.get(i).stories;
            for (int j = 0; j < stories.size(); j++) {
                BVStoryBook story = stories.get(j);
                story.place(i, j, j == stories.size() - 1);
                BVStoryBook old = find(story.getLessonId());
                if (old != null) {
                    old.takeFrom(story);
                    stories.set(j, old);
                }
            }
        }
        categories.clear();
        categories.addAll(units);
    }

    private BVStoryBook find(String lessonId) {
        for (CategoryBook unit : categories) {
            for (BVStoryBook story : unit.stories) {
                if (story.getLessonId().equals(lessonId)) {
                    return story;
                }
            }
        }
        return null;
    }
}
