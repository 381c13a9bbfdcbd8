/*
 * Shows a pull-to-refresh list of notice moments, either institution notices or class notices, for
 * one target type and id. The ListPresenter built in initView pages through the data by calling
 * onRequesterData, which asks the moment service for that page and clears the matching red dot
 * when the page arrives. The presenter also uses createCellView and bindCell from this class to
 * draw each row. Tapping a row or its content area opens the detail screen, and closing that
 * screen reloads the list. When publishing is allowed, a header button opens the publish screen,
 * and a successful publish reloads the list and posts a delayed MOMENT_PUBLISHED event.
 */
package com.quanevan.tyty.qpinst.ui.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.community.model.Moment;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.PermissionGuard;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ShareListCallback;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.ui.base.CellSelectableCallback;
import com.quanevan.tyty.common.ui.base.ListPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.IdFormatter;
import com.quanevan.tyty.inst.ui.common.BaseHomeworkFragment;
import com.quanevan.tyty.inst.ui.common.TitleBarConfig;
import com.quanevan.tyty.inst.ui.common.header.PublishHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.DynamicDetailActivity;
import com.quanevan.tyty.inst.ui.group.PublishContentActivity;
import com.quanevan.tyty.qpinst.ui.adapter.cell.NoticeCell;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as both the data source and the cell provider for its own ListPresenter, so paging and row
 * binding both come back into this class.
 */
public class NoticeListView extends BaseHomeworkFragment implements ShareListCallback<Moment>, CellSelectableCallback<Moment> {

    private ListPresenter<Moment, ListView> listPresenter;
    private PullToRefreshListView refreshList;
    /**
     * These three values choose which moments are fetched, and they are passed on to the publish
     * screen so new content goes to the same place.
     */
    private eTargetType targetType;
    private eMomentType momentType;
    private String targetId;

    /**
     * Only stores the query values; no views or presenter exist until initView runs.
     */
    public NoticeListView(BaseActivity context, eMomentType momentType, eTargetType targetType, String targetId) {
        super(context, R.layout.layout_bottom_floating_list_subview);
        this.momentType = momentType;
        this.targetType = targetType;
        this.targetId = targetId;
    }

    @Override
    protected void initView() {
        super.initView();
        TitleBarConfig listHeader = new TitleBarConfig();
        // inst_notice gets its own title string; every other moment type falls back to the class
        // notice title.
        listHeader.setTitle(h.c(momentType == eMomentType.inst_notice ? R.string.title_xxtz : R.string.title_class_notice));
        setTitleBar(listHeader);
        // Adds the publish header only when DeviceFlags allows publishing for this moment type.
        addPublishHeader();
        refreshList = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // The divider drawable is transparent and the divider height below sets the gap, so rows
        // are separated by empty space rather than a line.
        refreshList.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Requests 20 moments per page, and passes this fragment twice, once as requester and once
        // as cell callback.
        this.listPresenter = new ListPresenter<>(getBaseActivity(), this, this, refreshList, 20);
        refreshList.setDividerHeight(com.zhy.autolayout.c.b_2.a(5));
        if (AppGlobals.isCompactMode()) {
            refreshList.getRefreshableView().setVerticalScrollBarEnabled(false);
        }
        listPresenter.setup();
        // A list item tap opens the detail screen the same way a tap on the cell's content area
        // does.
        listPresenter.setOnItemClickListener((position, moment) -> onItemClick(position, moment));
        // An empty-state view is set only for the two notice types; any other type keeps the
        // presenter's default.
        if (momentType == eMomentType.inst_notice) {
            listPresenter.setEmptyView(R.drawable.ls_default_notice_icon, h.c(R.string.nodata_message_company_announcement), null);
        } else if (momentType == eMomentType.class_notice) {
            listPresenter.setEmptyView(R.drawable.ls_default_notice_icon, h.c(R.string.nodata_message_class_announcement), null);
        }
    }

    private boolean onItemClick(int position, Moment moment) {
        openMomentDetail(moment);
        return false;
    }

    private void addPublishHeader() {
        if (!DeviceFlags.canPublish(momentType)) {
            return;
        }
        PublishHeader header = new PublishHeader();
        addHeader(header);
        // Item 0 of the header is the publish button, and it is made visible explicitly after the
        // click handler is attached.
        View publishButton = header.getItemView(0);
        publishButton.setOnClickListener(v -> onPublishClick(v));
        setViewVisible(publishButton, true);
    }

    private void onPublishClick(View v) {
        // Stops here if the permission check fails, so the publish screen is never opened.
        if (!PermissionGuard.checkPublish(getBaseActivity())) {
            return;
        }
        PublishContentActivity.start(getBaseActivity(), (resultCode, data) -> onPublishResult(resultCode, data), targetType, targetId, momentType);
    }

    private void onPublishResult(int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload; a cancelled publish leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            refreshAndNotify();
        }
    }

    @Override
    public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver<Moment> arrayReceiver) {
        // pageIndex and pageSize come straight from the presenter, and the result goes back
        // through arrayReceiver as either a list or an error, never both.
        ServiceLocator.momentService.getMoments(momentType, targetType, targetId, pageIndex, pageSize, (response, ex) -> {
            if (ResponseChecker2.check(getBaseActivity(), response, ex)) {
                arrayReceiver.receiveArray(response.moments, null);
                // The red dot for the current notice type is cleared after every successful page,
                // including later pages.
                if (momentType == eMomentType.inst_notice){
                    AppGlobals.appServices.redDots.clearDot(eDotType.inst_notice);
                }else if (momentType == eMomentType.class_notice){
                    AppGlobals.appServices.redDots.clearDot(eDotType.class_notice);
                }
            } else {
                // On failure the receiver gets a null list plus a ResponseError built from the
                // exception.
                arrayReceiver.receiveArray(null, new ResponseError(ex));
            }
        });
    }

    public void refresh() {
        listPresenter.reload();
    }

    private void refreshAndNotify() {
        refresh();
        // The event is posted 1000 ms after the reload starts, not at once.
        AppGlobals.appServices.eventBus.postDelayed(EventKeys.MOMENT_PUBLISHED, null, 1000);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return NoticeCell.create(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return NoticeCell.class;
    }

    /**
     * Left empty, so row selection has no visual state in this list.
     */
    @Override
    public void setCellVisible(View view, boolean selected) {
    }

    @Override
    public void bindCell(int index, View view, Moment data) {
        // Only views whose tag is a NoticeCell holder are bound; any other view is left as it is.
        if (view.getTag() instanceof NoticeCell) {
            NoticeCell holder = (NoticeCell) view.getTag();
            holder.bind(data, momentType);
            // The title view is hidden when the title is empty, and its text is only set when
            // there is a title to show.
            setViewVisible(holder.titleView, !TextUtils.isEmpty(data.title));
            if (!TextUtils.isEmpty(data.title)) {
                holder.titleView.setText(data.title);
            }
            holder.contentLayout.setOnClickListener(v -> onMomentClick(data, v));
        }
    }

    private void onMomentClick(Moment data, View v) {
        openMomentDetail(data);
    }

    private void openMomentDetail(Moment moment) {
        // A failed view-permission check returns before the detail screen is started.
        if (!PermissionGuard.checkView(getBaseActivity())) {
            return;
        }
        // Uses the same title rule as the list header: inst_notice gets its own title, anything
        // else gets the class notice title.
        String title = h.c(momentType == eMomentType.inst_notice ? R.string.title_xxtz : R.string.title_class_notice);
        // Picture URLs are passed only when the moment has images; otherwise null goes in their
        // place.
        DynamicDetailActivity.start(getBaseActivity(),
                new DynamicDetailActivity.DynamicDetailParamter(title, moment.content, IdFormatter.format(moment.id), moment.hasImgs() ? (ArrayList) moment.pictureUrls : null, moment),
                (resultCode, data) -> onDetailResult(resultCode, data));
    }

    private void onDetailResult(int resultCode, Intent data) {
        // Reloads on any result code, so edits or deletions made on the detail screen show up when
        // the user returns.
        listPresenter.reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
