/*
 * Filters the class list for a member transfer so that the class the users come from is not
 * offered.
 */
package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.util.List;

/** The classes users may move to: any but the one they are in. */
public class ExchangeGroupRequester implements iActivityListenerCreator<GroupListRequester> {

    private final String fromGroupId;

    private ExchangeGroupRequester(String fromGroupId) {
        this.fromGroupId = fromGroupId;
    }

    public static ExchangeGroupRequester create(SGroupInfo from, List<SUser> users) {
        // Only the source class id is kept; the user list does not affect the filter.
        return new ExchangeGroupRequester(from.id);
    }

    @Override
    public GroupListRequester create(BaseActivity activity) {
        // Compares by id: with fromGroupId g1, the class whose id is g1 is hidden.
        return group -> !group.id.equals(fromGroupId);
    }
}
