/*
 * Searches books by keyword and keeps a short local search history, shown as tags. The history is
 * read from LocalConfig as a JSON list of strings, under a key taken from the class name. It is
 * shown through a flow-layout adapter and written back after each successful search or clear. The
 * keyboard action, the search button and a history tag all lead to doSearch, whose result replaces
 * the papers behind the result adapter and swaps the history panel for the results. Tapping a
 * result turns the paper into a share, and BookOpener opens it in a way chosen from the share's
 * content type and the actions it allows.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.config.LocalConfig;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.manager.ShareBookManager;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.quanevan.tyty.inst.customView.widget.flowlayout.FlowLayout;
import com.quanevan.tyty.inst.customView.widget.flowlayout.TagFlowLayout;
import com.quanevan.tyty.inst.model.share.ShareActionRules;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.qpinst.activity.main.adapter.CourseItemAdapter;
import com.quanevan.tyty.qpinst.activity.main.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchSubview extends BaseSubview {
    public EditText searchEdit;
    public TagFlowLayout wordFlowLayout;
    ImageView backView;
    private View searchBtn, searchCancel, historyLayout, historyDelete;
    private RecyclerView searchList;
    private SearchHistoryAdapter historyAdapter;
    private CourseItemAdapter courseItemAdapter;
    private boolean hasResult = false;

    /**
     * Shared with courseItemAdapter, so results are changed in place with clear and addAll rather
     * than by assigning a new list.
     */
    List<Paper> papers = new ArrayList<>();
    /**
     * Replaced by loadHistory and then handed to historyAdapter; later edits must change this same
     * list for the tags to stay in step.
     */
    List<String> historyList = new ArrayList<>();

    public SearchSubview(BaseActivity activity) {
        super(activity, R.layout.subview_home_search);
    }

    @Override
    public void initView() {
        backView = findView(R.id.back);
        wordFlowLayout = findView(R.id.word_flow_layout);
        searchEdit = findView(R.id.search_edit);
        searchBtn = findView(R.id.search_btn);
        searchCancel = findView(R.id.search_cancel);
        searchList = findView(R.id.search_list);
        historyLayout = findView(R.id.history_ll);
        historyDelete = findView(R.id.history_del);
        // loadHistory must run before the adapter is built, because it replaces historyList; an
        // adapter built first would keep the old empty list.
        loadHistory();
        bindListeners();

        historyAdapter = new SearchHistoryAdapter(historyList);
        wordFlowLayout.setAdapter(historyAdapter);
        wordFlowLayout.setOnTagClickListener((v, position, parent) -> onTagClick(v, position, parent));

        courseItemAdapter = new CourseItemAdapter(getActivity(), 0, papers);
        courseItemAdapter.a((BaseQuickAdapter.b_2) (adapter, view, position) -> onItemClick(adapter, view, position));
        searchList.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseItemAdapter.a(searchList);
        courseItemAdapter.e(R.layout.empty_home_search_list);
    }

    private boolean onTagClick(View v, int position, FlowLayout parent) {
        // The tapped word fills the search box and is searched at once; returning true marks the
        // tap as handled.
        String string = historyAdapter.getItem(position);
        searchEdit.setText(string);
        doSearch(string);
        return true;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes papers directly, because papers is the adapter's own list.
        Paper paper = papers.get(position);
        openShare(paper.toShare());
    }

    private void loadHistory() {
        String jsonString = LocalConfig.getString(getActivity(), historyKey(), "HistorySearchList");
        historyList = new Gson().fromJson(jsonString, new TypeToken<List<String>>() {
        }.getType());
        // A null result from Gson falls back to an empty list, so later code can add to it and
        // count it.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(v -> onBackClick(v));
        searchCancel.setOnClickListener(v -> onSearchCancelClick(v));
        searchBtn.setOnClickListener(v -> onSearchClick(v));
        historyDelete.setOnClickListener(v -> onHistoryDeleteClick(v));

        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void onBackClick(View v) {
        getActivity().finish();
    }

    private void onSearchCancelClick(View v) {
        resetSearch();
    }

    private void onSearchClick(View v) {
        doSearch(searchEdit.getText().toString().trim());
    }

    private void onHistoryDeleteClick(View v) {
        confirmClearHistory();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only text with at least one non-whitespace character starts a search; otherwise a toast
        // asks for input. Returning true consumes the editor action in both cases.
        if (TextUtils.getTrimmedLength(searchEdit.getText().toString()) > 0) {
            searchEdit.clearFocus();
            doSearch(searchEdit.getText().toString().trim());
            KeyboardUtils.hideKeyboard(searchBtn);
        } else {
            showToast(solid.ren.skinlibrary.b.h.c(R.string.description_srkbmc));
        }
        return true;
    }

    // 清除历史搜索确认
    private void confirmClearHistory() {
        // With an empty history, the confirmation is never shown.
        if (historyList.size() > 0) {
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));//"提示"
            dialog.setMessageText("是否删除全部记录");
            dialog.setLeftButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), null);//取消
            dialog.setRightButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), v -> clearHistory(v));//"确定"
            dialog.show();
        }
    }

    // 清除历史记录
    private void clearHistory(View v) {
        // Clears the same list the adapter shows, then stores the empty list so the history stays
        // cleared on the next load.
        historyList.clear();
        if (historyAdapter != null) {
            historyAdapter.notifyDataChanged();
        }
        LocalConfig.putString(getActivity(), historyKey(), "HistorySearchList", new Gson().toJson(historyList));
    }

    // 执行搜索
    private void doSearch(String key) {
        // Reached from the button, the keyboard action and history tags; a blank key only shows a
        // toast and sends no request.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.description_srkbmc));
        } else {
            getActivity().showLoading();
            // The arguments 0 and 19 are fixed, and no later request asks for more, so the results
            // come from this single response.
            WorkcellApi.socialService.search(eSearchType.book, 0, 19, key, (response, ex) -> onSearchResult(key, response, ex));
        }
    }

    // 收到搜索结果
    private void onSearchResult(String key, PapersResponse response, Exception ex) {
        // Loading is hidden before the check so it also disappears on failure; a failed search
        // leaves the previous results and panels as they were.
        getActivity().hideLoading();
        if (ResponseChecker2.check(getActivity(), response, ex)) {
            papers.clear();
            // A null papers field leaves the result list empty instead of failing.
            if (response.papers != null) {
                papers.addAll(response.papers);
            }
            courseItemAdapter.notifyDataSetChanged();
            hasResult = true;
            // Only keys that got a successful response are added to the history.
            saveHistory(key);
            searchList.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            searchCancel.setVisibility(View.VISIBLE);
            searchBtn.setVisibility(View.GONE);
        }
    }

    // 保存搜索记录
    private void saveHistory(String key) {
        // A key already in the list keeps its place, and a new key goes to the front. If that
        // pushes the size past 10, the last entry is dropped: 10 stored words plus a new one make
        // 11, and the oldest is removed to leave 10.
        boolean find = false;
        for (int i = 0; i < historyList.size(); i++) {
            if (TextUtils.equals(historyList.get(i), key)) {
                find = true;
                break;
            }
        }
        if (!find) {
            historyList.add(0, key);
        }

        if (historyList.size() > 10) {
            historyList.remove(historyList.size() - 1);
        }

        historyAdapter.notifyDataChanged();
        LocalConfig.putString(getActivity(), historyKey(), "HistorySearchList", new Gson().toJson(historyList));
    }

    private void resetSearch() {
        // Empties the results and shows the history panel again, with the search button back in
        // place of cancel.
        papers.clear();
        hasResult = false;
        searchEdit.setText("");
        searchList.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        searchCancel.setVisibility(View.GONE);
        searchBtn.setVisibility(View.VISIBLE);
    }

    private void openShare(SShare selectedShare) {
        // 打开绘本
        BookOpener opener = new BookOpener(getActivity());
        // The flags below feed ShareActionRules.hasAnyAction; play and record are allowed for a
        // book not yet downloaded, and for a downloaded one only if it has pictures or can be
        // recorded.
        BVStoryBook book = ShareBookManager.getStoryBook(selectedShare);
        // 操作权限
        boolean bPlay = selectedShare.showPlayRecord(AppGlobals.config.isMeHasAgcSpeech() && AppGlobals.settings.canRecord());
        // For example, a downloaded book without pictures gets bCanPlay false even when bPlay is
        // true.
        boolean bCanPlay = bPlay && (!book.isDownloaded() || book.hasPictures());
        boolean bCanRecord = bPlay && (!book.isDownloaded() || book.canUserRecord());
        boolean bRemoteToRead = selectedShare.showExam();
        boolean bNeedNoDo = ShareBookManager.isTaskShow(selectedShare, book);
        boolean bPackageReading = ShareBookManager.isShowBuy(selectedShare, book);
        boolean bPackPractice = (AppGlobals.config.hasPractice && !AppGlobals.settings.isPracticeHidden());

        // Edu books and shares with more than one lesson skip the action check entirely.
        if (selectedShare.contentType == eContentType.EduBook || selectedShare.lessonCount > 1) {
            opener.open(selectedShare, false, true);
        } else {
            // With no action available the share opens directly; otherwise the choice between the
            // play view and the book screen is made below.
            if (!ShareActionRules.hasAnyAction(bCanPlay, bCanRecord, bNeedNoDo, bRemoteToRead, bPackageReading, bPackPractice)) {
                opener.open(selectedShare, true, true);
            } else {
                // A downloaded book without pictures opens on the book screen.
                if (!book.isDownloaded() || book.hasPictures()) {
                    opener.open(selectedShare, eBVShowType.Play, null);
                } else {
                    opener.open(selectedShare, false, true);
                }
            }
        }
    }

    /**
     * Uses the runtime class name, so a subclass keeps its own separate history unless it
     * overrides this method.
     */
    protected String historyKey() {
        return getClass().getName();
    }

}
