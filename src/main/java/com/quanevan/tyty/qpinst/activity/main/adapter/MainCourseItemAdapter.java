/*
 * Builds an outer RecyclerView adapter whose rows are course categories, and each row holds its
 * own nested list, horizontal strip, grid or banner list of papers chosen by the item type.
 * convert dispatches on the type to a bind method, which builds a fresh child adapter from
 * item.response.papers and sets up that child's empty view through showEmptyView. For users who
 * can manage courses, the empty view holds a clickable link that leads through onAddCategoryClick
 * to an add screen or a picker screen. When that screen returns, the category's papers are fetched
 * again, stored back into item.response, and the row is rebound with notifyItemChanged.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.utils.ServiceUtils;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.RoleUtils;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity_H;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;
import com.quanevan.tyty.qpinst.activity.main.mode.MainCourseCategory;
import com.quanevan.tyty.qpinst.ui.books.add.Add2AllQPActivity;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MainCourseItemAdapter extends BaseMultiItemQuickAdapter<MainCourseCategory, BaseViewHolder> {
    /**
     * Serves as the context for child adapters and layout managers, shows and hides loading around
     * requests, and is the host for the screens that are started.
     */
    private BaseActivity activity;

    public MainCourseItemAdapter(BaseActivity activity, List<MainCourseCategory> data) {
        super(data);
        this.activity = activity;
        //无数据
        addItemType(-1, R.layout.empty_home);
        //条目分类
        addItemType(0, R.layout.main_book_list_layout_port);
        // Types 0, 1 and 3 share one row layout and differ only in the layout manager and the
        // child adapter that their bind method installs.
        addItemType(1, R.layout.main_book_list_layout_port);
        addItemType(2, R.layout.main_book_grid_layout_port);
        addItemType(3, R.layout.main_book_list_layout_port);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainCourseCategory item) {
        // Type -1, or any type without a case here, is left as inflated with no binding.
        switch (item.getItemType()) {
            case 0:
                //列表
                bindListCategory(helper, item);
                break;
            case 2:
                //九宫格
                bindGridCategory(helper, item);
                break;
            case 1:
                //水平列表
                bindHorizontalCategory(helper, item);
                break;
            case 3:
                //横幅
                bindBannerCategory(helper, item);
                break;
        }
    }

    /**
     * 绑定和设置列表类型
     */

    private void bindListCategory(BaseViewHolder helper, MainCourseCategory item) {
        // A new child adapter and layout manager are installed on every bind, so a recycled row
        // always shows the papers of the category now bound to it.
        RecyclerView list = helper.getView(R.id.list);
        helper.a(R.id.tv_more);
        helper.setText(R.id.category_title, item.title);
        CourseItemAdapter listAdapter = new CourseItemAdapter(activity, 0, item.response.papers);
        list.setLayoutManager(new LinearLayoutManager(activity));
        listAdapter.bindToRecyclerView(list);
        // A layout-id empty view is inflated against the bound RecyclerView, so this call must
        // come after bindToRecyclerView.
        listAdapter.setEmptyView(R.layout.empty_home_book_item_0);
        showEmptyView(helper, item, listAdapter.getEmptyView());
    }

    /**
     * 绑定和设置水平列表
     */
    private void bindHorizontalCategory(BaseViewHolder helper, MainCourseCategory item) {
        RecyclerView list = helper.getView(R.id.list);
        helper.a(R.id.tv_more);
        helper.setText(R.id.category_title, item.title);
        CourseItemHorizontalAdapter horizontalCategoryAdapter = new CourseItemHorizontalAdapter(activity, item.response.papers);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        horizontalCategoryAdapter.bindToRecyclerView(list);
        horizontalCategoryAdapter.setEmptyView(R.layout.empty_home_book_item_0);
        showEmptyView(helper, item, horizontalCategoryAdapter.getEmptyView());
    }

    /**
     * 绑定和设置九宫格
     */

    private void bindGridCategory(BaseViewHolder helper, MainCourseCategory item) {
        RecyclerView list = helper.getView(R.id.list);
        helper.a(R.id.tv_more);
        helper.setText(R.id.category_title, item.title);
        CourseItemGridAdapter gridCategoryAdapter = new CourseItemGridAdapter(activity, item.response.papers);
        // Two columns on small screens and four otherwise; the count is re-evaluated on each bind.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, ServiceUtils.isSmallScreen(activity) ? 2 : 4);
        list.setLayoutManager(layoutManager);
        // Decorations persist on a recycled RecyclerView, so adding one on every bind would stack
        // the spacing.
        if (list.getItemDecorationCount()==0)
        {
            list.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(20), com.zhy.autolayout.c.b_2.d(20)));
        }
        gridCategoryAdapter.bindToRecyclerView(list);
        gridCategoryAdapter.setEmptyView(R.layout.empty_home_book_item_0);
        showEmptyView(helper, item, gridCategoryAdapter.getEmptyView());
    }

    /**
     * 绑定和设置横幅
     */
    private void bindBannerCategory(BaseViewHolder helper, MainCourseCategory item) {
        RecyclerView list = helper.getView(R.id.list);
        helper.a(R.id.tv_more);
        helper.setText(R.id.category_title, item.title);
        // Same as the list row, but with child mode 3 and a different empty layout.
        CourseItemAdapter listAdapter = new CourseItemAdapter(activity, 3, item.response.papers);
        list.setLayoutManager(new LinearLayoutManager(activity));
        listAdapter.bindToRecyclerView(list);
        listAdapter.setEmptyView(R.layout.empty_home_book_item_1);
        showEmptyView(helper, item, listAdapter.getEmptyView());
    }

    /**
     * 显示空数据提示
     */
    private void showEmptyView(BaseViewHolder helper, MainCourseCategory item, View emptyView) {
        TextView emptyTitle = emptyView.findViewById(R.id.title_empty);

        // Only course managers get the clickable prompt; everyone else sees plain no-content text.
        if (RoleUtils.canManageCourses()) {
            emptyTitle.setText(createClickableText("您还未添加课程，去发布课程>>", h.a(R.color.ls_color_theme), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is read when the link is clicked, not when the row is
                    // bound, so it tracks the row's current place.
                    onAddCategoryClick(item, helper.getAdapterPosition());
                }
            },"去发布课程>>"));
            // A ClickableSpan receives touches only once the TextView has a LinkMovementMethod.
            emptyTitle.post(() -> {
                enableLinkMovement(emptyTitle);
            });

        } else {
            emptyTitle.setText(h.c(R.string.nodata_message_header_no_content_teacher_share));
        }
    }

    private static void enableLinkMovement(TextView emptyTitle) {
        emptyTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Returns the whole string with every listed substring coloured and clickable, all routing to
     * the same listener. Example: in the prompt above, "去发布课程>>" first occurs at index 8, so every
     * pass of the inner loop finds index 8 and the span covers characters 8 to 15. With no
     * substrings, the text comes back unstyled.
     */
    public SpannableStringBuilder createClickableText(String string, int color, View.OnClickListener listener, String... subStrings) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);
        if (subStrings == null) {
            return spannableString;
        }
        ClickableSpan clickableSpan;
        // If a substring is absent, lastIndexOf gives -1, so the loop runs once with a start of
        // -1, setSpan throws, and the catch leaves that text without a span.
        for (String subString : subStrings) {
            //从每个位置起查找下一处匹配并设置可点击样式
            for (int from = -1; from <= string.lastIndexOf(subString); from++) {
                int startIndex = string.indexOf(subString, from);
                try {
                    clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            listener.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(color);
                        }
                    };
                    spannableString.setSpan(clickableSpan, startIndex, startIndex + subString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ignored) {

                }
            }
        }
        return spannableString;
    }

    private void onAddCategoryClick(MainCourseCategory category, int position) {
        String categoryId = category.categoryId;
        // Without a category id there is nothing to add to, so the user gets a toast and no screen
        // opens.
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtil.show(activity, h.c(R.string.message_add_category_tip));
            return;
        }
        // Without a material library the add screen opens directly, and the row reloads its
        // courses when the user comes back.
        if (AppGlobals.config.myMaterialLibrary == null) {
            Add2AllQPActivity.start(activity, categoryId, (resultCode, data) -> refreshCategoryPapers(position));
            notifyDataSetChanged();
        } else {
            // With a material library, a picker opens scoped to this category, and its result
            // decides whether the row reloads.
            SelectMusicCoursePresenter.Parameter parameter = new SelectMusicCoursePresenter.Parameter(true, "eFromArea", false, false);
            parameter.setCategoryId(categoryId);
            SelectMusicCourseActivity_H.startForResult(activity, SelectAgcMusicCourse.create(false, true, "eFromArea"), parameter, (resultCode, data) -> {
                onMaterialSelected(categoryId, category, position, resultCode, data);
            });
        }
    }

    private void onMaterialSelected(String categoryId, MainCourseCategory category, int position, int resultCode, Intent data) {
        // Only a confirmed selection that carries data triggers a reload; a cancel leaves the row
        // and the loading state untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            activity.showLoading();
            loadBookPapers(categoryId, new ResponseCallback() {
                @Override
                public void onFinish(Object o, Exception e) {
                    onPapersLoaded((PapersResponse) o, e);
                }

                public void onPapersLoaded(PapersResponse response, Exception e) {
                    // Skips both hiding the loading and updating the row once the host activity is
                    // gone or inactive.
                    if (activity == null || !activity.isActive()) {
                        return;
                    }
                    activity.hideLoading();
                    if (ResponseChecker2.isSuccess(response, e, "")) {
                        // Replacing the response and notifying the position makes convert rebuild
                        // the row's child adapter from the new papers.
                        category.response = response;
                        MainCourseItemAdapter.this.notifyItemChanged(position);
                    }
                }
            });
        }
    }

    private void loadBookPapers(String categoryId, ResponseCallback<PapersResponse> callback) {
        // With an empty categoryId no request is made and the callback runs at once without a reply.
        if (!TextUtils.isEmpty(categoryId)) {
            WorkcellApi.socialService.searchPapers(eSearchType.book, categoryId, "", 0, 19, callback);
        } else {
            callback.onFinish(null, null);
        }
    }

    /**
     * 刷新分类
     */

    public void refreshCategoryPapers(int position) {
        // position indexes getData() and is the row notified on success. An out-of-range
        // position throws here, before loading is shown.
        MainCourseCategory category = getData().get(position);
        activity.showLoading();
        loadBookPapers(category.categoryId, (response, e) -> {
            onPapersLoaded(category, position, response, e);
        });
    }

    /**
     * Same completion logic as the picker path: it checks that the activity is alive, hides
     * loading, and updates the row only on a successful response.
     */
    private void onPapersLoaded(MainCourseCategory category, int position, PapersResponse response, Exception e) {
        if (activity == null || !activity.isActive()) {
            return;
        }
        activity.hideLoading();
        if (ResponseChecker2.isSuccess(response, e, "")) {
            category.response = response;
            // position is the one captured before the request, so it must still point at the same
            // category when the reply arrives.
            notifyItemChanged(position);
        }
    }
}
