package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.List;

/** Users picked in the institution's organisation, handed back to the screen that adds them. */
public class AddToQPInst {

    public static class UserItems implements Serializable {
        public List<SUser> userList;

        public UserItems(List<SUser> userList) {
            this.userList = userList;
        }
    }
}
