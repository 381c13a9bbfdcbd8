package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.service.social.model.SGroupInfo;

/** Which of the caller's classes the class list offers. */
public interface GroupListRequester {
    boolean offers(SGroupInfo group);
}
