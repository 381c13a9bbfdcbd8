/*
 * Shows Paper items as course cells in a grid, with the number of cells depending on screen
 * orientation, and opens the course a user taps. Binding works as in the vertical adapter: each
 * Paper becomes an SShare, a cached CourseCellHolder is bound, and the click listener is set
 * again. A click reaches the private openShare, which uses the same branch rules to choose how
 * BookOpener opens the course.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.utils.ServiceUtils;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.manager.ShareBookManager;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.share.ShareActionRules;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.qpinst.activity.main.adapter.cell.CourseCellHolder;

import java.util.List;

public class CourseItemGridAdapter extends BaseQuickAdapter<Paper, BaseViewHolder> {

    private BaseActivity activity;

    public CourseItemGridAdapter(BaseActivity activity, List<Paper> data) {
        super(R.layout.main_book_grid_item_port, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Paper item) {
        bindShare(helper, item.toShare());
    }

    private void bindShare(BaseViewHolder helper, SShare shareBook) {
        // The holder is cached on the tag of the view from helper.a(), so each recycled view
        // builds it only once. The listener below is set again each time because it captures the
        // current share.
        CourseCellHolder courseCellHolder = (CourseCellHolder) helper.a().getTag();
        if (courseCellHolder == null) {
            courseCellHolder = CourseCellHolder.from(helper);
            helper.a().setTag(courseCellHolder);
        }
        courseCellHolder.clickView.setOnClickListener(v -> onItemClick(shareBook, v));
        courseCellHolder.bind(helper.getAdapterPosition(), shareBook, false);
    }


    private void onItemClick(SShare item, View v) {
        openShare(item);
    }

    @Override
    public int getItemCount() {
        // The orientation is read again on every call, so after a rotation the grid can show a
        // different number of cells. Example: with 6 papers, portrait gives min(4, 6) = 4 and
        // landscape gives min(8, 6) = 6.
        boolean isPort = ServiceUtils.isPortrait(activity);
        int itemCount = super.getItemCount();
        return Math.min(isPort ? 4 : 8, itemCount);
    }

    private void openShare(SShare share) {
        // Uses the same decision as CourseItemAdapter.openShare. EduBook content, or content with
        // more than one lesson, always opens as a book page. With no available action it opens
        // with (true, true). Otherwise it opens in Play mode unless the book is downloaded and has
        // no pictures.
        BVStoryBook book = ShareBookManager.getStoryBook(share);
        boolean hasSpeech = AppGlobals.config.isMeHasAgcSpeech() && AppGlobals.settings.canRecord();
        boolean hasPublishGraded = share.showPlayRecord(hasSpeech);
        boolean hasPlayRecord = hasPublishGraded && (!book.isDownloaded() || book.hasPictures());
        boolean hasUserRecord = hasPublishGraded && (!book.isDownloaded() || book.canUserRecord());
        boolean hasExam = share.showExam();
        boolean isTaskShow = ShareBookManager.isTaskShow(share, book);
        boolean isShowBuy = ShareBookManager.isShowBuy(share, book);
        boolean isPracticeShow = AppGlobals.config.hasPractice && !AppGlobals.settings.isPracticeHidden();
        BookOpener bookOpener = new BookOpener(activity);
        //教材或多课时的内容
        if (share.contentType == eContentType.EduBook || share.lessonCount > 1) {
            bookOpener.open(share, false, true);
            //没有任何可用操作时
        } else if (!ShareActionRules.hasAnyAction(hasPlayRecord, hasUserRecord, isTaskShow, hasExam, isShowBuy, isPracticeShow)) {
            bookOpener.open(share, true, true);
            //未下载或有图片时以播放方式打开
        } else if (!book.isDownloaded() || book.hasPictures()) {
            // Example: a one-lesson share with a task shown and a book that has pictures reaches
            // this branch, whether or not it is downloaded.
            bookOpener.open(share, eBVShowType.Play, null);
            //已下载且无图片时打开书页
        } else {
            bookOpener.open(share, false, true);
        }
    }

}
