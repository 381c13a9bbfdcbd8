/*
 * Shows a homework's title and, once loaded, its student, finished, submitted, checked and
 * average-score figures in one formatted line. The DataItem from launch supplies the title, id,
 * type and request day.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;

import solid.ren.skinlibrary.b.h;

/** The statistics of an assigned homework (of its request day, for a serial one). */
public class DataStatisticsActivity_V extends ViewBaseActivity {

    private static final String EXTRA_DATA = "data";

    public static void launch(BaseActivity activity, DataItem dataItem) {
        Intent intent = new Intent(activity, DataStatisticsActivity_V.class);
        intent.putExtra(EXTRA_DATA, dataItem);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be present: its fields are read without a null check.
        DataItem dataItem = (DataItem) getIntent().getSerializableExtra(EXTRA_DATA);
        setBackHeader(h.c(R.string.title_sjtj));
        getLayoutInflater().inflate(R.layout.activity_data_statistics, getContentContainer(), true);
        ((TextView) findViewById(R.id.statistics_title)).setText(dataItem.title);
        // Only a serial homework is queried by its request day; any other type passes a null date.
        String date = dataItem.workcellType == eWorkcellType.serial ? dataItem.requestDate : null;
        WorkcellApi.GroupWorkcellApi.getStatistics(dataItem.id, date, (response, e) -> {
            // On a failed check the counts view keeps its layout text; the five values fill the
            // format resource in the order listed.
            if (ResponseChecker2.check(this, response, e, h.c(R.string.title_sjtj))) {
                ((TextView) findViewById(R.id.statistics_counts)).setText(getString(R.string.description_statistics_counts,
                        response.studentCount, response.finishedCount, response.submittedCount, response.checkedCount, response.averageScore));
            }
        });
    }
}
