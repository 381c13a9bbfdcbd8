/*
 * Receives a module menu one call per entry, so an implementation builds its menu from whichever
 * methods are called. Most calls carry just the entry's title and icon url; four also carry an
 * eMainItemActionType, three lead with an isNew flag, one adds a moduleId, and addCustomModule
 * gets a ModulesBean from a CustomConfigResponse instead.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;

/**
 * Receives the entries of a module menu that ModuleMenuBuilder picks, each with its title and
 * icon url.
 */
public interface ModuleMenuListener {

    /**
     * The method called names the kind of entry while title and url are the same two values for
     * every kind, so a new kind means a new method here and in each implementation.
     */
    void addDictation(String title, String url);

    void addReciteWord(String title, String url);

    void addDubbing(String title, String url);

    void addRealDialogue(String title, String url);

    void addAiSparring(String title, String url);

    void addExamPaper(String title, String url);

    void addRaz(String title, String url);

    void addNGBook(String title, String url);

    void addAiReadTogether(String title, String url);

    void addHaiMaCourse(String title, String url);

    void addBigCat(String title, String url);

    void addHaiMaKnight(String title, String url);

    void addAttainment(String title, String url);

    void addChinese(String title, String url);

    void addEnglish(String title, String url);

    void addMathematical(String title, String url);

    void addMentalArithmetic(String title, String url);

    void addReadArea(String title, String url);

    void addStudentReadArea(String title, String url);

    void addPublicContent(String title, String url);

    void addHulalaBook(String title, String url);

    void addChampionBook(String title, String url);

    void addAllContent(String title, String url);

    void addSchoolCourseware(String title, String url);

    void addCreationCourseware(String title, String url);

    void addContour(String title, String url);

    void addMetronome(String title, String url);

    void addSeriesCourses(String title, String url);

    void addEvaluationCenter(String title, String url);

    void addGreatPicture(String title, String url);

    void addEmployeeCount(String title, String url);

    void addStudentCount(String title, String url);

    void addClasses(String title, String url);

    void addCourse(String title, String url);

    void addTeachOrLearn(String title, String url);

    void addRecommendRead(String title, String url);

    void addRenewWarning(String title, String url);

    void addCluesManage(String title, String url);

    void addFollowToday(String title, String url);

    void addFollowManage(String title, String url);

    void addClassesManage(String title, String url);

    void addCourseManage(String title, String url);

    void addReadAreaManage(String title, String url);

    void addOrganizationStructure(String title, String url);

    void addAgcContent(String title, String url);

    void addFriendShareContent(String title, String url);

    void addLevelTest(String title, String url);

    /**
     * In these four the same kind of entry can arrive with different action types, and the
     * implementation receives each type with its entry.
     */
    void addExternalResource(String title, String url, eMainItemActionType type);

    void addSyncClassroom(String title, String url, eMainItemActionType type);

    void addSyncExercises(String title, String url, eMainItemActionType type);

    void addOxfordCourse(String title, String url, eMainItemActionType type);

    /**
     * In these three isNew comes before the title, unlike the order of every other method.
     */
    void addClassBook(boolean isNew, String title, String url);

    void addCommonMaterial(boolean isNew, String title, String url);

    void addCommonCourse(boolean isNew, String title, String url);

    /**
     * Unlike addTeachOrLearn, this passes a moduleId, so an implementation can tell several such
     * modules apart.
     */
    void addTeachOrLearnModule(String moduleId, String title, String url);

    /**
     * Gets the bean whole, leaving the implementation to read whatever fields it needs from it.
     */
    void addCustomModule(CustomConfigResponse.ModulesBean modulesBean);
}
