/*
 * Serializable settings that a caller fills through the constructors and setters and passes to the
 * class list as its kSelectClassConfig extra. When that extra is missing the list runs in
 * management mode instead of picking.
 */
package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.io.Serializable;
import java.util.List;

/**
 * How the class list shows and picks: creating and managing classes, portrait rows, the user
 * whose classes are left out, picking several classes, and picking users of a class.
 */
public class SelectClassConfig implements Serializable {
    public boolean canCreate;
    public boolean canManage;
    public boolean portrait;
    /** Classes this user is in are not offered (a transfer's target). */
    public String excludeUserId;
    public boolean multiSelect;
    public boolean showAll;
    public List<SGroupInfo> defSelectGroupList;
    /**
     * Must be serializable when set, because the whole config is written into an intent extra; the
     * class list casts what it creates to GroupListRequester.
     */
    public iActivityListenerCreator activityListenerCreator;
    /**
     * Defaults to true, unlike the other flags, which default to false.
     */
    public boolean hasAuthor = true;
    public boolean showSelectUser;
    public boolean showSort;
    /**
     * Used as the header title only when the intent carries no title extra.
     */
    public String title;
    /**
     * Shown as a toast when the filtered list comes back empty.
     */
    public String noDataMessage;

    public SelectClassConfig(boolean canCreate, boolean canManage, boolean portrait) {
        // Shorthand for no excluded user, single pick and showAll off.
        this(canCreate, canManage, portrait, null, false, false);
    }

    public SelectClassConfig(boolean canCreate, boolean canManage, boolean portrait, String excludeUserId, boolean multiSelect, boolean showAll) {
        this.canCreate = canCreate;
        this.canManage = canManage;
        this.portrait = portrait;
        this.excludeUserId = excludeUserId;
        this.multiSelect = multiSelect;
        this.showAll = showAll;
    }

    public void setDefSelectGroupList(List<SGroupInfo> defSelectGroupList) {
        this.defSelectGroupList = defSelectGroupList;
    }

    public void setActivityListenerCreator(iActivityListenerCreator activityListenerCreator) {
        this.activityListenerCreator = activityListenerCreator;
    }

    public void setHasAuthor(boolean hasAuthor) {
        this.hasAuthor = hasAuthor;
    }

    public void setShowSelectUser(boolean showSelectUser) {
        this.showSelectUser = showSelectUser;
    }

    public void setShowSort(boolean showSort) {
        this.showSort = showSort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNoDataMessage(String noDataMessage) {
        this.noDataMessage = noDataMessage;
    }
}
