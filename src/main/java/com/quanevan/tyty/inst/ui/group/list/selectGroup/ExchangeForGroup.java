package com.quanevan.tyty.inst.ui.group.list.selectGroup;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupChange;

import java.util.List;

/** A member's change of class: the users move to the class picked. */
public class ExchangeForGroup {

    public static SelectGroupChange create(String fromGroupId, List<SUser> users) {
        return new SelectGroupChange(fromGroupId, users);
    }
}
