/*
 * Fills the bookshelf through two chained requests: getClassBook gives the ids of papers already
 * on the shelf, then searchPapers loads the book papers shown in a ListView, each row marked when
 * its id is among them. The title extra from start is both the header and the label given to each
 * response check.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.LessonPageCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * The class bookshelf: the institution's lessons in LessonPageCell rows, those on the shelf marked
 * sent; a tap opens the lesson.
 */
public class ClassBookActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String title) {
        activity.startActivity(new Intent(activity, ClassBookActivity.class).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setBackHeader(title);
        ListView listView = new ListView(this);
        getContentContainer().addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Rows hold Paper items, so the clicked one is cast back and turned into a share, opened
        // on the book screen rather than the player.
        listView.setOnItemClickListener((parent, view, position, id) -> new BookOpener(this).open(((Paper) parent.getItemAtPosition(position)).toShare(), false, true));
        WorkcellApi.socialService.getClassBook((shelf, error) -> {
            // On failure the list keeps no adapter and the search is never made.
            if (!ResponseChecker2.check(this, shelf, error, title)) {
                return;
            }
            Set<String> sent = new HashSet<>();
            for (Paper paper : shelf.papers) {
                sent.add(paper.paperId);
            }
            // Nested so it starts only once sent is filled, and every row is checked against the
            // full shelf.
            WorkcellApi.socialService.searchPapers(eSearchType.book, null, null, 0, 100, (response, e) -> {
                if (ResponseChecker2.check(this, response, e, title)) {
                    listView.setAdapter(new ArrayAdapter<Paper>(this, 0, response.papers) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // A recycled row is reused; a new one comes from LessonPageCell, and
                            // either way its tag holds the cell bound below.
                            View row = convertView != null ? convertView : LessonPageCell.inflateView(getLayoutInflater(), parent);
                            LessonPageCell cell = (LessonPageCell) row.getTag();
                            Paper paper = getItem(position);
                            cell.setImageUrl(paper.coverUrl);
                            cell.getBottomTitle().setText(paper.title);
                            // Set on every bind, so a recycled row never keeps the mark of an
                            // earlier paper.
                            cell.setSendIcon(sent.contains(paper.paperId));
                            return row;
                        }
                    });
                }
            });
        });
    }
}
