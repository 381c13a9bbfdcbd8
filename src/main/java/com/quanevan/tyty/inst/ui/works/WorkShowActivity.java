/*
 * Lists record shares fetched with getRecordShares and opens a tapped one with BookOpener. start
 * passes the header title in the intent. onCreate uses that title for the back header and as the
 * label of the response check. The list is added empty and gets an adapter only when the fetch
 * succeeds, so a failed check leaves it blank.
 */
package com.quanevan.tyty.inst.ui.works;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.MyRecordCell;
import com.quanevan.tyty.inst.ui.books.BookOpener;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/** The works show: the recordings the institution's members shared, in MyRecordCell rows; a tap plays one. */
public class WorkShowActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String title) {
        activity.startActivity(new Intent(activity, WorkShowActivity.class).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setBackHeader(title);
        ListView listView = new ListView(this);
        getContentContainer().addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener is set before any adapter exists. Once the adapter is set,
        // getItemAtPosition returns the SShare at that row.
        listView.setOnItemClickListener((parent, view, position, id) -> new BookOpener(this).open((SShare) parent.getItemAtPosition(position), true, true));
        WorkcellApi.socialService.getRecordShares(0, 100, (response, e) -> {
            if (ResponseChecker2.check(this, response, e, title)) {
                // Layout resource 0 is never inflated, because getView is overridden and builds
                // the rows itself.
                listView.setAdapter(new ArrayAdapter<SShare>(this, 0, response.shares) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Reuses a recycled row when one is given. A new row from
                        // MyRecordCell.createView carries its cell as the view tag, which is read
                        // back to bind the share.
                        View row = convertView != null ? convertView : MyRecordCell.createView(getLayoutInflater(), parent, true);
                        ((MyRecordCell) row.getTag()).bindShareWithProfile(getItem(position), false);
                        return row;
                    }
                });
            }
        });
    }
}
