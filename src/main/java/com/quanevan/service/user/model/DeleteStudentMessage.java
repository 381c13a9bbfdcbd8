package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The users a removal failed for, each with why, and the courses with lessons left that stopped it. */
public class DeleteStudentMessage extends ServiceResult implements Serializable {
    public List<StudentMessage> studentMessageList = new ArrayList<>();
    public List<String> surplusCourseNames = new ArrayList<>();

    public static class StudentMessage implements Serializable {
        public String userId;
        public String nickname;
        public String failMessage;
    }
}
