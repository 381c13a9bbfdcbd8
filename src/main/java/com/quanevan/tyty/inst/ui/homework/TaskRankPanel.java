/*
 * Shows the task-type ranking list with a daily time scope, and reloads the ranking whenever app
 * event 37 fires. The shorter constructors chain down to the four-argument one, with a null group
 * and the students crowd scope as defaults. Event registrations are collected while the view is
 * set up and are unregistered in release.
 */
package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyRegistration;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;
import com.quanevan.tyty.qpinst.ui.group.rank.RankListPanel;

import java.util.ArrayList;

public class TaskRankPanel extends RankListPanel {

    /**
     * Registrations made in initView, kept so that release can unregister each one.
     */
    private ArrayList<NotifyRegistration> pendingListeners = new ArrayList<>();

    public TaskRankPanel(BaseActivity baseActivity, RankPresenter.eFrom from, SGroupInfo selectedGroup, eCrowdScope scope) {
        super(baseActivity, from, selectedGroup, scope, eRankType.task);
    }

    public TaskRankPanel(BaseActivity baseActivity, RankPresenter.eFrom from) {
        this(baseActivity, from, null);
    }

    public TaskRankPanel(BaseActivity baseActivity, RankPresenter.eFrom from, SGroupInfo selectedGroup) {
        this(baseActivity, from, selectedGroup, eCrowdScope.students);
    }

    @Override
    public void initView() {
        super.initView();
        // Set after super.initView so that the task rank type is in place before reloadRank runs.
        rankType = eRankType.task;

        reloadRank();

        // The registration is stored, because an entry left on the event bus would keep calling
        // reloadRank after release.
        pendingListeners.add(AppGlobals.appServices.eventBus.register(37, (eventId, data) -> onRankEvent(eventId, data)));
        initRankList();
    }

    private void onRankEvent(int eventId, Object data) {
        reloadRank();
    }

    @Override
    protected void initTimeScope() {
        // The time scope defaults to a single day instead of the base class choice.
        timeScope = eTimeScope.day;
    }


    @Override
    public void release() {
        // Unregisters before the base release runs. The list is then cleared so that a second
        // release does not unregister the same entries again.
        for (NotifyRegistration registration : pendingListeners) {
            registration.unregister();
        }
        pendingListeners.clear();
        super.release();
    }
}
