/*
 * Declares what the class homework screen must do for its presenter: show task details, homework
 * checks and statistics, and the punch-card rule dialog; reload the list; and show short messages.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;

/** What the class homework presenter asks its list to show. */
public interface ClassHomeworkCallback {

    void showTaskDetail(SShare share);

    void showTaskDetailFromMenu(SShare share);

    void showCheckHomework(DataItem data);

    void showDataStatistics(DataItem data);

    void showPunchCardRuleDialog(PunchCardruleDialog.RuleUpdateListener ruleUpdateListener, PunchCardruleDialog.Type type);

    void refreshList();

    void showToast(String text);
}
