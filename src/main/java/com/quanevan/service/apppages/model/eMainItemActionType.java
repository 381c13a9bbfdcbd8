/*
 * Because Java gives each constant its declaration position as ordinal, the number heading a row
 * of ten plus a constant's place in that row is its ordinal: always104 is fifth in the row headed
 * 100, so 104, and LoveWordSyncClassexercises2C is 220, so the next new type gets 221. Inserting a
 * constant before classes would move it from 80 to 81 and shift every later constant with it.
 * getOriginalType leaves positions alone and maps a small set of types to others by name.
 */
package com.quanevan.service.apppages.model;

/**
 * What a module of the home page does. The home page's rules test some types by their position,
 * so each constant keeps its place: a new type goes at the end. Constants named after a rule
 * (always, never, a flag or a role) hold positions that the rules test but no module of this app
 * fills; reservedN hold positions that no rule tests.
 */
public enum eMainItemActionType {
    // 0
    course, homework, course_report, learn_situaction, educationalCentre, marketCentre, teachOrLearn, messageCenter, mineCommonCourse, teacherShareContent,
    // 10
    recommendRead, classesManage, actionAISparring, experience_role, switch_vertical_layout, systemSetting, reserved16, reserved17, reserved18, reserved19,
    // 20
    reserved20, reserved21, reserved22, reserved23, reserved24, reserved25, reserved26, reserved27, reserved28, reserved29,
    // 30
    reserved30, reserved31, reserved32, reserved33, reserved34, reserved35, reserved36, reserved37, reserved38, reserved39,
    // 40
    reserved40, reserved41, reserved42, reserved43, reserved44, reserved45, reserved46, reserved47, reserved48, reserved49,
    // 50
    reserved50, reserved51, reserved52, reserved53, reserved54, reserved55, reserved56, reserved57, reserved58, reserved59,
    // 60
    reserved60, reserved61, reserved62, reserved63, reserved64, reserved65, reserved66, reserved67, reserved68, reserved69,
    // 70
    reserved70, reserved71, reserved72, reserved73, reserved74, reserved75, reserved76, reserved77, reserved78, reserved79,
    // 80
    classes, classTeacherOrAssistant81, classTeacherOnly, always83, listenMusic, contour, palette, LoveWordSyncClassroom2C, metronome, always89,
    // 90
    instMoment, prize, workShow, mall, reserved94, managerAgentAssistant95, employeeCount, studentCount, reserved98, appModeOrSaler99,
    // 100
    aiChineseHidden100, aiChineseHidden101, reserved102, teacherNotAdmin, always104, never105, never106, never107, always108, renewWarning,
    // 110
    cluesManage, followToday, followManage, reciteWord, dubing, realDialogue, examPaper, RAZ, NGBook, aiReadTogether,
    // 120
    classBook, readArea, publicContent, school_common_course, allContent, dictation, championBook, hulalaBook, always128, creationCourseware,
    // 130
    mineCommonMaterail, school_common_materail, schoolCourseware, levelTest, haiMaCourse, Chinese, Mathematical, English, Mentalarithmetic, seriesCourses,
    // 140
    amuseLearn, reserved141, reserved142, bigCat, HaiMaKnight, evaluationCenter, loveWithWord, attainment, greatPicture, backgroundMakeCourse,
    // 150
    enterpriseMode150, enterpriseMode151, enterpriseMode152, always153, classTeacherOrAssistant154, classTeacherOrAssistant155, readAreaManage, reserved157, courseManage, reserved159,
    // 160
    courseEnabled160, reserved161, courseEnabled162, courseEnabled163, oxfordInterestingReadingCourse, actionFamousTeacherCourses, actionSellingSkills, actionSalesStrategy, actionTelemarketingSkills, actionThinkingManagement,
    // 170
    actionTargetManagement, actionCommunicationTechniques, actionStressAndNegative, actionCommunityMarking, actionMarketingSkills, writingTablet, organizationStructure, reserved177, courseItem178, reserved179,
    // 180
    reserved180, liveCourse, homeworkNotQualityAdvanced182, homeworkNotQualityAdvanced183, homeworkNotQualityAdvanced184, homeworkNotQualityAdvanced185, reserved186, reserved187, reserved188, reserved189,
    // 190
    reserved190, reserved191, reserved192, reserved193, reserved194, reserved195, trialOrCourse, courseItem197, add_clues, courseEnabled199,
    // 200
    courseEnabled200, seriesCoursesEnabled, courseNotRestricted, creationCoursewareItem, attainmentStyleHidden, waterMelonStyleHidden, reserved206, courseEnabled207, teacherOrManager208, myCollect,
    // 210
    always210, always211, bookMark, friend, always214, teacherOrManager215, always216, always217, always218, always219,
    // 220
    LoveWordSyncClassexercises2C;

    /** The type a derived or managing type stands for; null for null. */
    public static eMainItemActionType getOriginalType(eMainItemActionType type) {
        if (type == null) {
            // Returned before the switch, since switching on a null enum throws
            // NullPointerException.
            return null;
        }
        switch (type) {
            // readAreaManage, at 156, becomes readArea, at 121.
            case readAreaManage:
                return readArea;
            // classesManage, at 11, becomes classes, at 80, far later in the order, so the mapping
            // follows names, not positions.
            case classesManage:
                return classes;
            // courseManage, at 158, becomes course, at 0.
            case courseManage:
                return course;
            // mineCommonCourse, at 8, becomes school_common_course, at 123.
            case mineCommonCourse:
                return school_common_course;
            // mineCommonMaterail, at 130, becomes school_common_materail, at 131.
            case mineCommonMaterail:
                return school_common_materail;
            // add_clues, at 198, becomes cluesManage, at 110.
            case add_clues:
                return cluesManage;
            // Every other type, including all six targets above, maps to itself, so applying the
            // method twice gives the same result as once.
            default:
                return type;
        }
    }
}
