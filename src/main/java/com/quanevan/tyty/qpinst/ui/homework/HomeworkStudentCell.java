/*
 * Makes and fills a row for one student's homework status. creator returns a Creator whose create
 * inflates item_homework_student, keeps the row's three text views in a new cell and sets that
 * cell as the row's tag. Callers take the cell back from the tag and call bind.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.status.StudentStatusItem;

/** The row of one student in a homework's student list: name, elements done and score. */
public class HomeworkStudentCell {

    /** Makes a row view with its cell as the tag. */
    public interface Creator {
        View create(LayoutInflater inflater, ViewGroup parent);
    }

    /**
     * Also gives bind the context it needs to read string resources.
     */
    public View itemLayout;
    private TextView nameText;
    private TextView progressText;
    private TextView scoreText;

    public static Creator creator() {
        return (inflater, parent) -> {
            HomeworkStudentCell cell = new HomeworkStudentCell();
            cell.itemLayout = inflater.inflate(R.layout.item_homework_student, parent, false);
            cell.nameText = cell.itemLayout.findViewById(R.id.student_name);
            cell.progressText = cell.itemLayout.findViewById(R.id.student_progress);
            cell.scoreText = cell.itemLayout.findViewById(R.id.student_score);
            cell.itemLayout.setTag(cell);
            return cell.itemLayout;
        };
    }

    public void bind(int position, StudentStatusItem item, boolean selected) {
        // The name comes from the record's target user, formatted by UserNameFormatter.
        nameText.setText(UserNameFormatter.format(item.record.toUser));
        // Finished over total: a student with 3 of 5 done passes 3 and 5 to the format string.
        progressText.setText(itemLayout.getContext().getString(R.string.description_student_progress, item.finishedCount, item.totalCount));
        scoreText.setText(itemLayout.getContext().getString(R.string.description_student_score, item.score, item.totalScore));
    }
}
