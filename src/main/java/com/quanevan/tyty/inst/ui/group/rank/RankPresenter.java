package com.quanevan.tyty.inst.ui.group.rank;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.social.model.RankListResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;

/**
 * Loads the ranking of a class (or, without one, of the institution) for a crowd scope.
 */
public class RankPresenter {

    /** The screen a ranking is shown in. */
    public enum eFrom {
        groupManage, taskDetail
    }

    private final SGroupInfo group;
    private final eCrowdScope scope;

    public RankPresenter(SGroupInfo group, eCrowdScope scope) {
        this.group = group;
        this.scope = scope;
    }

    public void load(eRankType rankType, eTimeScope timeScope, ResponseCallback<RankListResponse> callback) {
        WorkcellApi.post("social/getRankList", WorkcellApi.args("groupId", group == null ? null : group.id,
                "crowdScope", scope, "rankType", rankType, "timeScope", timeScope), RankListResponse.class, callback);
    }
}
