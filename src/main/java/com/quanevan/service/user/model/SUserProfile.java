package com.quanevan.service.user.model;

import com.quanevan.service.social.model.GetAchievementResponse;

/**
 * A user as the server describes it. For an institution's own account userId is the
 * institution's id.
 */
public class SUserProfile {
    public String userId;
    public String username;
    public String nickname;
    public String photourl;
    public String instId;
    public eUserRole role;
    /** 0: none, 1: the institution's principal, 2: an administrator under the principal. */
    public int adminRole;
    public ePost post;
    /** How many students a saler looks after. */
    public int managedCount;
    public int gender;
    public String birthday;
    /** The achievement last loaded for the user. */
    public transient GetAchievementResponse userAchievement;

    public String getShowName() {
        return nickname != null && !nickname.isEmpty() ? nickname : username;
    }
}
