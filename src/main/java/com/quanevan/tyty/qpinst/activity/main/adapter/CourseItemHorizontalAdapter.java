/*
 * Shows Paper items as course cells in a horizontal row of at most six. Beyond the common cell
 * binding, it fills in a lecture count and a publisher line when the cell layout has those views.
 * Binding and opening follow the other course adapters: each Paper becomes an SShare, a
 * CourseCellHolder is cached on the view tag, and a tap goes through openShare, which chooses how
 * BookOpener shows the course.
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
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.share.ShareActionRules;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.qpinst.activity.main.adapter.cell.CourseCellHolder;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CourseItemHorizontalAdapter extends BaseQuickAdapter<Paper, BaseViewHolder> {
    public com.billy.android.swipe.c_2 swipeHelper = new com.billy.android.swipe.c_2();

    private BaseActivity activity;

    public CourseItemHorizontalAdapter(BaseActivity activity, List<Paper> data) {
        super(R.layout.main_book_horizontal_layout_port, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Paper item) {
        bindShare(helper, item.toShare());
    }

    private void bindShare(BaseViewHolder helper, SShare shareBook) {
        // The cached holder saves a CourseCellHolder.from call on each bind after the first one
        // for a view. The click listener is set again because it captures this bind's share.
        CourseCellHolder courseCellHolder = (CourseCellHolder) helper.a().getTag();
        if (courseCellHolder == null) {
            courseCellHolder = CourseCellHolder.from(helper);
            helper.a().setTag(courseCellHolder);
        }
        courseCellHolder.clickView.setOnClickListener(v -> onItemClick(shareBook, v));
        courseCellHolder.bind(helper.getAdapterPosition(), shareBook, false);

        // Only a layout that includes lectureCountText gets this text. For any content other than
        // EduBook, the format string is filled with the number 1, not with share.lessonCount.
        if (courseCellHolder.lectureCountText != null && shareBook.contentType != eContentType.EduBook) {
            String txt = h.c(R.string.description_lecture_count);
            txt = String.format(txt, 1);
            courseCellHolder.lectureCountText.setText(txt);
            courseCellHolder.lectureCountText.setVisibility(View.VISIBLE);
        }

        // The publisher line is the name from UserNameFormatter for shareUser, with the
        // message_tst_release string appended directly after it and no separator added.
        if (courseCellHolder.publisherText != null) {
            String name = UserNameFormatter.format(shareBook.shareUser);
            name = name + h.c(R.string.message_tst_release);
            courseCellHolder.publisherText.setText(name);
        }
    }

    private void onItemClick(SShare item, View v) {
        openShare(item);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // Example: with 10 papers the row shows min(6, 10) = 6 cells. With 4 papers it shows all
        // 4.
        return Math.min(6, itemCount);
    }

    private void openShare(SShare share) {
        // Same branch order as the other course adapters. The type and lesson count are checked
        // first, then whether any action is available, then the download state and pictures decide
        // between Play mode and the book page.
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
            bookOpener.open(share, eBVShowType.Play, null);
            //已下载且无图片时打开书页
        } else {
            bookOpener.open(share, false, true);
        }
    }

}
