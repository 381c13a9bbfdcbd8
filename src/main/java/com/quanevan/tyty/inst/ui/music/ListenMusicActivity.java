/*
 * Reads a title and an optional category id from its intent, then builds a pull-to-refresh list
 * whose paging is run by PullListHelper. The helper asks onRequesterData for each page by skip and
 * count, and calls the CellViewProvider methods here to make and fill rows. Each page is a
 * book-type paper search filtered by the category. A failed response hands the receiver null in
 * place of papers. Tapping a row turns its Paper into a share and opens it through
 * CourseItemAdapter.
 */
package com.quanevan.tyty.inst.ui.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ShareListCallback;
import com.quanevan.tyty.common.ui.base.CellViewProvider;
import com.quanevan.tyty.common.ui.base.PullListHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.MusicCourseCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.qpinst.activity.main.adapter.CourseItemAdapter;

import solid.ren.skinlibrary.b.h;

/**
 * The music courses of the institution, or of one category, in MusicCourseCell rows a page at a
 * time; a tap opens the course as its course cell does.
 */
public class ListenMusicActivity extends ViewBaseActivity implements ShareListCallback<Paper>, CellViewProvider<Paper> {

    private String title;
    private String categoryId;

    /**
     * Lists every music course: the category extra is null, and searchPapers then gets null as its
     * category filter.
     */
    public static void start(BaseActivity activity, String title) {
        start(activity, title, null);
    }

    /** The courses of a category (all with none). */
    public static void start(BaseActivity activity, String title, String categoryId) {
        // onCreate reads both extras back, and a null categoryId stays null there.
        activity.startActivity(new Intent(activity, ListenMusicActivity.class).putExtra("title", title).putExtra("categoryId", categoryId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        categoryId = getIntent().getStringExtra("categoryId");
        setBackHeader(title);
        PullToRefreshListView listView = new PullToRefreshListView(this);
        getContentContainer().addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The activity is passed both as the data source and as the cell provider, so the helper
        // calls back into onRequesterData and the bind methods below.
        PullListHelper<Paper, View> pages = new PullListHelper<>(this, this, this, listView, 0);
        // The paper is looked up in the helper's items by row position at tap time, so pages
        // loaded since the list was built are included.
        listView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> CourseItemAdapter.openShare(this, pages.getItems().get(position).toShare()));
        // Runs last, once the list and its click handler are in place.
        pages.initialize();
    }

    @Override
    public void onRequesterData(int skip, int count, ArrayReceiver<Paper> receiver) {
        // skip and count come from the helper. When the check fails, the receiver gets null
        // instead of papers, and the title is passed to the check.
        WorkcellApi.socialService.searchPapers(eSearchType.book, categoryId, null, skip, count, (response, e) ->
                receiver.receiveArray(ResponseChecker2.check(this, response, e, title) ? response.papers : null, null));
    }

    @Override
    public Class<?> getCellClass() {
        return MusicCourseCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // bindCellView reads the cell back with row.getTag(), so the inflated row must carry its
        // MusicCourseCell as its tag.
        return new MusicCourseCell(R.drawable.ls_book_default).inflateView(getLayoutInflater(), parent);
    }

    @Override
    public void bindCellView(int position, View row, Paper paper) {
        MusicCourseCell cell = (MusicCourseCell) row.getTag();
        // Cover, title and lesson count are set on every bind, because the list reuses rows across
        // positions.
        AppGlobals.imageLoader.display(paper.coverUrl, cell.coverImage, h.b(R.drawable.ls_book_default));
        cell.titleBottom.setText(paper.title);
        cell.titleDesc.setText(getString(R.string.description_lecture_count, paper.lessonCount));
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
        // Hidden cells use GONE, so they take no space in the list.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
