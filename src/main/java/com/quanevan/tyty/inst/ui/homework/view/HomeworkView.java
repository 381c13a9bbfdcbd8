/*
 * Lets a presenter drive its panel through callbacks without touching its widgets. The presenter
 * hands over an assignment or a data item to open one of several screens, or asks the panel to
 * reload its list or show a message.
 */
package com.quanevan.tyty.inst.ui.homework.view;

import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;

/** What the published homework presenter asks its panel to show. */
public interface HomeworkView {

    void showPunchCardRule(PunchCardruleDialog.PunchCardInfo taskPunchcardInfo, PunchCardruleDialog.Type punchState);

    void showDataStatistics(DataItem assingmentItem);

    void showCheckHomework(DataItem assingmentItem);

    void showTaskPreview(SShareAssignment assignment);

    void showTaskDetail(SShareAssignment assignment);

    void refreshList();

    void showToast(String text);
}
