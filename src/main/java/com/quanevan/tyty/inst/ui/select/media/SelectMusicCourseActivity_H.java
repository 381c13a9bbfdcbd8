/*
 * Lets the user tick courses that are not yet in the category named by the parameter, then adds
 * the ticked ones to that category on the server. startForResult packs the picker options and the
 * parameter into the intent. onCreate reads the parameter back, builds a multiple-choice list with
 * a confirm button as its footer, and fills the list from a book search. The papers field and the
 * list rows share positions, which addPicked relies on to map ticked rows back to paper ids. The
 * caller's callback sees RESULT_OK with a "paperIds" string list only after the server accepts the
 * addition.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.callback.ActivityResultCallback;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectMusicCoursePresenter;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks courses of the institution that a category lacks and adds them to it; the caller gets
 * RESULT_OK with the picked course ids.
 */
public class SelectMusicCourseActivity_H extends ViewBaseActivity {

    /**
     * Read from the intent in onCreate. Its categoryId both filters the search results and names
     * the category the picks are added to.
     */
    protected SelectMusicCoursePresenter.Parameter parameter;
    /**
     * Papers shown, in row order. Index i here is row i of listView, because the list has no
     * header views and the confirm button is a footer placed after the adapter rows.
     */
    private final List<Paper> papers = new ArrayList<>();
    private ListView listView;

    /**
     * Both extras are Serializable and travel under the keys "select" and "parameter". The
     * callback gets the result code and intent that addPicked sets.
     */
    public static void startForResult(BaseActivity activity, SelectAgcMusicCourse select, SelectMusicCoursePresenter.Parameter parameter, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectMusicCourseActivity_H.class);
        intent.putExtra("select", select);
        intent.putExtra("parameter", parameter);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read right after super.onCreate so categoryId is ready before the search callback uses
        // it.
        parameter = (SelectMusicCoursePresenter.Parameter) getIntent().getSerializableExtra("parameter");
        setHeader(new HeaderBar(h.a(R.color.ls_color_theme), new String[]{h.c(R.string.title_add_courses)}));
        listView = new ListView(this);
        // Multiple-choice mode lets isItemChecked report each row's tick in addPicked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button confirm = new Button(this);
        confirm.setText(h.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> addPicked());
        // Added before setAdapter, which older ListView versions require for footers. Being a
        // footer, it sits after the course rows without shifting their positions.
        listView.addFooterView(confirm);
        getContentContainer().addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Until this returns the list shows only the confirm button. If the check fails, it stays
        // that way.
        WorkcellApi.socialService.searchPapers(eSearchType.book, null, null, 0, 100, (response, e) -> {
            if (ResponseChecker2.check(this, response, e, h.c(R.string.title_add_courses))) {
                List<String> titles = new ArrayList<>();
                for (Paper paper : response.papers) {
                    // Skips papers already in the category. papers and titles grow together, so
                    // indexes match: a response of A (already in), B, C gives rows 0 = B and 1 =
                    // C.
                    if (!paper.categoryIds.contains(parameter.categoryId)) {
                        papers.add(paper);
                        titles.add(paper.title);
                    }
                }
                listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
            }
        });
    }

    /**
     * Collects the ids of the ticked rows, then asks the server to add them. If the server check
     * fails, the activity stays open.
     */
    private void addPicked() {
        ArrayList<String> paperIds = new ArrayList<>();
        // Loops to papers.size() rather than the list's count, so the footer's position is never
        // read. With 3 papers it checks rows 0 to 2, and the footer sits at 3.
        for (int i = 0; i < papers.size(); i++) {
            if (listView.isItemChecked(i)) {
                paperIds.add(papers.get(i).paperId);
            }
        }
        // Nothing ticked: the activity closes without setResult, so the caller gets the default
        // canceled result and no server call is made.
        if (paperIds.isEmpty()) {
            finish();
            return;
        }
        WorkcellApi.socialService.addPapersToCategory(parameter.categoryId, paperIds, (result, e) -> {
            if (ResponseChecker2.check(this, result, e, h.c(R.string.title_add_courses), true)) {
                // The same ids that were sent are returned to the caller under "paperIds".
                setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("paperIds", paperIds));
                finish();
            }
        });
    }
}
