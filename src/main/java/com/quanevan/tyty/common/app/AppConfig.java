/*
 * Holds one build flag, read from resources once, and a map of feature names to on or off that
 * each load replaces. load copies that map into every public boolean field by reflection, matching
 * each field's own name as the key. The getters instead look up their key on every call. A key
 * that is absent, or false, reads as off, so a load with no institution turns every such field and
 * getter off.
 */
package com.quanevan.tyty.common.app;

import android.content.res.Resources;

import com.quanevan.service.user.model.SInstitution;
import com.quanevan.service.user.model.SMaterialLibrary;
import com.quanevan.tyty.common.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuration of the app's features: the edition of this build, and the features that the
 * logged-in user's institution has, as the server lists them by name. A feature the server does
 * not list is off.
 */
public class AppConfig {
    /**
     * Kept across loads; load only hands it the institution's shelf map, or null.
     */
    public final ShelfReviewConfig shelfReviewConfig = new ShelfReviewConfig();
    /**
     * Fixed for the build. load never touches it, because getFields lists only public fields.
     */
    private final boolean sale;
    /**
     * Replaced, not merged, on each load. It holds the institution's own map object rather than a
     * copy, so changes to that map show here.
     */
    private Map<String, Boolean> features = new HashMap<>();

    /**
     * The public boolean fields, here and further down, are named after feature keys. load sets
     * each from the entry of exactly its name, so renaming a field changes the key it reads.
     */
    public boolean hasListenMusic;
    public boolean hasContour;
    public boolean hasMetronome;
    public boolean hasRealDialogue;
    public boolean hasRAZ;
    public boolean hasReadContent;
    public boolean hasAllContent;
    public boolean hasSongLibrary;
    public boolean hasSchoolCourseWare;
    public boolean hasLevelTest;
    public boolean hasClassContentInMaterialManage;
    public boolean isMergeTeaMaterialTab;
    /**
     * Set from the institution on each load; null when there is none.
     */
    public SMaterialLibrary myMaterialLibrary;
    /** The subject the institution teaches. */
    public String subjectModel;

    /**
     * Only the sale flag is read here. The features stay off until load is called.
     */
    AppConfig(Resources settings) {
        sale = settings.getBoolean(R.bool.sale_mode);
    }

    /** Takes the features of the institution; with none, every feature is off. */
    void load(SInstitution inst) {
        // A null institution or a null map gives an empty map, so every flag reads false, e.g.
        // flag("hasDubbing") then returns false.
        features = inst == null || inst.features == null ? new HashMap<>() : inst.features;
        shelfReviewConfig.setShelfInstIdMap(inst == null ? null : inst.shelfInstIdMap);
        myMaterialLibrary = inst == null ? null : inst.materialLibrary;
        subjectModel = inst == null ? null : inst.name;
        try {
            // getFields lists public fields only, so the private sale and the non-boolean fields
            // are left alone. Any public boolean field added later is overwritten on every load.
            for (Field field : AppConfig.class.getFields()) {
                if (field.getType() == boolean.class) {
                    field.setBoolean(this, flag(field.getName()));
                }
            }
        } catch (IllegalAccessException e) {
            // Reached only if a public boolean field were made final or inaccessible; the checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private boolean flag(String name) {
        Boolean on = features.get(name);
        // A missing key gives null, which counts as off. Testing for null before unboxing avoids a
        // NullPointerException, so only a stored true turns a feature on.
        return on != null && on;
    }

    /** Whether this is the sales edition. */
    public boolean isSale() {
        return sale;
    }

    public boolean isShowWorkShow(String subject) {
        // Needs a non-null subject as well as the flag; the subject's value is not otherwise used.
        return subject != null && flag("isShowWorkShow");
    }

    public boolean hasSeriesCoursesByConfig() {
        return flag("hasSeriesCoursesByConfig");
    }

    public boolean hasMyCollectInMain() {
        return flag("hasMyCollectInMain");
    }

    public boolean hasPalette() {
        return flag("hasPalette");
    }

    public boolean hasLoveWordSyncClassroom2CByConfig() {
        return flag("hasLoveWordSyncClassroom2CByConfig");
    }

    public boolean hasLoveWordSyncClassexercises2CByConfig() {
        return flag("hasLoveWordSyncClassexercises2CByConfig");
    }

    public boolean isHasAchievement() {
        return flag("isHasAchievement");
    }

    public boolean hasStoreByConfig() {
        return flag("hasStoreByConfig");
    }

    public boolean hasAiChinese() {
        return flag("hasAiChinese");
    }

    public boolean hasDubbing() {
        return flag("hasDubbing");
    }

    public boolean hasExaminationPaper() {
        return flag("hasExaminationPaper");
    }

    public boolean hasNGBookByConfig() {
        return flag("hasNGBookByConfig");
    }

    public boolean hasOxfordCoursesByConfig() {
        return flag("hasOxfordCoursesByConfig");
    }

    public boolean hasAiReadTogetherByConfig() {
        return flag("hasAiReadTogetherByConfig");
    }

    public boolean hasPublicContent() {
        return flag("hasPublicContent");
    }

    public boolean isTeacherHasAllMaterical() {
        return flag("isTeacherHasAllMaterical");
    }

    public boolean hasDictation() {
        return flag("hasDictation");
    }

    public boolean hasChampionBookByConfig() {
        return flag("hasChampionBookByConfig");
    }

    public boolean isHasHulalaByConfig() {
        return flag("isHasHulalaByConfig");
    }

    public boolean schoolCommonMaterailInMain() {
        return flag("schoolCommonMaterailInMain");
    }

    public boolean hasHaiMaByConfig() {
        return flag("hasHaiMaByConfig");
    }

    public boolean hasChinese() {
        return flag("hasChinese");
    }

    public boolean hasMathematical() {
        return flag("hasMathematical");
    }

    public boolean hasEnglish() {
        return flag("hasEnglish");
    }

    public boolean hasMentalarithmetic() {
        return flag("hasMentalarithmetic");
    }

    public boolean hasAmuseLearnByConfig() {
        return flag("hasAmuseLearnByConfig");
    }

    public boolean hasBigCatByConfig() {
        return flag("hasBigCatByConfig");
    }

    public boolean hasHaiMaKnightByConfig() {
        return flag("hasHaiMaKnightByConfig");
    }

    public boolean hasMeasureCenter() {
        return flag("hasMeasureCenter");
    }

    public boolean hasLoveWithWordByConfig() {
        return flag("hasLoveWithWordByConfig");
    }

    public boolean hasAttainmentByConfig() {
        return flag("hasAttainmentByConfig");
    }

    public boolean hasGreatPicture() {
        return flag("hasGreatPicture");
    }

    public boolean hasBookMark() {
        return flag("hasBookMark");
    }

    public boolean hasActionFamousTeacherCourses() {
        return flag("hasActionFamousTeacherCourses");
    }

    public boolean hasActionSellingSkills() {
        return flag("hasActionSellingSkills");
    }

    public boolean hasActionSalesStrategy() {
        return flag("hasActionSalesStrategy");
    }

    public boolean hasActionTelemarketingSkills() {
        return flag("hasActionTelemarketingSkills");
    }

    public boolean hasActionThinkingManagement() {
        return flag("hasActionThinkingManagement");
    }

    public boolean hasActionTargetManagement() {
        return flag("hasActionTargetManagement");
    }

    public boolean hasActionCommunicationTechniques() {
        return flag("hasActionCommunicationTechniques");
    }

    public boolean hasActionStressAndNegative() {
        return flag("hasActionStressAndNegative");
    }

    public boolean hasActionCommunityMarking() {
        return flag("hasActionCommunityMarking");
    }

    public boolean hasActionMarketingSkills() {
        return flag("hasActionMarketingSkills");
    }

    /** Works shows as big cards. */
    public boolean recordShowBigCard() {
        return flag("recordShowBigCard");
    }

    public boolean isAttainmentStyle() {
        return flag("isAttainmentStyle");
    }

    public boolean isWaterMelonStyle() {
        return flag("isWaterMelonStyle");
    }
    /** Custom tasks of the new kind: a page of text, pictures and audio. */
    public boolean hasNewCustomTask;
    /** Answers may carry music of the student's own, which turns the pages at set points. */
    public boolean hasSelectLocalMusic;
    /** Teachers may publish their creations to the institution's library. */
    public boolean publishEnabled;
    /**
     * Set by load from the keys of their own names, like the fields above.
     */
    public boolean hasOnlyExaminationPaperAndCustom;
    public boolean hasOnlyVedioAndCustomWork;
    public boolean hasOnlyExamAndPaperAndVedioAndCustomWork;

    /** Homework is kept to its simple form (the plain assign screen). */
    public boolean isSimpleHomework() {
        return flag("isSimpleHomework");
    }

    public int homeWorkVideoMaxCount() {
        // Five when the key homeWorkFiveVideos is on, otherwise one, e.g. an institution without
        // that key gets 1.
        return flag("homeWorkFiveVideos") ? 5 : 1;
    }

    /** Whether a shared work comes with a poster. */
    public boolean needPoster() {
        return flag("needPoster");
    }
    /**
     * Set by load from their own names; hasLiveChargeInstruction also has a getter of the same
     * name below.
     */
    public boolean hasLiveCharge;
    public boolean hasLiveChargeInstruction;
    public boolean nonFinance;

    public boolean hasSeriesCourses() {
        // Reads the same key as hasSeriesCoursesByConfig.
        return hasSeriesCoursesByConfig();
    }

    public boolean hasLiveChargeInstruction() {
        return hasLiveChargeInstruction;
    }
    public boolean hasPractice;
    public boolean hasAiStudy;

    /** Whether the institution has speech assessment of read-along. */
    public boolean isMeHasAgcSpeech() {
        // Looks up the key hasAgcSpeech, not the method's name.
        return flag("hasAgcSpeech");
    }
    /**
     * Set by load from the key organizationSchema, like the other public booleans.
     */
    public boolean organizationSchema;

    /** Whether the institution keeps its users in departments. */
    public boolean hasOrganizationSchema() {
        return organizationSchema;
    }
}
