/*
 * Turns a list of server-provided module descriptions into menu entries by calling
 * ModuleMenuListener add methods, filtered by the session's roles, a tab name and feature flags
 * read from AppGlobals. The public entry points addManageModules, addSellModules and addModules
 * walk the list and keep beans whose role and range types fit the user. They route system-sourced
 * beans to addModuleItem, addTeachModuleItem or addStudentModuleItem, where a switch on the action
 * type picks one listener method, and route other beans to addModuleEntry. The isNew flag replaces
 * the list-driven path with a fixed set of material entries that ignores the beans. No state is
 * kept here; every decision reads AppGlobals at call time, so the output follows whatever session,
 * config and settings hold at that moment.
 */
package com.quanevan.tyty.inst.ui.books.menu;

import com.quanevan.service.apppages.model.CustomConfigResponse.ModulesBean;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainModuleRangeType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.ClassBookTool;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.ModuleMenuListener;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Has only static methods and no fields, so it is used without an instance. Its results reach the
 * caller only through listener calls, apart from one debug log line in addModules.
 */
public class ModuleMenuBuilder {

    /**
     * 添加管理员功能菜单
     */
    public static void addManageModules(List<ModulesBean> itemBeans, ModuleMenuListener listener, String tab, boolean isNew) {

        // The loop reads itemBeans directly, so a null list throws NullPointerException here; of
        // the three list methods, only addModules checks for null or empty input. Each bean is
        // judged on its own, and the listener is called in list order.
        for (ModulesBean modulesBean : itemBeans) {

            // Because && binds tighter than ||, the bracket reads as (manage role and eduAffairs
            // range) or showAllModules. Example: for an admin with showAllModules off, a manage
            // bean with range sell is skipped. With showAllModules on, the same bean passes, and
            // so does a student-role bean. A user who fails isManageUser gets nothing, whatever
            // the flags say.
            if (isManageUser() &&
                    (eMainModuleRoleType.manage == modulesBean.moduleType && eMainModuleRangeType.eduAffairs == modulesBean.moduleRangeType
            || AppGlobals.showAllModules())) {

                // System-sourced beans go through the action-type switch in addModuleItem, which
                // applies its own tab, role and config checks. Every other source type is treated
                // as a custom module.
                if (modulesBean.sourceType == eSourceType.system) {

                    addModuleItem(modulesBean, listener, tab, isNew);
                } else if (!isWebViewManageMode()) {

                    // Custom modules are added with no tab check, but only when
                    // isWebViewManageMode is false. Staff in web-view manage mode therefore see no
                    // custom entries from this list.
                    addModuleEntry(modulesBean, listener);
                }
            }
        }
    }

    /**
     * Role gate for the manage list: true for a super admin, or when the session reports admin,
     * lecturer, academic affairs or saler.
     */
    private static boolean isManageUser() {

        return AppGlobals.isSuperAdmin() || AppGlobals.session.isAdmin() || AppGlobals.session.isLecturer() || AppGlobals.session.isAcademicAffairs() || AppGlobals.session.isSaler();
    }


    /**
     * Same flow as addManageModules, except that the range type must be sell instead of eduAffairs
     * and the role gate is isSellUser. The tab and isNew values are passed through to
     * addModuleItem unchanged.
     */
    public static void addSellModules(List<ModulesBean> itemBeans, ModuleMenuListener listener, String tab, boolean isNew) {

        for (ModulesBean modulesBean : itemBeans) {

            // As in the manage list, showAllModules alone lets a bean through once isSellUser
            // holds, whatever its role and range type. Example: with the flag on, an eduAffairs
            // bean appears in both lists.
            if (isSellUser() &&
                    (eMainModuleRoleType.manage == modulesBean.moduleType && eMainModuleRangeType.sell == modulesBean.moduleRangeType
            || AppGlobals.showAllModules())) {

                if (modulesBean.sourceType == eSourceType.system) {

                    addModuleItem(modulesBean, listener, tab, isNew);
                } else if (!isWebViewManageMode()) {

                    // Custom sell modules follow the same web-view rule as the manage list: they
                    // are dropped whenever isWebViewManageMode is true.
                    addModuleEntry(modulesBean, listener);
                }
            }
        }
    }

    /**
     * Tests the same five conditions as isManageUser in a different order, so the two gates
     * currently accept the same users. Changing one does not change the other.
     */
    private static boolean isSellUser() {

        return AppGlobals.isSuperAdmin() || AppGlobals.session.isAdmin() || AppGlobals.session.isAcademicAffairs() || AppGlobals.session.isSaler() || AppGlobals.session.isLecturer();
    }


    /**
     * 添加教学或者学习功能菜单
     */
    public static void addModules(List<ModulesBean> itemBeans, ModuleMenuListener listener, String tab, boolean isNew) {

        // When isNew is true the list is not read at all, so a null or empty itemBeans still
        // yields the fixed entries from the else branch.
        if (!isNew) {

            // A missing or empty list only logs a debug line and returns without any listener
            // call.
            if (itemBeans == null || itemBeans.size() == 0) {

                LSLogUtils.d("mItemBeans 没有获取到数据");
                return;
            }

            for (ModulesBean modulesBean : itemBeans) {

                // The role branches are tried in order. A session that is both lecturer and
                // teacher takes this first branch and never reaches the teacher rules.
                if (AppGlobals.isSuperAdmin() || AppGlobals.session.isAdmin() || AppGlobals.session.isLecturer()) {

                    // With showAllModules on, role and range type are ignored, and every bean is
                    // routed by its source type alone.
                    if (AppGlobals.showAllModules()) {

                        if (modulesBean.sourceType == eSourceType.system) {

                            addModuleItem(modulesBean, listener, tab, isNew);
                        } else if (canShowTeachItem(tab)) {

                            // Custom entries for this group appear only when canShowTeachItem
                            // passes for the tab. The teacher and student branches add custom
                            // entries without a tab check.
                            addModuleEntry(modulesBean, listener);
                        }
                    } else {

                        // Without showAllModules, only manage-role beans in the teach range are
                        // kept. Example: a teacher-role teach bean is skipped for an admin here,
                        // although a teacher would see it.
                        if (eMainModuleRoleType.manage == modulesBean.moduleType && eMainModuleRangeType.teach == modulesBean.moduleRangeType) {

                            if (modulesBean.sourceType == eSourceType.system) {

                                addModuleItem(modulesBean, listener, tab, isNew);
                            } else if (canShowTeachItem(tab)) {

                                addModuleEntry(modulesBean, listener);
                            }
                        }
                    }
                } else if (AppGlobals.session.isTeacher()) {

                    // ignoreModuleRole lets a teacher see beans of any role type, but the range
                    // must still be teach. Example: a student-role teach bean passes here only
                    // when ignoreModuleRole is true.
                    if (AppGlobals.ignoreModuleRole() || eMainModuleRoleType.teacher == modulesBean.moduleType) {

                        if (eMainModuleRangeType.teach == modulesBean.moduleRangeType) {

                            if (modulesBean.sourceType == eSourceType.system) {

                                // Teacher system modules use addTeachModuleItem, which takes no
                                // tab, so the tab never limits what a teacher sees.
                                addTeachModuleItem(modulesBean, listener, isNew);
                            } else {

                                addModuleEntry(modulesBean, listener);
                            }
                        }
                    }
                } else {

                    // Any session that is not super admin, admin, lecturer or teacher lands here.
                    // It gets only student-role beans in the teach range, and ignoreModuleRole is
                    // not consulted.
                    if (eMainModuleRoleType.student == modulesBean.moduleType && eMainModuleRangeType.teach == modulesBean.moduleRangeType) {

                        if (modulesBean.sourceType == eSourceType.system) {

                            addStudentModuleItem(modulesBean, listener, isNew);
                        } else {

                            addModuleEntry(modulesBean, listener);
                        }
                    }
                }
            }
        } else {

            // The fixed path tests only admin and lecturer, so a super admin whose session reports
            // neither falls through to the teacher or student check. Each call passes null as the
            // bean; this works because the isNew branch of each target method never reads the
            // bean.
            if (AppGlobals.session.isAdmin() || AppGlobals.session.isLecturer()) {

                addModuleItem(null, listener, tab, isNew);
            } else if (AppGlobals.session.isTeacher()) {

                addTeachModuleItem(null, listener, isNew);
            } else {

                addStudentModuleItem(null, listener, isNew);
            }
        }
    }


    /**
     * 添加系统自带的功能菜单
     */
    public static void addModuleItem(ModulesBean modulesBean, ModuleMenuListener listener, String tab, boolean isNew) {

        // modulesBean may be null only when isNew is true. The else branch never reads it, while
        // this branch dereferences it at once.
        if (!isNew) {

            String title = modulesBean.moduleName;
            String url = modulesBean.moduleLogUrl;
            //行为类型
            if (modulesBean.moduleActionType == null) {

                // The null check has to come before the switch, because switching on a null enum
                // reference throws NullPointerException. Beans without an action type are skipped
                // with no listener call.
                return;
            }

            // Action types with no case here, such as levelTest, leave the switch with no listener
            // call. Most cases first require canShowTeachItem(tab) and then a config or
            // institution flag, and both must hold.
            switch (modulesBean.moduleActionType) {

                // Example: for a head teacher with tab "teach" and web-view teach mode off,
                // canShowTeachItem is true, so dictation is added when hasDictation holds. With
                // any other tab the bean is dropped, whatever the config says.
                case dictation:// 听听写

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasDictation()) {

                            listener.addDictation(title, url);
                        }
                    }
                    break;
                case reciteWord:// 认背单词

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.session.inst.supportRememberWord) {

                            listener.addReciteWord(title, url);
                        }
                    }
                    break;
                case dubing:// 配音秀

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasDubbing()) {

                            listener.addDubbing(title, url);
                        }
                    }
                    break;
                case realDialogue:// 真实对话

                    if (canShowTeachItem(tab)) {

                        // Real dialogue needs two flags at once: the institution's showAi and the
                        // config's hasRealDialogue.
                        if (AppGlobals.session.inst.showAi && AppGlobals.config.hasRealDialogue) {

                            listener.addRealDialogue(title, url);
                        }
                    }
                    break;
                // AI sparring is added without any tab, role or config check, so every system bean
                // of this type gives an entry to any user who reaches this method.
                case actionAISparring:
                    listener.addAiSparring(title, url);
                    break;
                case examPaper:// 自测试卷

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasExaminationPaper()) {

                            listener.addExamPaper(title, url);
                        }
                    }
                    break;
                case RAZ:// 外部课件

                    if (canShowTeachItem(tab)) {

                        if (canShowRaz()) {

                            listener.addRaz(title, url);
                        }
                    }
                    break;
                case NGBook:// NG分级绘本

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasNGBookByConfig()) {

                            listener.addNGBook(title, url);
                        }
                    }
                    break;
                case aiReadTogether:// AI共读

                    // AI read-together has the tab check but no config flag.
                    if (canShowTeachItem(tab)) {

                        listener.addAiReadTogether(title, url);
                    }
                    break;
                case haiMaCourse:// 骇马在线课件
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasHaiMaByConfig()) {

                            listener.addHaiMaCourse(title, url);
                        }
                    }
                    break;
                case amuseLearn:// 趣味学习
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasAmuseLearnByConfig()) {

                            // Amuse-learn and love-with-word both use addExternalResource and
                            // differ only in the action type passed along. The two LoveWord sync
                            // types below use their own listener methods in the same way.
                            listener.addExternalResource(title, url, eMainItemActionType.amuseLearn);
                        }
                    }
                    break;
                case loveWithWord:// 爱上单词课外资源
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasLoveWithWordByConfig()) {

                            listener.addExternalResource(title, url, eMainItemActionType.loveWithWord);
                        }
                    }
                    break;
                case LoveWordSyncClassroom2C: // 爱上单词读写课外资源
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasLoveWordSyncClassroom2CByConfig()) {

                            listener.addSyncClassroom(title, url, eMainItemActionType.LoveWordSyncClassroom2C);
                        }
                    }
                    break;
                case LoveWordSyncClassexercises2C: // 爱上单词同步练习课外资源
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasLoveWordSyncClassexercises2CByConfig()) {

                            listener.addSyncExercises(title, url, eMainItemActionType.LoveWordSyncClassexercises2C);
                        }
                    }
                    break;
                case bigCat:// 大猫课外资源
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasBigCatByConfig()) {

                            listener.addBigCat(title, url);
                        }
                    }
                    break;
                case HaiMaKnight:// 海马骑士课外资源
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasHaiMaKnightByConfig()) {

                            listener.addHaiMaKnight(title, url);
                        }
                    }
                    break;

                case attainment:// 成就家园课外资源
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasAttainmentByConfig()) {

                            listener.addAttainment(title, url);
                        }
                    }
                    break;
                case Chinese:// 国学课程
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasChinese()) {

                            listener.addChinese(title, url);
                        }
                    }
                    break;
                case English:// 英文课程
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasEnglish()) {

                            listener.addEnglish(title, url);
                        }
                    }
                    break;
                case Mathematical:// 巧算课程
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasMathematical()) {

                            listener.addMathematical(title, url);
                        }
                    }
                    break;
                case Mentalarithmetic:// 珠心算课程
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasMentalarithmetic()) {

                            listener.addMentalArithmetic(title, url);
                        }
                    }
                    break;

                case classBook:// 班级书库

                    // Here the config flag is tested before the tab, the reverse of most cases;
                    // both must still hold. isNew is always false in this branch, so addClassBook
                    // receives false.
                    if (AppGlobals.config.hasClassContentInMaterialManage) {

                        if (canShowTeachItem(tab)) {

                            listener.addClassBook(isNew, title, url);
                        }
                    }
                    break;
                case readArea:// 阅读专区

                    // Read area, common material, common course and school courseware have no tab
                    // check, so they appear on any tab when their config allows.
                    if (AppGlobals.config.hasReadContent) {

                        listener.addReadArea(title, url);
                    }
                    break;
                case school_common_materail:// 同步绘本 / 音乐素材

                    // Common material needs a material library that is not course-only. Example: a
                    // course-only library gets the common course entry below but not this one.
                    if (null != AppGlobals.config.myMaterialLibrary && !AppGlobals.config.myMaterialLibrary.isCourseOnly()) {

                        listener.addCommonMaterial(isNew, title, url);
                    }
                    break;
                case school_common_course:// 同步课件

                    // Common course only needs the library to exist, whether it is course-only or
                    // not.
                    if (null != AppGlobals.config.myMaterialLibrary) {

                        listener.addCommonCourse(isNew, title, url);
                    }
                    break;
                case publicContent:// 公共内容

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasPublicContent()) {

                            listener.addPublicContent(title, url);
                        }
                    }
                    break;
                case hulalaBook:// 胡啦啦绘本

                    // The tab and config checks are joined with && in one condition, which gives
                    // the same result as the nested form used in the other cases.
                    if (canShowTeachItem(tab) && AppGlobals.config.isHasHulalaByConfig()) {

                        listener.addHulalaBook(title, url);
                    }
                    break;
                case championBook:// 勇士绘本

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasChampionBookByConfig()) {

                            listener.addChampionBook(title, url);
                        }
                    }
                    break;

                case allContent:// 全部内容

                    // All content is the only case that uses canShowMaterialItem instead of
                    // canShowTeachItem, and it is blocked by content restriction whatever the tab.
                    if (!AppGlobals.isContentRestricted()) {

                        if (AppGlobals.config.hasAllContent) {

                            if (canShowMaterialItem(tab)) {

                                listener.addAllContent(title, url);
                            }
                        }
                    }
                    break;
                case schoolCourseware:// 本校课件

                    if (AppGlobals.config.hasSchoolCourseWare) {

                        listener.addSchoolCourseware(title, url);
                    }
                    break;
                case creationCourseware:// 创作课件

                    if (canShowTeachItem(tab)) {

                        // Creation courseware needs the merged teaching-material tab and no
                        // material library. Example: on an allowed tab with a library configured,
                        // it is still dropped.
                        if (AppGlobals.config.isMergeTeaMaterialTab && AppGlobals.config.myMaterialLibrary == null) {

                            listener.addCreationCourseware(title, url);
                        }
                    }
                    break;

                case contour:// 轮廓图

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasContour) {

                            listener.addContour(title, url);
                        }
                    }
                    break;
                case metronome:// 节拍器

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasMetronome) {

                            listener.addMetronome(title, url);
                        }
                    }
                    break;
                case seriesCourses:// 系列课程

                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasSeriesCoursesByConfig()) {

                            listener.addSeriesCourses(title, url);
                        }
                    }
                    break;
                case oxfordInterestingReadingCourse:// 牛津有趣的阅读
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasOxfordCoursesByConfig()) {

                            // The bean's own action type is passed along, so the listener receives
                            // oxfordInterestingReadingCourse.
                            listener.addOxfordCourse(title, url, modulesBean.moduleActionType);
                        }
                    }
                    break;
                case evaluationCenter:// 测量中心
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasMeasureCenter()) {

                            listener.addEvaluationCenter(title, url);
                        }
                    }
                    break;
                case greatPicture:// 大图控件
                    if (canShowTeachItem(tab)) {

                        if (AppGlobals.config.hasGreatPicture()) {

                            listener.addGreatPicture(title, url);
                        }
                    }
                    break;
                case employeeCount:// 员工数
                    // Employee count is hidden from super admins and salers; every other role that
                    // reaches this switch sees it.
                    if (!AppGlobals.isSuperAdmin() &&
                            !AppGlobals.session.isSaler()) {

                        listener.addEmployeeCount(title, url);
                    }
                    break;
                case studentCount:// 学生数
                    // Student count is hidden only from super admins.
                    if (!AppGlobals.isSuperAdmin()) {

                        listener.addStudentCount(title, url);
                    }
                    break;
                case classes:// 班级数
                    // Classes and course counts are shown only to principals and academic affairs
                    // sessions.
                    if (AppGlobals.session.isPrincipal() ||
                            AppGlobals.session.isAcademicAffairs()) {

                        listener.addClasses(title, url);
                    }
                    break;
                case course:// 课程数
                    if (AppGlobals.session.isPrincipal() ||
                            AppGlobals.session.isAcademicAffairs()) {

                        listener.addCourse(title, url);
                    }
                    break;
                case teachOrLearn:// 导流课（试教）（微课）
                    // Only super admins and principals get this entry. With showAllModules on, the
                    // variant that also takes moduleId is called; otherwise the plain one.
                    if (AppGlobals.isSuperAdmin() ||
                            AppGlobals.session.isPrincipal()) {

                        if (AppGlobals.showAllModules()) {

                            listener.addTeachOrLearnModule(modulesBean.moduleId, title, url);
                        } else {

                            listener.addTeachOrLearn(title, url);
                        }
                    }
                    break;
                case recommendRead:// 推荐阅读

                    // Recommended reading needs the attainment style in the config, and salers
                    // never see it.
                    if (AppGlobals.config.isAttainmentStyle()) {

                        if (!AppGlobals.session.isSaler()) {

                            listener.addRecommendRead(title, url);
                        }
                    }
                    break;
                case renewWarning:// 续费图

                    // The renew warning is shown to staff, head teachers, academic affairs and
                    // lecturers.
                    if (AppGlobals.session.isStaff() ||
                            AppGlobals.session.isHeadTeacher() ||
                            AppGlobals.session.isAcademicAffairs() ||
                            AppGlobals.session.isLecturer()) {

                        listener.addRenewWarning(title, url);
                    }
                    break;
                case cluesManage:// 客户管理

                    // Customer management, today's follow-up, my follow-up and organization
                    // structure have no check here. The only filtering they get is the role and
                    // range filtering done by the calling list method.
                    listener.addCluesManage(title, url);
                    break;

                case followToday:// 今日跟进

                    listener.addFollowToday(title, url);
                    break;

                case followManage:// 我的跟进

                    listener.addFollowManage(title, url);
                    break;

                case classesManage:// 班级管理(教务)

                    // Class management and course management below share one rule: super admin,
                    // principal or academic affairs.
                    if (AppGlobals.isSuperAdmin() ||
                            AppGlobals.session.isPrincipal() || AppGlobals.session.isAcademicAffairs()) {

                        listener.addClassesManage(title, url);
                    }
                    break;

                case courseManage:// 课程管理(教务)

                    if (AppGlobals.isSuperAdmin() ||
                            AppGlobals.session.isPrincipal() || AppGlobals.session.isAcademicAffairs()) {

                        listener.addCourseManage(title, url);
                    }
                    break;
                case readAreaManage:// 阅读专区

                    // Uses the same hasReadContent flag as readArea but a different listener
                    // method.
                    if (AppGlobals.config.hasReadContent) {

                        listener.addReadAreaManage(title, url);
                    }
                    break;
                case organizationStructure:

                    listener.addOrganizationStructure(title, url);
                    break;
            }
        } else {

            // Fixed path for isNew: entries depend only on configuration and content restriction,
            // each with h.c of a string resource as title and an empty url, and friend share is
            // always added last. Example: a course-only library gives the course entry and then
            // friend share. With no library, the calls are creation courseware, then AGC content
            // if content is not restricted, then friend share.
            if (null != AppGlobals.config.myMaterialLibrary) {

                if (AppGlobals.config.myMaterialLibrary.isCourseOnly()) {

                    // 同步课件
                    listener.addCommonCourse(isNew, h.c(R.string.button_course), "");
                } else {

                    // 音乐控件
                    listener.addCommonMaterial(isNew, h.c(R.string.button_music), "");

                    // 同步课件
                    listener.addCommonCourse(isNew, h.c(R.string.button_course), "");
                }
            }

            // This test and the inner one below both need a null library, so creation courseware
            // and AGC content appear together, or creation courseware alone under content
            // restriction.
            if (null == AppGlobals.config.myMaterialLibrary) {

                // 课件制作
                listener.addCreationCourseware(h.c(R.string.description_creation_courseware), "");
            }

            if (!AppGlobals.isContentRestricted()) {

                //公共内容
                if (null == AppGlobals.config.myMaterialLibrary) {

                    // 公共内容
                    listener.addAgcContent(h.c(R.string.description_agc_content), "");
                }
            }

            //好友分享
            listener.addFriendShareContent(h.c(R.string.description_friend_share_content), "");
        }
    }


    /**
     * 添加系统自带的功能菜单
     */
    public static void addTeachModuleItem(ModulesBean modulesBean, ModuleMenuListener listener, boolean isNew) {

        // Teacher version of addModuleItem: no tab parameter and no tab checks, so each case
        // depends only on config, institution flags and the session. It has no cases for the
        // manage-only action types, such as employeeCount or cluesManage, so those beans add
        // nothing for teachers. modulesBean may be null only when isNew is true.
        if (!isNew) {

            String title = modulesBean.moduleName;
            String url = modulesBean.moduleLogUrl;
            //行为类型
            if (modulesBean.moduleActionType == null) {

                // As in addModuleItem, this guard must run before the switch, or a null action
                // type would throw.
                return;
            }

            switch (modulesBean.moduleActionType) {

                case dictation:// 听听写

                    if (AppGlobals.config.hasDictation()) {

                        listener.addDictation(title, url);
                    }
                    break;
                case reciteWord:// 认背单词

                    if (AppGlobals.session.inst.supportRememberWord) {

                        listener.addReciteWord(title, url);
                    }
                    break;
                case dubing:// 配音秀

                    if (AppGlobals.config.hasDubbing()) {

                        listener.addDubbing(title, url);
                    }
                    break;
                case realDialogue:// 真实对话

                    if (AppGlobals.session.inst.showAi && AppGlobals.config.hasRealDialogue) {

                        listener.addRealDialogue(title, url);
                    }
                    break;
                case examPaper:// 自测试卷

                    if (AppGlobals.config.hasExaminationPaper()) {

                        listener.addExamPaper(title, url);
                    }
                    break;
                case RAZ:// 外部课件

                    if (canShowRaz()) {

                        listener.addRaz(title, url);
                    }
                    break;
                case NGBook:// NG分级绘本

                    if (AppGlobals.config.hasNGBookByConfig()) {

                        listener.addNGBook(title, url);
                    }
                    break;
                case aiReadTogether:// AI共读

                    // AI read-together is added for teachers without any check.
                    listener.addAiReadTogether(title, url);
                    break;
                case haiMaCourse:// 骇马在线课件
                    if (AppGlobals.config.hasHaiMaByConfig()) {

                        listener.addHaiMaCourse(title, url);
                    }
                    break;
                case amuseLearn:// 趣味学习
                    if (AppGlobals.config.hasAmuseLearnByConfig()) {

                        listener.addExternalResource(title, url, eMainItemActionType.amuseLearn);
                    }
                    break;
                case loveWithWord:// 爱上单词课外资源
                    if (AppGlobals.config.hasLoveWithWordByConfig()) {

                        listener.addExternalResource(title, url, eMainItemActionType.loveWithWord);
                    }
                    break;
                case LoveWordSyncClassroom2C: // 爱上单词读写课外资源
                    if (AppGlobals.config.hasLoveWordSyncClassroom2CByConfig()) {

                        listener.addSyncClassroom(title, url, eMainItemActionType.LoveWordSyncClassroom2C);
                    }
                    break;
                case LoveWordSyncClassexercises2C: // 爱上单词同步练习课外资源
                    if (AppGlobals.config.hasLoveWordSyncClassexercises2CByConfig()) {

                        listener.addSyncExercises(title, url, eMainItemActionType.LoveWordSyncClassexercises2C);
                    }
                    break;
                case bigCat:// 大猫课外资源
                    if (AppGlobals.config.hasBigCatByConfig()) {

                        listener.addBigCat(title, url);
                    }
                    break;
                case HaiMaKnight:// 海马骑士课外资源
                    if (AppGlobals.config.hasHaiMaKnightByConfig()) {

                        listener.addHaiMaKnight(title, url);
                    }
                    break;

                case attainment:// 成就家园课外资源
                    if (AppGlobals.config.hasAttainmentByConfig()) {

                        listener.addAttainment(title, url);
                    }
                    break;

                case Chinese:// 国学课程
                    if (AppGlobals.config.hasChinese()) {

                        listener.addChinese(title, url);
                    }
                    break;
                case English:// 英文课程
                    if (AppGlobals.config.hasEnglish()) {

                        listener.addEnglish(title, url);
                    }
                    break;
                case Mathematical:// 巧算课程
                    if (AppGlobals.config.hasMathematical()) {

                        listener.addMathematical(title, url);
                    }
                    break;
                case Mentalarithmetic:// 珠心算课程
                    if (AppGlobals.config.hasMentalarithmetic()) {

                        listener.addMentalArithmetic(title, url);
                    }
                    break;

                case classBook:// 班级书库

                    if (AppGlobals.config.hasClassContentInMaterialManage) {

                        // Unlike the staff rule, teachers lose the class book when the
                        // teaching-material tab is merged, even if hasClassContentInMaterialManage
                        // is set.
                        if (!AppGlobals.config.isMergeTeaMaterialTab) {

                            listener.addClassBook(isNew, title, url);
                        }
                    }
                    break;
                case readArea:// 阅读专区

                    if (AppGlobals.config.hasReadContent) {

                        listener.addReadArea(title, url);
                    }
                    break;
                case school_common_materail:// 同步绘本 / 音乐素材

                    if (null != AppGlobals.config.myMaterialLibrary && !AppGlobals.config.myMaterialLibrary.isCourseOnly()) {

                        listener.addCommonMaterial(isNew, title, url);
                    }
                    break;
                case school_common_course:// 同步课件

                    if (null != AppGlobals.config.myMaterialLibrary) {

                        listener.addCommonCourse(isNew, title, url);
                    }
                    break;
                case publicContent:// 公共内容

                    if (AppGlobals.config.hasPublicContent()) {

                        listener.addPublicContent(title, url);
                    }
                    break;
                case hulalaBook:// 胡啦啦绘本

                    if (AppGlobals.config.isHasHulalaByConfig()) {

                        listener.addHulalaBook(title, url);
                    }
                    break;
                case championBook:// 勇士绘本

                    if (AppGlobals.config.hasChampionBookByConfig()) {

                        listener.addChampionBook(title, url);
                    }
                    break;

                case allContent:// 全部内容

                    if (!AppGlobals.isContentRestricted()) {

                        // Teachers also need isTeacherHasAllMaterical besides hasAllContent, and
                        // no tab or material-item check applies.
                        if (AppGlobals.config.hasAllContent && AppGlobals.config.isTeacherHasAllMaterical()) {

                            listener.addAllContent(title, url);
                        }
                    }
                    break;
                case schoolCourseware:// 本校课件

                    if (AppGlobals.config.hasSchoolCourseWare) {

                        listener.addSchoolCourseware(title, url);
                    }
                    break;
                case creationCourseware:// 创作课件

                    // Same condition as the staff rule, but without the tab requirement.
                    if (AppGlobals.config.isMergeTeaMaterialTab && AppGlobals.config.myMaterialLibrary == null) {

                        listener.addCreationCourseware(title, url);
                    }
                    break;

                case contour:// 轮廓图

                    if (AppGlobals.config.hasContour) {

                        listener.addContour(title, url);
                    }
                    break;
                case metronome:// 节拍器

                    if (AppGlobals.config.hasMetronome) {

                        listener.addMetronome(title, url);
                    }
                    break;
                case seriesCourses:// 系列课程

                    if (AppGlobals.config.hasSeriesCoursesByConfig()) {

                        listener.addSeriesCourses(title, url);
                    }
                    break;
                case oxfordInterestingReadingCourse:// 牛津有趣的阅读
                    if (AppGlobals.config.hasOxfordCoursesByConfig()) {

                        listener.addOxfordCourse(title, url, modulesBean.moduleActionType);
                    }
                    break;
                case evaluationCenter:// 测量中心
                    if (AppGlobals.config.hasMeasureCenter()) {

                        listener.addEvaluationCenter(title, url);
                    }
                    break;
                case greatPicture:// 大图控件
                    if (AppGlobals.config.hasGreatPicture()) {

                        listener.addGreatPicture(title, url);
                    }
                    break;
            }
        } else {

            // Same fixed entries, in the same order, as the isNew path of addModuleItem. The two
            // copies are separate, so a change to one does not reach the other.
            if (null != AppGlobals.config.myMaterialLibrary) {

                if (AppGlobals.config.myMaterialLibrary.isCourseOnly()) {

                    // 同步课件
                    listener.addCommonCourse(isNew, h.c(R.string.button_course), "");
                } else {

                    // 音乐控件
                    listener.addCommonMaterial(isNew, h.c(R.string.button_music), "");

                    // 同步课件
                    listener.addCommonCourse(isNew, h.c(R.string.button_course), "");
                }
            }

            if (null == AppGlobals.config.myMaterialLibrary) {

                // 课件制作
                listener.addCreationCourseware(h.c(R.string.description_creation_courseware), "");
            }


            if (!AppGlobals.isContentRestricted()) {

                //公共内容
                if (null == AppGlobals.config.myMaterialLibrary) {

                    // 公共内容
                    listener.addAgcContent(h.c(R.string.description_agc_content), "");
                }
            }

            //好友分享
            listener.addFriendShareContent(h.c(R.string.description_friend_share_content), "");
        }
    }

    /**
     * 添加系统自带的功能菜单
     */
    public static void addStudentModuleItem(ModulesBean modulesBean, ModuleMenuListener listener, boolean isNew) {

        // With isNew true there is no bean to read, and students get no fixed menu.
        if (isNew) {

            return;
        }

        // From here on isNew is false, so the bean must be non-null, or these field reads throw
        // NullPointerException.
        String title = modulesBean.moduleName;
        String url = modulesBean.moduleLogUrl;
        //行为类型
        if (modulesBean.moduleActionType == null) {

            return;
        }

        // Student rules differ from the teacher rules in several cases: some types add nothing,
        // classBook asks ClassBookTool, readArea uses a student listener method, and levelTest
        // exists only here.
        switch (modulesBean.moduleActionType) {

            case dictation:// 听听写

                if (AppGlobals.config.hasDictation()) {

                    listener.addDictation(title, url);
                }
                break;
            case reciteWord:// 认背单词

                if (AppGlobals.session.inst.supportRememberWord) {

                    listener.addReciteWord(title, url);
                }
                break;
            case dubing:// 配音秀

                if (AppGlobals.config.hasDubbing()) {

                    listener.addDubbing(title, url);
                }
                break;
            case realDialogue:// 真实对话

                // Real dialogue is matched but adds nothing for students, as do allContent,
                // schoolCourseware and seriesCourses further down.
                break;
            case examPaper:// 自测试卷

                if (AppGlobals.config.hasExaminationPaper()) {

                    listener.addExamPaper(title, url);
                }
                break;
            case RAZ:// 外部课件

                if (canShowRaz()) {

                    listener.addRaz(title, url);
                }
                break;
            case NGBook:// NG分级绘本

                if (AppGlobals.config.hasNGBookByConfig()) {

                    listener.addNGBook(title, url);
                }
                break;
            case aiReadTogether:// AI共读

                listener.addAiReadTogether(title, url);
                break;
            case haiMaCourse:// 骇马在线课件
                if (AppGlobals.config.hasHaiMaByConfig()) {

                    listener.addHaiMaCourse(title, url);
                }
                break;
            case amuseLearn:// 趣味学习
                if (AppGlobals.config.hasAmuseLearnByConfig()) {

                    listener.addExternalResource(title, url, eMainItemActionType.amuseLearn);
                }
                break;
            case loveWithWord:// 爱上单词课外资源
                if (AppGlobals.config.hasLoveWithWordByConfig()) {

                    listener.addExternalResource(title, url, eMainItemActionType.loveWithWord);
                }
                break;
            case LoveWordSyncClassroom2C: // 爱上单词读写课外资源
                if (AppGlobals.config.hasLoveWordSyncClassroom2CByConfig()) {

                    listener.addSyncClassroom(title, url, eMainItemActionType.LoveWordSyncClassroom2C);
                }
                break;
            case LoveWordSyncClassexercises2C: // 爱上单词同步练习课外资源
                if (AppGlobals.config.hasLoveWordSyncClassexercises2CByConfig()) {

                    listener.addSyncExercises(title, url, eMainItemActionType.LoveWordSyncClassexercises2C);
                }
                break;
            case bigCat:// 大猫课外资源
                if (AppGlobals.config.hasBigCatByConfig()) {

                    listener.addBigCat(title, url);
                }
                break;
            case HaiMaKnight:// 海马骑士课外资源
                if (AppGlobals.config.hasHaiMaKnightByConfig()) {

                    listener.addHaiMaKnight(title, url);
                }
                break;

            case attainment:// 成就家园课外资源
                if (AppGlobals.config.hasAttainmentByConfig()) {

                    listener.addAttainment(title, url);
                }
                break;

            case Chinese:// 国学课程
                if (AppGlobals.config.hasChinese()) {

                    listener.addChinese(title, url);
                }
                break;
            case English:// 英文课程
                if (AppGlobals.config.hasEnglish()) {

                    listener.addEnglish(title, url);
                }
                break;
            case Mathematical:// 巧算课程
                if (AppGlobals.config.hasMathematical()) {

                    listener.addMathematical(title, url);
                }
                break;
            case Mentalarithmetic:// 珠心算课程
                if (AppGlobals.config.hasMentalarithmetic()) {

                    listener.addMentalArithmetic(title, url);
                }
                break;

            case classBook:// 班级书库

                // Class book visibility comes from the ClassBookTool singleton instead of config
                // flags. isNew is false here, so addClassBook receives false.
                if (ClassBookTool.getInstance().isClassBookEnabled()) {

                    listener.addClassBook(isNew, title, url);
                }
                break;
            case readArea:// 阅读专区

                if (AppGlobals.config.hasReadContent) {

                    // Students get the read area through addStudentReadArea, a listener method
                    // separate from the staff one.
                    listener.addStudentReadArea(title, url);
                }
                break;
            case school_common_materail:// 同步绘本 / 音乐素材

                // Students need hasSongLibrary instead of a non-course-only material library. The
                // literal false passed on equals isNew at this point.
                if (AppGlobals.config.hasSongLibrary) {

                    listener.addCommonMaterial(false, title, url);
                }
                break;
            // This case has no break, so a school_common_course bean falls through and is handled
            // like publicContent. It adds the public content entry when public content is enabled
            // and content is not restricted.
            case school_common_course:// 同步课件
            case publicContent:// 公共内容

                if (AppGlobals.config.hasPublicContent() && !AppGlobals.isContentRestricted()) {

                    listener.addPublicContent(title, url);
                }
                break;
            case hulalaBook:// 胡啦啦绘本

                if (AppGlobals.config.isHasHulalaByConfig()) {

                    listener.addHulalaBook(title, url);
                }
                break;
            case championBook:// 勇士绘本

                if (AppGlobals.config.hasChampionBookByConfig()) {

                    listener.addChampionBook(title, url);
                }
                break;

            case allContent:// 全部内容

                break;
            case schoolCourseware:// 本校课件

                break;
            case creationCourseware:// 创作课件

                // Creation courseware is added for students without any check, unlike the staff
                // and teacher rules, which need a merged tab and no material library.
                listener.addCreationCourseware(title, url);
                break;

            case contour:// 轮廓图

                if (AppGlobals.config.hasContour) {

                    listener.addContour(title, url);
                }
                break;
            case metronome:// 节拍器

                if (AppGlobals.config.hasMetronome) {

                    listener.addMetronome(title, url);
                }
                break;
            case seriesCourses:// 系列课程

                break;
            case oxfordInterestingReadingCourse:// 牛津有趣的阅读
                if (AppGlobals.config.hasOxfordCoursesByConfig()) {

                    listener.addOxfordCourse(title, url, modulesBean.moduleActionType);
                }
                break;
            case evaluationCenter:// 测量中心
                if (AppGlobals.config.hasMeasureCenter()) {

                    listener.addEvaluationCenter(title, url);
                }
                break;
            case greatPicture:// 大图控件
                if (AppGlobals.config.hasGreatPicture()) {

                    listener.addGreatPicture(title, url);
                }
                break;
            case levelTest:// 分级测试
                // Level test needs both the config's hasLevelTest and the institution's
                // hasLevelTest. This action type has no case in the staff or teacher switches.
                if (AppGlobals.config.hasLevelTest && AppGlobals.session.inst.hasLevelTest) {

                    listener.addLevelTest(title, url);
                }
                break;
        }
    }

    /**
     * 添加用户自定义的功能菜单
     */
    public static void addModuleEntry(ModulesBean modulesBean, ModuleMenuListener listener) {

        // Passes the bean on as is; all filtering for custom modules happens in the callers.
        listener.addCustomModule(modulesBean);
    }


    public static boolean isWebViewManageMode() {

        // True only for staff sessions with isWebViewMainModeEnable set. In single-main mode
        // lastMainMode is ignored, so this method and isWebViewTeachMode return the same value;
        // otherwise lastMainMode must be manage. Example: staff, multi-mode, web view on and
        // lastMainMode teach gives false here and true in isWebViewTeachMode.
        if (AppGlobals.isSingleMainMode()) {

            return AppGlobals.session.isStaff() && AppGlobals.settings.isWebViewMainModeEnable;
        } else {

            return AppGlobals.session.isStaff() && AppGlobals.settings.lastMainMode == eMainMode.manage && AppGlobals.settings.isWebViewMainModeEnable;
        }
    }


    public static boolean isWebViewTeachMode() {

        // Mirror of isWebViewManageMode for lastMainMode teach. In single-main mode the two
        // methods are true together, so custom manage entries are hidden while every teach item
        // passes its tab check.
        if (AppGlobals.isSingleMainMode()) {

            return AppGlobals.session.isStaff() && AppGlobals.settings.isWebViewMainModeEnable;
        } else {

            return AppGlobals.session.isStaff() && AppGlobals.settings.lastMainMode == eMainMode.teach && AppGlobals.settings.isWebViewMainModeEnable;
        }
    }

    public static boolean isTeachTabAllowed(String tab) {

        // Exact, case-sensitive match on the tab string. A null tab gives false because equals is
        // called on the literal.
        return (AppGlobals.session.isHeadTeacher() || AppGlobals.session.isLecturer()) && "teach".equals(tab);
    }

    public static boolean canShowTeachItem(String tab) {

        // Either route grants the teach items. Example: a lecturer on tab "teach" passes by the
        // tab rule. A principal who is neither head teacher nor lecturer passes only when web-view
        // teach mode is on, and then on any tab.
        return isWebViewTeachMode() || isTeachTabAllowed(tab);
    }

    public static boolean canShowMaterialItem(String tab) {

        // With ignoreModuleRole set, only admin and lecturer sessions pass and the tab is not
        // read, so a super admin without those roles fails here.
        if (AppGlobals.ignoreModuleRole()) {

            return AppGlobals.session.isAdmin() || AppGlobals.session.isLecturer();
        } else {

            // Otherwise a super admin or web-view manage mode passes on any tab. A head teacher or
            // lecturer passes only on tab "teachmaterialmanagement"; "teach" is not enough.
            return AppGlobals.isSuperAdmin() || isWebViewManageMode() || ((AppGlobals.session.isHeadTeacher() || AppGlobals.session.isLecturer()) && "teachmaterialmanagement".equals(tab));
        }
    }

    private static boolean canShowRaz() {

        // RAZ needs the institution's supportRaz, the config's hasRAZ and a multi-mode app; in
        // single-main mode it is never shown, for any role or tab.
        return AppGlobals.session.inst.supportRaz && AppGlobals.config.hasRAZ && !AppGlobals.isSingleMainMode();
    }
}
