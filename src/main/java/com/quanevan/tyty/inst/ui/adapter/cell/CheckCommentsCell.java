package com.quanevan.tyty.inst.ui.adapter.cell;

import com.quanevan.service.social.model.SAssignmentRecord;
import com.quanevan.tyty.common.model.BaseUserElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the user element that the check and record rows show.
 */
public class CheckCommentsCell {

    public static class UserElement extends BaseUserElement {

        /** The server's records as user elements (none for null). */
        public static List<UserElement> transefer(List<SAssignmentRecord> records) {
            List<UserElement> elements = new ArrayList<>();
            if (records != null) {
                for (SAssignmentRecord record : records) {
                    UserElement element = new UserElement();
                    element.element = record.element;
                    element.user = record.user;
                    element.workcellTitle = record.workcellTitle;
                    elements.add(element);
                }
            }
            return elements;
        }
    }
}
