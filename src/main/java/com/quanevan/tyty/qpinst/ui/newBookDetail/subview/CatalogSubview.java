/*
 * Builds a book's catalog as a RecyclerView of unit items, with the unit that holds a given lesson
 * expanded and that lesson marked as current. The constructor turns each CategoryBook into a
 * BVUnitItem in items, the list the adapter shows, and picks the unit to expand. selectStory later
 * moves the mark and opens the unit if needed.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail.subview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.bookview.BookData;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BVUnitItem;
import com.quanevan.tyty.common.model.bookview.book.CategoryBook;
import com.quanevan.tyty.common.model.bookview.book.LessonBookData;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookViewContentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog of a book: its units, the unit of the current lesson open, and the current lesson
 * highlighted.
 */
public class CatalogSubview extends ContentSubview {

    private final List<MultiItemEntity> items = new ArrayList<>();
    private final BookViewContentAdapter adapter;
    private final List<CategoryBook> units;

    public CatalogSubview(BaseActivity activity, BookData bookData, String mediaId, String lessonId, BookViewContentAdapter.BookItemListener listener) {
        super(activity);
        // bookData must be a LessonBookData; any other type throws ClassCastException.
        units = ((LessonBookData) bookData).getCategoryBooks();
        adapter = new BookViewContentAdapter(items, bookData.getBookType(), listener);
        int open = 0;
        for (int i = 0; i < units.size(); i++) {
            items.add(new BVUnitItem(units.get(i)));
            for (BVStoryBook story : units.get(i).stories) {
                // If several units hold the lesson, the last match wins. With no match, unit 0 is
                // opened.
                if (story.getLessonId().equals(lessonId)) {
                    open = i;
                }
            }
        }
        if (lessonId != null) {
            adapter.setCurrentLessonId(lessonId);
        }
        if (!items.isEmpty()) {
            // Items holds only units at this point, so the unit's index is also its position; a
            // lesson in unit 2 expands position 2.
            adapter.expand(open);
        }
    }

    @Override
    protected View createView(ViewGroup container) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    /** Highlights a lesson, opening its unit. */
    public void selectStory(int categoryIndex, int storyIndex) {
        BVStoryBook story = units.get(categoryIndex).getStory(storyIndex);
        adapter.setCurrentLessonId(story.getLessonId());
        // A story missing from items means its unit is collapsed, so that unit's position is
        // expanded.
        if (!items.contains(story)) {
            adapter.expand(items.indexOf(findUnit(categoryIndex)));
        }
        adapter.notifyDataSetChanged();
    }

    private MultiItemEntity findUnit(int categoryIndex) {
        // Counts only unit items, because expanded stories sit between them. For items [U0, s, s,
        // U1], categoryIndex 1 returns U1 at position 3.
        int unit = -1;
        for (MultiItemEntity item : items) {
            if (item instanceof BVUnitItem && ++unit == categoryIndex) {
                return item;
            }
        }
        return null;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** Empties the catalog and takes it off the screen, before another book's catalog comes. */
    public void reset() {
        // The list is emptied before the notify, so the adapter redraws with no rows before the
        // view is detached.
        items.clear();
        adapter.notifyDataSetChanged();
        detach();
    }
}
