package com.quanevan.tyty.inst.ui.music;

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
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.MusicCourseCell;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import solid.ren.skinlibrary.b.h;

/** The music courses of the institution in MusicCourseCell rows; a tap opens the course. */
public class ListenMusicActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String title) {
        activity.startActivity(new Intent(activity, ListenMusicActivity.class).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setBackHeader(title);
        ListView listView = new ListView(this);
        getContentContainer().addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener((parent, view, position, id) -> new BookOpener(this).open(((Paper) parent.getItemAtPosition(position)).toShare(), false, true));
        WorkcellApi.socialService.searchPapers(eSearchType.book, null, null, 0, 100, (response, e) -> {
            if (ResponseChecker2.check(this, response, e, title)) {
                listView.setAdapter(new ArrayAdapter<Paper>(this, 0, response.papers) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = convertView != null ? convertView : new MusicCourseCell(R.drawable.ls_book_default).inflateView(getLayoutInflater(), parent);
                        MusicCourseCell cell = (MusicCourseCell) row.getTag();
                        Paper paper = getItem(position);
                        AppGlobals.imageLoader.display(paper.coverUrl, cell.coverImage, h.b(R.drawable.ls_book_default));
                        cell.titleBottom.setText(paper.title);
                        cell.titleDesc.setText(getString(R.string.description_lecture_count, paper.lessonCount));
                        return row;
                    }
                });
            }
        });
    }
}
