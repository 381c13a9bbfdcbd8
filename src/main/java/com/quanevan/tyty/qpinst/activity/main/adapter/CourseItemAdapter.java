/*
 * Shows Paper items as course cells in a vertical list and opens the course a user taps. convert
 * turns each Paper into an SShare. bindShare then attaches a cached CourseCellHolder and a click
 * listener to the cell. The click runs onItemClick and then the static openShare, which reads the
 * share, the BVStoryBook for it and the global config and settings to choose how BookOpener shows
 * the course. getItemCount limits how many rows appear.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.manager.ShareBookManager;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.share.ShareActionRules;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.qpinst.activity.main.adapter.cell.CourseCellHolder;

import java.util.List;

public class CourseItemAdapter extends BaseQuickAdapter<Paper, BaseViewHolder> {

    private BaseActivity activity;
    // 小于等于0时全部展示，否则最多展示3个
    private int itemLimit = 3;

    public CourseItemAdapter(BaseActivity activity, int itemLimit, List<Paper> data) {
        super(R.layout.main_book_vertical_item_port, data);
        this.activity = activity;
        this.itemLimit = itemLimit;
    }

    @Override
    protected void convert(BaseViewHolder helper, Paper item) {
        bindShare(helper, item.toShare());
    }

    private void bindShare(BaseViewHolder helper, SShare shareBook) {
        // The CourseCellHolder is kept as the tag of the view from helper.a().
        // CourseCellHolder.from therefore runs only the first time a recycled view is bound, and
        // later binds reuse the stored holder.
        CourseCellHolder courseCellHolder = (CourseCellHolder) helper.a().getTag();
        if (courseCellHolder == null) {
            courseCellHolder = CourseCellHolder.from(helper);
            helper.a().setTag(courseCellHolder);
        }
        // The listener is set again on every bind because the lambda captures this bind's
        // shareBook. Without this step, a recycled cell would open the course it showed before.
        courseCellHolder.clickView.setOnClickListener(v -> onItemClick(shareBook, v));
        courseCellHolder.bind(helper.getAdapterPosition(), shareBook, false);
    }


    private void onItemClick(SShare item, View v) {
        openShare(activity, item);
    }

    /** Opens a course as its cell does: a book or a course of several lessons on the book screen, else played. */
    public static void openShare(BaseActivity activity, SShare share) {
        // All six flags below are used only as inputs to ShareActionRules.hasAnyAction. Which
        // branch runs depends first on the content type and lesson count, then on whether any
        // action exists, and last on the download state of the book.
        BVStoryBook book = ShareBookManager.getStoryBook(share);
        boolean hasSpeech = AppGlobals.config.isMeHasAgcSpeech() && AppGlobals.settings.canRecord();
        boolean hasPublishGraded = share.showPlayRecord(hasSpeech);
        // Play recording needs the graded-publish check to pass, and the book must either not be
        // downloaded yet or have pictures. A downloaded book without pictures sets this flag to
        // false even when hasPublishGraded is true.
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
            // Example: a single-lesson share that is not EduBook, has at least one action and is
            // not downloaded opens in Play mode. The same share, once downloaded and without
            // pictures, goes to the else branch and opens as a book page.
            bookOpener.open(share, eBVShowType.Play, null);
            //已下载且无图片时打开书页
        } else {
            bookOpener.open(share, false, true);
        }
    }

    @Override
    public int getItemCount() {
        if (itemLimit <= 0) {
            return super.getItemCount();
        }
        int itemCount = super.getItemCount();
        return Math.min(3, itemCount);
    }
}
