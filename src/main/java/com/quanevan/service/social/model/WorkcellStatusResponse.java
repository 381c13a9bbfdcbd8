/*
 * A service result listing students as StudentStatusItem rows, a type from the homework status UI
 * package.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.tyty.inst.ui.group.homework.status.StudentStatusItem;

import java.util.List;

public class WorkcellStatusResponse extends ServiceResult {
    public List<StudentStatusItem> students;
}
