/*
 * Answers whether home-page items exist, are enabled, are visible and what they are titled, using
 * the configuration objects under Global.var and the roles of Global.session. Area and subassembly
 * lists are built lazily from the novelty template or the V3 template on first access and kept in
 * static fields until clearAll or clearCourseCaches nulls them. hasItem and the find methods walk
 * those lists, and isTypeVisible filters them while they are built. loadAllModules fetches
 * sub-data in two chained stages into a map keyed by subassembly id. The common-function list
 * follows an order persisted per institution and user through SharedConfig.
 */
package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanevan.common.Utils.AsyncCallbackGroup;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.common.config.SharedConfig;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.MainAreasBean;
import com.quanevan.service.apppages.model.MainDataBean;
import com.quanevan.service.apppages.model.MainWorkTableResponse;
import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.apppages.model.eMainItemRoleType;
import com.quanevan.service.apppages.model.eMainModuleRoleType;
import com.quanevan.service.apppages.model.eModuleShapeType;
import com.quanevan.service.apppages.model.eSourceType;
import com.quanevan.service.apppages.model.iMainModuleDataBase;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.WorkcellApi;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.Global;
import com.quanevan.tyty.common.app.config.DeviceFlags;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * All members are static, so every caller shares one set of caches; a cache refreshes only after
 * clearAll or clearCourseCaches resets it.
 */
public class MainDataHelper {

    /**
     * Store name passed as the second argument to SharedConfig when the common-function order is
     * read or written.
     */
    private static String cacheName = "MainDataHelper";
    /**
     * Suffix of the order key; getUserCacheKey prefixes it with institution id and user id so each
     * account keeps its own order.
     */
    private static String commonFunctionOrderKey = "H_CommonFunctionOrder_key";//常用功能菜单排序 cache key

    /**
     * Built from the novelty template by getMiddleAreas; null means "not built yet", while an
     * empty list is a finished build that is not retried.
     */
    private static List<AreasModel> middleAreas;
    /**
     * Built from the V3 template by getCourseAreas; reset only by clearCourseCaches, which
     * clearAll also calls.
     */
    private static List<AreasModel> courseAreas;

    /**
     * Visible beans of the novelty template's top area, in template order; the fallback search
     * list of findLocalSubassembly.
     */
    private static List<SubassemblyBean> topSubassemblys;//置顶的 子控件
    /**
     * Visible beans of the V3 template's topFunction area; stays an empty list for non-student
     * sessions.
     */
    private static List<SubassemblyBean> topFunctionSubassemblys;
    

    /**
     * Title memo for getItemTitle; an empty stored title counts as missing, so that type is looked
     * up again on each call.
     */
    private static Map<eMainItemActionType, String> itemTitles = new HashMap<>();
    /**
     * Memo for the legacy custom-config path of isItemEnabled; a missing item is stored as the
     * fake bean so the items list is scanned once per type.
     */
    private static Map<eMainItemActionType, CustomConfigResponse.ItemsBean> itemBeans = new HashMap<>();//项目的item信息缓存
    /**
     * Same memo scheme as itemBeans, but for modules; consulted only after the item lookup
     * produced the fake bean.
     */
    private static Map<eMainItemActionType, CustomConfigResponse.ModulesBean> moduleBeans = new HashMap<>();
    /**
     * Sub-data responses keyed by subassembly id; a key may map to null when a request returned
     * nothing, which the load methods treat as "fetch again".
     */
    private static Map<String, ManagerModuleSubDataResponse> subDataResponses = new HashMap<>();

    /**
     * Set only from the outcome of the second load stage; while true and the response map is
     * non-empty, loadAllModules reports success without any request.
     */
    private static boolean cacheLoaded = false;

    /**
     * Public and assigned directly by setMainDataList; getMainDataList rebuilds it only while it
     * is null.
     */
    public static List<MainDataBean> mainDataList;//常用功能集合
    //常用功能排序缓存
    private static LinkedList<eMainItemActionType> orderedItemActions;

    /**
     * First-stage types of loadAllModules, resolved through findLocalSubassembly against the
     * novelty template lists.
     */
    private static eMainItemActionType[] localTypes = new eMainItemActionType[]{
            eMainItemActionType.educationalCentre,
            eMainItemActionType.marketCentre,
    };

    /**
     * Second-stage types, resolved through getCachedBeanByType, so their beans can only be found
     * inside responses the first stage stored.
     */
    private static eMainItemActionType[] remoteTypes = new eMainItemActionType[]{
            eMainItemActionType.teachOrLearn,
    };

    /**
     * Wrapped in a new ArrayList, so unlike Arrays.asList the list can grow or shrink at run time.
     */
    public static List<eMainItemActionType> commonUseTypes = new ArrayList<>(Arrays.asList(
            eMainItemActionType.creationCourseware,
            eMainItemActionType.backgroundMakeCourse,
            eMainItemActionType.teacherShareContent,
            eMainItemActionType.allContent,
            eMainItemActionType.schoolCourseware,
            eMainItemActionType.school_common_course,
            eMainItemActionType.school_common_materail,
            eMainItemActionType.mineCommonMaterail,//我的常用教材
            eMainItemActionType.mineCommonCourse//我的常用课程
    ));

    /**
     * Upper bound on how many default common beans getMainDataList takes when no stored order
     * exists; a public field, so it can be changed at run time.
     */
    public static int maxCommonCount = 10;//最多10个
    /**
     * Paired by index with shapeRowCounts: entry i gives the group size that insertPlaceholders
     * pads for shape i; shapes outside this list are never padded.
     */
    private static List<eModuleShapeType> shapeTypes = Arrays.asList(eModuleShapeType.bigSquare,eModuleShapeType.horizontalRectangle,eModuleShapeType.verticalMinRectangle);
    /**
     * Every listed shape uses groups of two, so a run of one of those shapes is padded up to an
     * even position in the list.
     */
    private static List<Integer> shapeRowCounts= Arrays.asList(2,2,2);

    /**
     * Compared against eMainItemActionType.getOriginalType of each candidate in
     * pickFirstNonExcluded, so derived types of a listed type are skipped as well.
     */
    public static List<eMainItemActionType> excludedTypes = Arrays.asList(
            eMainItemActionType.listenMusic,
            eMainItemActionType.contour,
            eMainItemActionType.palette,
            eMainItemActionType.metronome,
            eMainItemActionType.reciteWord,
            eMainItemActionType.messageCenter,
            eMainItemActionType.dubing,
            eMainItemActionType.realDialogue,
            eMainItemActionType.dictation,
            eMainItemActionType.mall

    );

    /**
     * Reports presence in the active configuration: the V3 lists (course areas, then top
     * functions) when V3 is on, otherwise the novelty lists (middle areas, then top).
     */
    public static boolean hasItem(eMainItemActionType itemType) {
        return Global.isConfigV3() ? findRemoteSubassembly(itemType) != null : findLocalSubassembly(itemType) != null;
    }

    /**
     * Checks in a fixed order: the mall rule, then V3 presence, then novelty presence, and only
     * then the legacy custom config with its memo maps.
     */
    public static boolean isItemEnabled(eMainItemActionType itemType) {
        // The mall answer comes from isMallAvailable alone and skips every configuration lookup
        // below.
        if (itemType == eMainItemActionType.mall) {
            return isMallAvailable();
        }

        if (Global.isConfigV3()) {
            return findRemoteSubassembly(itemType) != null;
        }

        if (Global.isNoveltyConfig()) {
            return findLocalSubassembly(itemType) != null;
        }

        // Legacy path: for a type absent from both items and modules, the first call stores a fake
        // item and a fake module, and later calls answer false from the maps without scanning.
        CustomConfigResponse.ItemsBean item = itemBeans.get(itemType);
        if (item == null) {
            item = findItemBean(itemType);
            // The fake bean is stored instead of null so that a cached miss is told apart from a
            // type never looked up.
            item = item != null ? item : CustomConfigResponse.ItemsBean.getFakeItemBean();
            itemBeans.put(itemType, item);
        }
        // An item match is enough to return true; only a cached miss falls back to the module
        // list.
        if (item.isFakeItemBean()) {
            CustomConfigResponse.ModulesBean module = moduleBeans.get(itemType);
            if (module == null) {
                module = findModuleBean(itemType);
                module = module != null ? module : CustomConfigResponse.ModulesBean.getFakeModuleBean();
                moduleBeans.put(itemType, module);
            }
            // Example: a type missing from items but present in modules stores the fake item and
            // the real module, so this and later calls return true.
            return !module.isFakeModuleBean();
        }

        return true;
    }

    /**
     * Searches every stored response for a bean of this action type; the map is a HashMap, so when
     * two responses hold the type, which one is returned depends on hash iteration order.
     */
    public static SubassemblyBean getCachedBeanByType(eMainItemActionType type) {
        if (type == null) {
            return null;
        }
        // Null values in the map are skipped below, so ids whose request returned no response do
        // not stop the search.
        for (String subassemblyId: subDataResponses.keySet()) {
            ManagerModuleSubDataResponse response = subDataResponses.get(subassemblyId);
            SubassemblyBean bean = response == null ? null : response.getBeanWithActionType(type);
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    public static boolean hasCachedBean(eMainItemActionType type) {
        return getCachedBeanByType(type) != null;
    }

    /**
     * Runs the local stage and then the remote stage, and reports success only when both succeed;
     * a callback may be null.
     */
    public static void loadAllModules(final BooleanCallback callback) {
        // An empty response map forces a reload even when the flag was left true, so a cleared map
        // never produces a cached "true".
        if (subDataResponses.size() == 0) {
            cacheLoaded = false;
        }

        if (cacheLoaded)
        {
            if (callback != null) {
                callback.onFinish(true);
            }
            return;
        }

        // The stages are nested rather than parallel because the remote stage reads beans out of
        // the responses the local stage stores.
        loadModulesFromLocal(localTypes, new BooleanCallback() {
            @Override
            public void onFinish(boolean success) {
                if (!success)
                {
                    if (callback != null) {
                        callback.onFinish(false);
                    }
                    return;
                }
                // Reached only after the local stage succeeded; a local failure returns false
                // before any remote request.
                loadModulesFromResponse(remoteTypes, new BooleanCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        // The flag takes the remote result, so a failed remote stage leaves the
                        // next call to retry both stages.
                        cacheLoaded = success;
                        if (callback != null) {
                            callback.onFinish(success);
                        }
                    }
                });
            }
        });
    }

    /**
     * Resolves each type to a novelty-template bean and fetches sub-data for the beans whose id
     * has no stored response; the callback runs when the async group reports every registered wait
     * done.
     */
    private static void loadModulesFromLocal(eMainItemActionType[] types, final BooleanCallback callback) {
        AsyncCallbackGroup asyncGroup = new AsyncCallbackGroup("从本地加载子模块数据");

        List<SubassemblyBean> beans = new ArrayList<>();
        // A null or empty array adds no beans; types with no matching bean add null entries that
        // the next loop skips.
        if (types != null && types.length > 0) {
            for (eMainItemActionType type: types) {
                beans.add(findLocalSubassembly(type));
            }
        }
        // Each fetch registers its own wait named after the bean id, and that wait is the callback
        // fetchSubassembly completes.
        for (SubassemblyBean bean: beans) {
            if (bean != null && subDataResponses.get(bean.id) == null) {
                fetchSubassembly(bean, asyncGroup.addWait("wait_" + bean.id));
            }
        }

        asyncGroup.whenAllDone(new BooleanCallback() {
            @Override
            public void onFinish(boolean success) {
                if (callback != null)
                {
                    callback.onFinish(success);
                }
            }
        });
    }

    /**
     * Same flow as loadModulesFromLocal, but beans come from stored responses via
     * getCachedBeanByType instead of the template lists.
     */
    private static void loadModulesFromResponse(eMainItemActionType[] types, final BooleanCallback callback) {
        AsyncCallbackGroup asyncGroup = new AsyncCallbackGroup("从返回结果中查找 子模块数据");

        List<SubassemblyBean> beans = new ArrayList<>();
        if (types != null && types.length > 0) {
            for (eMainItemActionType type: types) {
                beans.add(getCachedBeanByType(type));
            }
        }
        // Beans whose id already maps to a non-null response are not fetched again, so earlier
        // stages are not repeated here.
        for (SubassemblyBean bean: beans) {
            if (bean != null && subDataResponses.get(bean.id) == null) {
                fetchSubassembly(bean, asyncGroup.addWait("wait_" + bean.id));
            }
        }

        asyncGroup.whenAllDone(new BooleanCallback() {
            @Override
            public void onFinish(boolean success) {
                if (callback != null)
                {
                    callback.onFinish(success);
                }
            }
        });
    }

    /**
     * Requests sub-data for one bean and stores the result under its id; a null bean reports false
     * at once without a request.
     */
    protected static void fetchSubassembly(final SubassemblyBean bean, final BooleanCallback callback) {
        // The callback is checked for null here, but the request path below calls it without a
        // check, so callers passing a bean must pass a callback.
        if (bean == null) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }

        // The request needs Global.session.user.role and Global.var.customNoveltyConfig.template
        // to be set; they are dereferenced before the request is made.
        WorkcellApi.mainPageService.getManagerModuleSubData(bean.id, Global.session.user.role.toString(), Global.var.customNoveltyConfig.template.templateType, new ResponseCallback<ManagerModuleSubDataResponse>() {
            @Override
            public void onFinish(ManagerModuleSubDataResponse response, Exception e) {
                storeResponse(response, e);
            }

            public void storeResponse(ManagerModuleSubDataResponse response, Exception e) {
                // Stored under bean.id whatever e holds, and the callback reports whether the
                // request succeeded. A null response stays null in the map, so the get-null checks
                // in the load methods will request that id again.
                subDataResponses.put(bean.id, response);
                callback.onFinish(e == null);
            }
        });
    }

    /**
     * Both branches reduce to the same test: any session that is not a saler gets true, whatever
     * the novelty-config flag holds.
     */
    public static boolean isMallAvailable() {
        if (Global.isNoveltyConfig() && !Global.session.isSaler())
        {
            return true;
        }
        return !Global.session.isSaler();
    }
        
    /**
     * Looks up a title once per type and memoizes it: novelty config uses the local bean,
     * otherwise the matching item name, then the module name, then a resource default.
     */
    public static String getItemTitle(eMainItemActionType itemType) {
        String title = itemTitles.get(itemType);
        // The memo is trusted only for non-empty titles, so types that resolved to "" are looked
        // up again on each call.
        if (TextUtils.isEmpty(title)) {
            // In novelty mode the legacy item and module lists are not consulted at all.
            if (Global.isNoveltyConfig()) {
                SubassemblyBean localBean = findLocalSubassembly(itemType);
                if (localBean != null) {
                    title = localBean.getItemTitle();
                }
            }
            else {
                CustomConfigResponse.ItemsBean itemBean = findItemBean(itemType);
                if (itemBean != null) {
                    title = itemBean.itemName;
                }
                else {
                    CustomConfigResponse.ModulesBean moduleBean = findModuleBean(itemType);
                    if (moduleBean != null) {
                        title = moduleBean.moduleName;
                    }
                }
            }

            // Example: a type absent from every source falls back to getDefaultTitle; for
            // instMoment that yields the school-moment resource string, for most other types it
            // yields "".
            if (TextUtils.isEmpty(title)) {
                title = getDefaultTitle(itemType);
            }

            // Stored even when empty; the isEmpty check above makes such an entry behave like a
            // miss.
            itemTitles.put(itemType, title);
        }

        return title;
    }

    /**
     * Roles are tested in order student, manager, saler, so a session answering true to several is
     * matched by the first; managers accept both management and teacher pages, and any other
     * session matches teacher pages.
     */
    private static boolean isItemRoleMatch(eMainItemRoleType pageType) {
        if (Global.session.isStudent()) {
            return pageType == eMainItemRoleType.studentPage;
        }
        else if (Global.session.isManager()) {
            return pageType == eMainItemRoleType.managementPage || pageType == eMainItemRoleType.teacherPage;
        }
        else if (Global.session.isSaler()) {
            return pageType == eMainItemRoleType.salerPage;
        }
        else {
            return pageType == eMainItemRoleType.teacherPage;
        }
    }

    /**
     * Returns the first item in list order whose action type and page role both match; null when
     * custom config or its items are missing.
     */
    private static CustomConfigResponse.ItemsBean findItemBean(eMainItemActionType itemType) {
        if (Global.var.customConfig != null && Global.var.customConfig.items != null) {
            for (CustomConfigResponse.ItemsBean bean: Global.var.customConfig.items) {
                if (bean.itemActionType == itemType && isItemRoleMatch(bean.pageType)) {
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * Only student and manager get their own module type; every other session, salers included,
     * matches teacher modules.
     */
    private static boolean isModuleRoleMatch(eMainModuleRoleType pageType) {
        if (Global.session.isStudent()) {
            return pageType == eMainModuleRoleType.student;
        }
        else if (Global.session.isManager()) {
            return pageType == eMainModuleRoleType.manage;
        }
        else {
            return pageType == eMainModuleRoleType.teacher;
        }
    }

    /**
     * First module in list order with the same action type and a matching module role; null when
     * the config or its module list is missing.
     */
    private static CustomConfigResponse.ModulesBean findModuleBean(eMainItemActionType itemType) {
        if (Global.var.customConfig != null && Global.var.customConfig.modules != null) {
            for (CustomConfigResponse.ModulesBean bean: Global.var.customConfig.modules) {
                if (bean.moduleActionType == itemType && isModuleRoleMatch(bean.moduleType)) {
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * Only three types have a resource default; for workShow the string depends on whether online
     * record show is on; every other type yields an empty string.
     */
    private static String getDefaultTitle(eMainItemActionType itemType) {
        switch (itemType) {
            case instMoment:
                return h.c(R.string.title_school_moment);
            case workShow:
                return h.c(Global.isOnlineRecordShow() ? R.string.description_record_show_online : R.string.description_zpx);
            case seriesCourses:
                return h.c(R.string.title_series_zhkt);
            default:
                return "";
        }
    }

    /**
     * Finds the first novelty-template bean with this action type, searching middle areas in area
     * order before the top list; calling it triggers the lazy build of both lists.
     */
    public static SubassemblyBean findLocalSubassembly(eMainItemActionType type) {
        if (type == null) {
            return null;
        }

        // The lists searched here are already visibility-filtered, so a hidden type is reported as
        // absent.
        List<AreasModel> areas = getMiddleAreas();

        if (areas != null) {
            for (AreasModel areaBean : areas) {
                if (areaBean.subassemblys != null) {
                    for (SubassemblyBean bean : areaBean.subassemblys) {
                        if (type == bean.getModuleActionType()) {
                            return bean;
                        }
                    }
                }
            }
        }

        // 在区域中找不到，在顶部组件找
        List<SubassemblyBean> subassemblys = getTopSubassemblys();

        // Reached only when no middle area holds the type; the top list holds only visible beans
        // as well.
        if (subassemblys != null) {
            for (SubassemblyBean bean : subassemblys) {
                if (bean.getModuleActionType() == type) {
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * V3 counterpart of findLocalSubassembly: course areas first, then top-function beans, which
     * are empty for non-students.
     */
    public static SubassemblyBean findRemoteSubassembly(eMainItemActionType type) {
        if (type == null) {
            return null;
        }

        // May throw when the V3 config is missing and Global.var.failOnMissingConfig is set, since
        // getCourseAreas throws in that case.
        List<AreasModel> areas = getCourseAreas();

        if (areas != null) {
            for (AreasModel areaBean : areas) {
                if (areaBean.subassemblys != null) {
                    for (SubassemblyBean bean : areaBean.subassemblys) {
                        if (type == bean.getModuleActionType()) {
                            return bean;
                        }
                    }
                }
            }
        }

        // 在区域中找不到，在顶部组件找
        List<SubassemblyBean> subassemblys = getTopFunctionSubassemblys();

        if (subassemblys != null) {
            for (SubassemblyBean bean : subassemblys) {
                if (bean.getModuleActionType() == type) {
                    return bean;
                }
            }
        }

        return null;
    }

    /**
     * Builds the middle-area list once from the novelty template: keeps typed, non-empty middle
     * areas, merges everything into one area for salers, fills the school area's title and drops
     * invisible beans.
     */
    public static List<AreasModel> getMiddleAreas() {
        // The list is assigned before the template checks, so a missing template still leaves an
        // empty, cached list until clearAll.
        if (middleAreas == null) {
            middleAreas = new ArrayList<>();
            // Everything below reuses the template's own AreasModel objects, so the merging and
            // removals change the configuration held in Global.var.
            if (Global.var.customNoveltyConfig != null && Global.var.customNoveltyConfig.template != null) {
                CustomNoveltyConfigResponse.MainPageTemplate template = Global.var.customNoveltyConfig.template;
                List<AreasModel> areas = template.areas;
                AreasModel mySchoolArea = null;
                if (areas != null && areas.size() != 0) {
                    for (int i = 0; i < areas.size(); i++) {
                        AreasModel areaBean = areas.get(i);
                        // Areas without a type or without beans are skipped, and isMiddleArea
                        // decides the rest.
                        if (areaBean.areaType != null && areaBean.subassemblys != null && areaBean.subassemblys.size() > 0) {
                            if (areaBean.isMiddleArea()) {
                                middleAreas.add(areaBean);
                            }
                        }

                        // The school area is remembered whether or not it passed the filter above,
                        // and with several such areas the last one wins.
                        if (areaBean.areaType == eAreaType.mySchool) {
                            mySchoolArea = areaBean;
                        }
                    }
                }

                // Salers see one combined school area; one is created when the template has none.
                if (Global.session.isSaler()) {
                    if (mySchoolArea == null) {
                        mySchoolArea = new AreasModel();
                        mySchoolArea.areaType = eAreaType.mySchool;
                    }

                    if (mySchoolArea.subassemblys == null) {
                        mySchoolArea.subassemblys = new ArrayList<>();
                    }

                    // 销售需要将所有区域的子组件放在一个区域里
                    for (int i = 0; i < middleAreas.size(); i++) {
                        // The school area itself is skipped so its beans are not appended to
                        // themselves; management beans go to the front, every other area's beans
                        // to the end.
                        if (middleAreas.get(i).areaType != eAreaType.mySchool) {
                            if (middleAreas.get(i).areaType == eAreaType.schoolManagement) {
                                mySchoolArea.subassemblys.addAll(0, middleAreas.get(i).subassemblys);
                            } else {
                                mySchoolArea.subassemblys.addAll(middleAreas.get(i).subassemblys);
                            }
                        }
                    }

                    // Example: areas [other{C}, schoolManagement{A,B}] with an empty school area
                    // give {C}, then {A,B,C} after the insert at 0; every bean is then set to the
                    // vertical-rectangle shape.
                    for (SubassemblyBean bean : mySchoolArea.subassemblys) {
                        if (bean.getModuleShapeType() != eModuleShapeType.verticalRectangle) {
                            bean.setModuleShapeType(eModuleShapeType.verticalRectangle);
                        }
                    }

                    // The separate middle areas are dropped; only the merged school area remains.
                    middleAreas.clear();
                    middleAreas.add(mySchoolArea);
                }

                // Runs for every role whenever a school area was found or created, filling an
                // empty title with the institution name.
                if (mySchoolArea != null && TextUtils.isEmpty(mySchoolArea.areaTitle)) {
                    mySchoolArea.areaTitle = template.getInstName();
                }

                // Removal walks each list backwards so that removing index j leaves the indices
                // still to visit unchanged.
                if (middleAreas.size() > 0) {
                    for (int i = 0; i < middleAreas.size(); i++) {
                        List<SubassemblyBean> subassemblys = middleAreas.get(i).subassemblys;
                        if (subassemblys != null) {
                            // Example: beans [A,B,C] with B invisible: j=2 keeps C, j=1 removes B,
                            // j=0 keeps A, giving [A,C].
                            for (int j = subassemblys.size() - 1; j >= 0; j--) {
                                if (!isSubassemblyVisible(subassemblys.get(j), false)) {
                                    subassemblys.remove(j);
                                }
                            }
                        }
                    }
                }
            }
        }

        return middleAreas;
    }

    /**
     * Builds the course-area list once from the V3 template: keeps typed areas accepted by
     * isMiddleArea4, adds student-only beans to the course-learn area and removes beans that fail
     * the visibility check.
     */
    public static List<AreasModel> getCourseAreas() {
        if (courseAreas == null) {
            courseAreas = new ArrayList<>();
            // Without the V3 template the else branch either throws or logs, and the empty list
            // stays cached until clearCourseCaches.
            if (Global.var.configV3 != null && Global.var.configV3.template != null) {
                List<AreasModel> areas = Global.var.configV3.template.areas;

                if (areas != null && areas.size() != 0) {
                    for (int i = 0; i < areas.size(); i++) {
                        AreasModel areaBean = areas.get(i);
                        // Areas are added even when they have no beans, unlike getMiddleAreas,
                        // which skips empty areas.
                        if (areaBean.areaType != null && areaBean.isMiddleArea4())
                        {
                            // The course-learn area gets a bean list even when the template had
                            // none, so the inserts below have a list to use.
                            if (areaBean.areaType == eAreaType.courseLearn) {
                                if (areaBean.subassemblys == null) {
                                    areaBean.subassemblys = new ArrayList<>();
                                }
                                // Only students get injected beans; the beans are inserted at the
                                // front into the template's own list.
                                if (Global.session.isStudent()) {
                                    // With the achievement feature a single empty achievement bean
                                    // goes first; otherwise three square beans take positions 0, 1
                                    // and 2.
                                    if (Global.features.isHasAchievement()) {
                                        // 教学成就
                                        SubassemblyBean achievementBean = SubassemblyBean.createEmptyBean(eModuleShapeType.achievement);
                                        // Marked custom so that isSubassemblyVisible keeps the
                                        // bean if it carries no action type.
                                        achievementBean.sourceType = eSourceType.custom;
                                        areaBean.subassemblys.add(0, achievementBean);
                                    }
                                    else
                                    {
                                        // The square beans use fixed resource titles and icon
                                        // names rather than values from the configuration.
                                        SubassemblyBean ggBean = new SubassemblyBean(eMainItemActionType.mall);
                                        ggBean.setModuleShapeType(eModuleShapeType.square);
                                        ggBean.sourceType = eSourceType.custom;
                                        ggBean.setTitleAndIcon(h.c(R.string.button_school_mall), "ls_main_icon_jzt");
                                        areaBean.subassemblys.add(0, ggBean);

                                        SubassemblyBean kbbgBean = new SubassemblyBean(eMainItemActionType.course_report);
                                        kbbgBean.setModuleShapeType(eModuleShapeType.square);
                                        kbbgBean.sourceType = eSourceType.custom;
                                        kbbgBean.setTitleAndIcon(h.c(R.string.button_ktbg), "ls_main_icon_ktbg");
                                        areaBean.subassemblys.add(1, kbbgBean);

                                        // 学习近况
                                        SubassemblyBean xxjkBean = new SubassemblyBean(eMainItemActionType.learn_situaction);
                                        // Placed at index 2, after the mall and report beans, so
                                        // the three keep this fixed order at the front.
                                        xxjkBean.setModuleShapeType(eModuleShapeType.square);
                                        xxjkBean.sourceType = eSourceType.custom;
                                        xxjkBean.setTitleAndIcon(h.c(R.string.button_xxcj), "ls_main_icon_xxcj");
                                        areaBean.subassemblys.add(2, xxjkBean);
                                    }
                                }
                            }

                            // Every area that passed the type check is kept, whether or not beans
                            // were injected into it.
                            courseAreas.add(areaBean);
                        }
                    }
                }

                // The visibility filter passes true for includeFullItems, which changes the answer
                // of isTypeVisible only for its song-library case.
                if (courseAreas.size() > 0) {
                    for (int i = 0; i < courseAreas.size(); i++) {
                        List<SubassemblyBean> subassemblys = courseAreas.get(i).subassemblys;
                        if (subassemblys != null) {
                            for (int j = subassemblys.size() - 1; j >= 0; j--) {
                                if (!isSubassemblyVisible(subassemblys.get(j), true)) {
                                    subassemblys.remove(j);
                                }
                            }
                        }
                    }
                }
            }
            else {
                // With the flag set, a missing V3 config surfaces as an exception from every
                // caller of this method, including hasItem and isItemEnabled in V3 mode.
                if (Global.var.failOnMissingConfig) {
                    throw new NullPointerException("没有获取到 3.0 数据");
                } else {
                    if (Global.var.configV3 == null) {
                        LSLogUtils.dAli("Global.var.configV3 == null");
                    } else {
                        LSLogUtils.dAli("Global.var.configV3.template == null");
                    }
                }
            }
        }

        return courseAreas;
    }

    /**
     * Copies the visible beans of the novelty template's top area into a new list, so unlike the
     * area builders it leaves the template's own lists intact.
     */
    public static List<SubassemblyBean> getTopSubassemblys() {
        if (topSubassemblys == null) {
            topSubassemblys = new ArrayList<>();
            // A missing template leaves an empty list that stays cached until clearAll.
            if (Global.var.customNoveltyConfig != null && Global.var.customNoveltyConfig.template != null) {
                List<SubassemblyBean> subassemblyBeans = Global.var.customNoveltyConfig.template.getSubassemblyListByAreaType(eAreaType.top);
                if (subassemblyBeans != null && subassemblyBeans.size() > 0) {
                    for (SubassemblyBean bean : subassemblyBeans) {
                        if (isSubassemblyVisible(bean, false))
                        {
                            topSubassemblys.add(bean);
                        }
                    }
                }
            }
        }

        return topSubassemblys;
    }

    /**
     * V3 counterpart of getTopSubassemblys; only students get any beans.
     */
    public static List<SubassemblyBean> getTopFunctionSubassemblys() {
        if (topFunctionSubassemblys == null) {
            topFunctionSubassemblys = new ArrayList<>();

            // The empty list is assigned before this return, so a non-student session keeps the
            // empty result until clearCourseCaches, even if the session changes.
            if (!Global.session.isStudent()) {
                return topFunctionSubassemblys;
            }

            // A missing V3 template leaves the empty list, with no exception and no log entry.
            if (Global.var.configV3 != null && Global.var.configV3.template != null) {
                List<SubassemblyBean> subassemblyBeans = Global.var.configV3.template.getSubassemblyListByAreaType(eAreaType.topFunction);
                if (subassemblyBeans != null && subassemblyBeans.size() > 0) {
                    for (SubassemblyBean bean : subassemblyBeans) {
                        if (isSubassemblyVisible(bean, true))
                        {
                            topFunctionSubassemblys.add(bean);
                        }
                    }
                }
            }
        }

        return topFunctionSubassemblys;
    }

    /**
     * Builds the common-function list once: with a stored order it collects matching response
     * items and lays them out in that order, otherwise it takes up to maxCommonCount defaults and
     * stores their order.
     */
    public static List<MainDataBean> getMainDataList(Context context, MainWorkTableResponse templateResponse) {
        // A non-null list, including an empty one, is returned as is; with a null response the
        // list stays empty and cached.
        if (mainDataList == null) {
            //初始化
            mainDataList = new ArrayList<>();

            //循环解析response数据
            Map<eMainItemActionType, MainDataBean> beansMap = new HashMap<>();

            //取出数据，按照默认的顺序排序
            if (templateResponse != null) {
                //查找缓存的排序
                LinkedList<eMainItemActionType> orderedList = loadOrderCache(context);
                // Example: stored order [X,Y,Z] and response items Z, X produce the list [X,Z]; Y
                // is dropped because the response has no item for it.
                if (orderedList != null && orderedList.size() > 0) {
                    if (templateResponse.areasBeanList != null && templateResponse.areasBeanList.size() > 0) {
                        for (MainAreasBean areasBean : templateResponse.areasBeanList) {
                            if (areasBean.items != null && areasBean.items.size() > 0) {
                                //从返回数据中取出，后面按照排序组装
                                for (MainDataBean mainDataBean : areasBean.items) {
                                    // Items whose type is not in the stored order are ignored; for
                                    // two items with the same type the later one replaces the
                                    // earlier in the map.
                                    if(orderedList.contains(mainDataBean.moduleActionType))
                                    {
                                        beansMap.put(mainDataBean.moduleActionType, mainDataBean);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No stored order, or an empty one: the template's default common beans are
                    // used instead.
                    List<MainDataBean> defaultBeans = templateResponse.getCommonModuleBeans();//默认的
                    //添加缓存排序记录
                    if (orderedList == null) {
                        orderedList = new LinkedList<>();
                    }

                    if (defaultBeans != null && defaultBeans.size() > 0) {
                        // Example: with 4 defaults all 4 are taken; with 15 only the first 10 are,
                        // given the default cap of 10.
                        for (int i = 0; i < maxCommonCount; i++) {
                            if (i < defaultBeans.size()) {
                                // The order list is empty on this path, so inserting at i appends
                                // and keeps the same order as the defaults.
                                orderedList.add(i, defaultBeans.get(i).moduleActionType);

                                mainDataList.add(defaultBeans.get(i));
                            }
                        }
                    }

                    // The in-memory order becomes this new list, replacing the empty list
                    // loadOrderCache may have memoized.
                    orderedItemActions = orderedList;

                    // Persisted right away, so the next launch takes the stored-order path.
                    saveOrderCache(context);
                }

                // The map is filled only on the stored-order path, so on the default path the list
                // was already built above.
                if (beansMap.size() != 0) {
                    //按照排列组装
                    for (eMainItemActionType orderType : orderedList) {
                        // Order entries with no matching response item are skipped rather than
                        // kept as gaps.
                        MainDataBean dataBean = beansMap.get(orderType);

                        if (dataBean != null) {
                            mainDataList.add(dataBean);
                        }
                    }
                }
            }
        }

        return mainDataList;
    }

    /**
     * Requires Global.session.inst and Global.session.user to be set; an account switch yields a
     * different key and so a separate stored order.
     */
    private static String getUserCacheKey() {
        return Global.session.inst.instId + "_" + Global.session.user.userId + "_" + commonFunctionOrderKey;
    }

    /**
     * 从本地读取排序的数据
     */
    private static LinkedList<eMainItemActionType> loadOrderCache(Context mContext) {
        // The in-memory order is preferred; SharedConfig is read only while orderedItemActions is
        // null.
        LinkedList<eMainItemActionType> result = orderedItemActions;

        // After clearAll nulls the in-memory order, the next call reads it from SharedConfig
        // again, since clearAll does not touch the stored value.
        if (result == null) {
            //读取缓存,需要做用户区分
            String orderInfo = SharedConfig.getString(mContext, cacheName, getUserCacheKey());
            // A missing or empty stored string yields an empty list, which getMainDataList treats
            // the same as no stored order.
            if (!TextUtils.isEmpty(orderInfo)) {
                // The TypeToken keeps the generic element type that erasure would lose, so Gson
                // builds a LinkedList of enum constants rather than plain strings.
                Type type = new TypeToken<LinkedList<eMainItemActionType>>() {
                }.getType();
                // Gson returns null for a JSON literal null, and that result is memoized below
                // like any other.
                result = new Gson().fromJson(orderInfo, type);
            } else {
                result = new LinkedList<>();
            }

            // Memoized whether read or empty, so later calls in the same session skip
            // SharedConfig.
            orderedItemActions = result;
        }

        return result;
    }

    /**
     * 保存排序的结果
     */
    private static void saveOrderCache(Context context) {
        // Writes whatever orderedItemActions holds under the account key; callers set that field
        // before calling.
        SharedConfig.putString(context, cacheName, getUserCacheKey(), JsonUtils.toJson(orderedItemActions));
    }

    /**
     * 保存首页排序的结果
     */
    public static void setMainDataList(Context context, List<MainDataBean> items) {
        // The list is replaced even when null or empty, but the stored order changes only for a
        // non-empty list, so clearing the list keeps the last saved order.
        mainDataList = items;

        if (items != null && items.size() > 0) {
            //保存一份列表顺序
            LinkedList<eMainItemActionType> mainIconOrders = new LinkedList<>();
            // The order records only action types, so on the next build getMainDataList matches
            // response items to it by type.
            for (MainDataBean dataBean : items) {
                mainIconOrders.add(dataBean.moduleActionType);
            }

            //保存
            orderedItemActions = mainIconOrders;
            // Persisted at once, so the new order survives a restart and is read back by
            // loadOrderCache.
            saveOrderCache(context);
        }
    }

    // 按 eMainItemActionType 的序号判断
    public static boolean isTypeVisible(eMainItemActionType type, boolean includeFullItems) throws Exception {
        // Rules are keyed by enum ordinal, so adding or reordering constants in
        // eMainItemActionType moves a type onto a different rule; an ordinal without a case
        // reaches the throw at the end.
        switch (type.ordinal()) {
            case 97:
                return !Global.isEnterpriseMode();
            // These ordinals are visible for every session.
            case 89:
            case 90:
            case 92:
                return true;
            // Non-manager, non-agent sessions: teachers need the series-courses feature, other
            // roles need enterprise mode; managers and agents need an admin role plus the feature.
            case 139:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasSeriesCoursesByConfig();
                    }
                    return isAppModeOn();
                }
                return isAnyAdmin() && Global.features.hasSeriesCoursesByConfig();
            case 181:
                return Global.session.hasLiveCourse();
            case 208:
            case 215:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    // For non-manager, non-agent sessions only teachers see these; managers and
                    // agent teachers always do.
                    if (Global.session.isTeacher()) {
                        return true;
                    }
                    return false;
                }
                return true;
            case 213:
                return Global.session.inst.hasFriend && !Global.isFriendHidden();
            case 209:
                return Global.features.hasMyCollectInMain();
            case 153:
            case 178:
            case 210:
            case 211:
            case 214:
            case 216:
            case 217:
            case 218:
            case 219:
                return true;
            case 80:
            case 81:
            case 154:
            case 155:
                // Both inner branches return true, so non-manager, non-agent sessions always see
                // these; managers and agents need the class-teacher or assistant-teacher role.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return true;
                    }
                    return true;
                }
                return Global.session.isClassTeacher() || Global.session.isAssistantTeacher();
            case 82:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return true;
                    }
                    return true;
                }
                return Global.session.isClassTeacher();
            case 83:
                return true;
            case 84:
                return Global.features.hasListenMusic;
            case 85:
                // Teacher and non-teacher branches agree, so outside the manager and agent roles
                // only the feature flag counts; managers and agents also need an admin role.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasContour;
                    }
                    return Global.features.hasContour;
                }
                return isAnyAdmin() && Global.features.hasContour;
            case 86:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasPalette();
                    }
                    return Global.features.hasPalette();
                }
                return Global.features.hasPalette();
            case 87:
                return Global.features.hasLoveWordSyncClassroom2CByConfig();
            case 220:
                return Global.features.hasLoveWordSyncClassexercises2CByConfig();
            case 88:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasMetronome;
                    }
                    return Global.features.hasMetronome;
                }
                return isAnyAdmin() && Global.features.hasMetronome;
            case 91:
                return Global.features.isHasAchievement() && Global.features.hasStoreByConfig();
            case 93:
                return isMallAvailable();
            case 101:
                if (Global.features.hasAiChinese()) {
                    return false;
                }
                // fall through
            case 95:
                // Visible only to managers, agent teachers and assistant teachers; every other
                // role gets false from both inner branches.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()
                        && !Global.session.isAssistantTeacher()) {
                    if (Global.session.isThirdPartyTeacher()) {
                        return false;
                    }
                    return false;
                }
                return true;
            case 100:
                if (Global.features.hasAiChinese()) {
                    return false;
                }
                // fall through
            case 99:
            case 110:
            case 111:
            case 112:
                // Outside the manager, agent and assistant roles, salers see these, third-party
                // teachers do not and every other role needs enterprise mode.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()
                        && !Global.session.isAssistantTeacher()) {
                    if (Global.session.isSaler()) {
                        return true;
                    }
                    if (Global.session.isThirdPartyTeacher()) {
                        return false;
                    }
                    return isAppModeOn();
                }
                return true;
            case 96:
                // Enterprise mode hides it; otherwise teachers and managers or agents see it only
                // when they are not salers, and every other role never does.
                if (Global.isEnterpriseMode()) {
                    return false;
                }
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return !Global.session.isSaler();
                    }
                    return false;
                }
                return !Global.session.isSaler();
            case 103:
                // Only managers and agent teachers can see it, and only when isTeacherNotAdmin
                // holds, i.e. they are not admins.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return false;
                    }
                    return false;
                }
                return isTeacherNotAdmin();
            case 104:
                return true;
            case 105:
            // These ordinals are hidden for every session.
            case 106:
            case 107:
                return false;
            case 108:
                return true;
            case 109:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()
                        && !Global.session.isAssistantTeacher()) {
                    if (Global.session.isTeacher()) {
                        return false;
                    }
                    return false;
                }
                return true;
            case 113:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.session.inst.supportRememberWord;
                    }
                    return Global.session.inst.supportRememberWord;
                }
                return isAnyAdmin() && Global.session.inst.supportRememberWord;
            case 114:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasDubbing();
                    }
                    return Global.features.hasDubbing();
                }
                return isAnyAdmin() && Global.features.hasDubbing();
            case 115:
                if (Global.isEnterpriseMode()) {
                    return false;
                }
                // Example: a teacher with showAi off is hidden, while a student is shown whatever
                // showAi holds; managers and agents need an admin role, showAi and the
                // real-dialogue feature.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    return !(Global.session.isTeacher()
                            && (!Global.session.inst.showAi || !Global.features.hasRealDialogue));
                }
                return isAnyAdmin() && Global.session.inst.showAi && Global.features.hasRealDialogue;
            case 175:
                return DeviceFlags.hasWritingTablet();
            case 116:
                return Global.features.hasExaminationPaper();
            case 117:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.session.inst.supportRaz && Global.features.hasRAZ;
                    }
                    return Global.session.inst.supportRaz && Global.features.hasRAZ;
                }
                return isAnyAdmin() && Global.session.inst.supportRaz && Global.features.hasRAZ;
            case 118:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasNGBookByConfig();
                    }
                    return Global.features.hasNGBookByConfig();
                }
                return isAnyAdmin() && Global.features.hasNGBookByConfig();
            case 164:
                return Global.features.hasOxfordCoursesByConfig();
            case 119:
                return Global.features.hasAiReadTogetherByConfig();
            case 120:
                return true;
            case 121:
            case 156:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasReadContent;
                    }
                    return Global.features.hasReadContent;
                }
                return Global.features.hasReadContent;
            case 122:
                // Teachers need only the public-content feature; other non-manager roles also need
                // content not restricted; managers and agents need an admin role plus the feature.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasPublicContent();
                    }
                    return Global.features.hasPublicContent() && !Global.isContentRestricted();
                }
                return isAnyAdmin() && Global.features.hasPublicContent();
            case 123:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return true;
                    }
                    return Global.features.hasPublicContent() && !Global.isContentRestricted();
                }
                return true;
            case 124:
                // Non-manager, non-agent sessions are shown unless they are teachers lacking
                // access (restricted content or a missing all-content or all-material feature);
                // managers and agents need unrestricted content, the feature and an admin-type
                // role.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    return !(Global.session.isTeacher() && (Global.isContentRestricted()
                            || !Global.features.hasAllContent
                            || !Global.features.isTeacherHasAllMaterical()));
                }
                return !Global.isContentRestricted() && Global.features.hasAllContent && isAdminOrSpecial();
            case 125:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasDictation();
                    }
                    return Global.features.hasDictation();
                }
                return isAnyAdmin() && Global.features.hasDictation();
            case 126:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasChampionBookByConfig();
                    }
                    return Global.features.hasChampionBookByConfig();
                }
                return isAnyAdmin() && Global.features.hasChampionBookByConfig();
            case 127:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.isHasHulalaByConfig();
                    }
                    return Global.features.isHasHulalaByConfig();
                }
                return isAnyAdmin() && Global.features.isHasHulalaByConfig();
            case 128:
                return true;
            case 129:
                // Teachers and managers see it only when myMaterialLibrary is null, the opposite
                // of the next case's manager rule; other roles need enterprise mode.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.myMaterialLibrary == null;
                    }
                    return isAppModeOn();
                }
                return Global.features.myMaterialLibrary == null;
            case 130:
                // Shown to teachers only when myMaterialLibrary is set; other non-manager roles
                // always; managers and agents only when it is set.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    return !(Global.session.isTeacher() && Global.features.myMaterialLibrary == null);
                }
                return Global.features.myMaterialLibrary != null;
            // Teachers and managers qualify through a non-empty myMaterialLibrary and other roles
            // through the song-library flag; includeFullItems then also requires the
            // common-material-in-main feature.
            case 131: {
                boolean hasSongLibrary;

                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (!Global.session.isTeacher()) {
                        hasSongLibrary = Global.features.hasSongLibrary;
                    } else {
                        hasSongLibrary = Global.features.myMaterialLibrary != null && !Global.features.myMaterialLibrary.isEmpty();
                    }
                } else {
                    hasSongLibrary = Global.features.myMaterialLibrary != null && !Global.features.myMaterialLibrary.isEmpty();
                }

                // getCourseAreas passes true here, while getMiddleAreas, getTopSubassemblys and
                // isApplyToAllItemVisible pass false.
                if (includeFullItems) {
                    return hasSongLibrary && Global.features.schoolCommonMaterailInMain();
                }
                else {
                    return hasSongLibrary;
                }
            }
            case 132:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasSchoolCourseWare;
                    }
                    return false;
                }
                return Global.features.hasSchoolCourseWare;
            case 133:
                // Only non-teacher, non-manager, non-agent sessions can see it, and they need the
                // level-test flag both in features and on the institution.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return false;
                    }
                    return Global.features.hasLevelTest && Global.session.inst.hasLevelTest;
                }
                return false;
            case 134:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasHaiMaByConfig();
                    }
                    return Global.features.hasHaiMaByConfig();
                }
                return isAnyAdmin() && Global.features.hasHaiMaByConfig();
            case 135:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasChinese();
                    }
                    return Global.features.hasChinese();
                }
                return isAnyAdmin() && Global.features.hasChinese();
            case 136:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasMathematical();
                    }
                    return Global.features.hasMathematical();
                }
                return isAnyAdmin() && Global.features.hasMathematical();
            case 137:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasEnglish();
                    }
                    return Global.features.hasEnglish();
                }
                return isAnyAdmin() && Global.features.hasEnglish();
            case 138:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasMentalarithmetic();
                    }
                    return Global.features.hasMentalarithmetic();
                }
                return isAnyAdmin() && Global.features.hasMentalarithmetic();
            case 140:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasAmuseLearnByConfig();
                    }
                    return Global.features.hasAmuseLearnByConfig();
                }
                return isAnyAdmin() && Global.features.hasAmuseLearnByConfig();
            case 143:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasBigCatByConfig();
                    }
                    return Global.features.hasBigCatByConfig();
                }
                return isAnyAdmin() && Global.features.hasBigCatByConfig();
            case 144:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasHaiMaKnightByConfig();
                    }
                    return Global.features.hasHaiMaKnightByConfig();
                }
                return isAnyAdmin() && Global.features.hasHaiMaKnightByConfig();
            case 145:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasMeasureCenter();
                    }
                    return Global.features.hasMeasureCenter();
                }
                return isAnyAdmin() && Global.features.hasMeasureCenter();
            case 146:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasLoveWithWordByConfig();
                    }
                    return Global.features.hasLoveWithWordByConfig();
                }
                return isAnyAdmin() && Global.features.hasLoveWithWordByConfig();
            case 147:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasAttainmentByConfig();
                    }
                    return Global.features.hasAttainmentByConfig();
                }
                return isAnyAdmin() && Global.features.hasAttainmentByConfig();
            case 148:
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return Global.features.hasGreatPicture();
                    }
                    return Global.features.hasGreatPicture();
                }
                return isAnyAdmin() && Global.features.hasGreatPicture();
            case 149:
            case 150:
            case 151:
            case 152:
                // Outside the manager and agent roles, teachers see these while other roles need
                // enterprise mode.
                if (!Global.session.isManager() && !Global.session.isAgentTeacher()) {
                    if (Global.session.isTeacher()) {
                        return true;
                    }
                    return Global.isEnterpriseMode();
                }
                return true;
            case 212:
                return Global.features.hasBookMark();
            case 165:
                return Global.features.hasActionFamousTeacherCourses();
            case 166:
                return Global.features.hasActionSellingSkills();
            case 167:
                return Global.features.hasActionSalesStrategy();
            case 168:
                return Global.features.hasActionTelemarketingSkills();
            case 169:
                return Global.features.hasActionThinkingManagement();
            case 170:
                return Global.features.hasActionTargetManagement();
            case 171:
                return Global.features.hasActionCommunicationTechniques();
            case 172:
                return Global.features.hasActionStressAndNegative();
            case 173:
                return Global.features.hasActionCommunityMarking();
            case 174:
                return Global.features.hasActionMarketingSkills();
        }

        // Ordinals with no case end here; isSubassemblyVisible treats this exception as visible,
        // while isApplyToAllItemVisible keeps its default of true and still applies its own
        // per-ordinal checks.
        throw new Exception("没有" + type + "的判断,需要单独检查");
    }

    /**
     * Unlike isTypeVisible this does not throw: beans without an action type are visible only when
     * custom, and types with no rule are shown.
     */
    public static boolean isSubassemblyVisible(SubassemblyBean bean, boolean includeFullItems) {
        // Null type example: the injected achievement bean is custom and kept, while a template
        // bean with a null type is removed.
        if (bean.getModuleActionType() == null) {
            return bean.sourceType == eSourceType.custom ? true : false;
        }

        try {
            return isTypeVisible(bean.getModuleActionType(), includeFullItems);
        } catch (Exception e) {
            LSLogUtils.d("checkLocalConfigItemVisible", e);
            // Logs the missing rule and shows the bean rather than dropping it.
            return true;
        }
    }

    /**
     * 是否配置为“常用功能的”本地功能
     */
    public static boolean isDefaultCommonItem(MainDataBean item) {
        // Only items flagged as default common use reach the role rules; every ordinal not listed
        // gives false.
        if (item.isDefaultInCommonUse()) {
            // 按 eMainItemActionType 的序号判断
            switch (item.moduleActionType.ordinal()) {
                // These ordinals count as default common items for managers, agent teachers,
                // assistant teachers and third-party teachers.
                case 92:
                case 97:
                case 145:
                case 178:
                    return Global.session.isManager()
                            || Global.session.isAgentTeacher()
                            || Global.session.isAssistantTeacher()
                            || Global.session.isThirdPartyTeacher();
                case 109:
                    return Global.session.isManager();
                case 163:
                    return Global.session.isAgentTeacher()
                            || Global.session.isAssistantTeacher();
                case 158:
                case 160:
                case 199:
                case 200:
                case 201:
                    return Global.session.isManager()
                            || Global.session.isAgentTeacher()
                            || Global.session.isAssistantTeacher();
                case 182:
                case 183:
                case 184:
                case 185:
                case 196:
                    return Global.session.isThirdPartyTeacher();
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否配置为“应用到所有角色”的首页功能
     */
    public static boolean isApplyToAllItemVisible(iMainModuleDataBase item) {
        // Decides visibility of apply-to-all home items: filters by industry against enterprise
        // mode, then by isTypeVisible, then by extra per-ordinal presence and role checks.
        eIndustryType industryType = item.getIndustryType();

        // Enterprise mode hides education-industry items, and every other mode hides
        // enterprise-training items; an item of any other industry type passes either way.
        if (Global.isEnterpriseMode()){
            if (industryType == eIndustryType.Education) {
                return false;
            }
        }else{
            if (industryType == eIndustryType.EnterpriseTraining) {
                return false;
            }
        }

        // An item without an action type is hidden outright, unlike isSubassemblyVisible, where a
        // custom bean without one is kept.
        eMainItemActionType actionType = item.getMainItemActionType();

        if (actionType == null) {
            return false;
        }

        // Starts true so that a type without a rule in isTypeVisible still counts as visible after
        // its exception is logged.
        boolean result = true;
        try {
            result = isTypeVisible(actionType, false);
        } catch (Exception e) {
            LSLogUtils.d("checkApplyToAllItemVisible", e);
        }

        // The switch can only narrow a true result; a false result from isTypeVisible is returned
        // unchanged.
        if (result) {
            // 按 eMainItemActionType 的序号判断
            switch (actionType.ordinal()) {
                // Most cases pair presence of a related item, via hasItem or sometimes the fetched
                // sub-data, with a role check over managers, agents, assistants and often
                // third-party teachers.
                case 90:
                    return hasItem(eMainItemActionType.instMoment) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 92:
                    return hasItem(eMainItemActionType.workShow) && Global.features.isShowWorkShow(Global.features.subjectModel) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 139:
                    return hasItem(eMainItemActionType.seriesCourses) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 181:
                    return hasItem(eMainItemActionType.course) && Global.session.hasLiveCourse() &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 178:
                case 197:
                    return hasItem(eMainItemActionType.course) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 160:
                case 162:
                case 163:
                case 199:
                case 200:
                case 207:
                    return hasItem(eMainItemActionType.course) && DeviceFlags.isCourseEnabled() &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 80:
                    return (hasItem(eMainItemActionType.classes) || hasCachedBean(eMainItemActionType.classes)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 91:
                    return hasItem(eMainItemActionType.prize) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 109:
                    return (hasItem(eMainItemActionType.renewWarning) || hasCachedBean(eMainItemActionType.renewWarning)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                case 116:
                    return hasItem(eMainItemActionType.examPaper) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 120:
                    return (hasItem(eMainItemActionType.classBook) || hasCachedBean(eMainItemActionType.classBook)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 122:
                    return (hasItem(eMainItemActionType.publicContent) || hasCachedBean(eMainItemActionType.publicContent)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 124:
                    return (hasItem(eMainItemActionType.allContent) || hasCachedBean(eMainItemActionType.allContent)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher());
                case 145:
                    return hasItem(eMainItemActionType.evaluationCenter) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 149:
                    return hasItem(eMainItemActionType.backgroundMakeCourse) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                // && binds tighter than ||, so a third-party teacher passes on role alone, while
                // other roles need the student-count item plus a manager, agent or assistant role.
                case 97:
                    return Global.session.isThirdPartyTeacher()
                            || (hasItem(eMainItemActionType.studentCount) || hasCachedBean(eMainItemActionType.studentCount))
                            && (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                case 110:
                    return (hasItem(eMainItemActionType.cluesManage) || hasCachedBean(eMainItemActionType.cluesManage)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                case 111:
                    return (hasItem(eMainItemActionType.followToday) || hasCachedBean(eMainItemActionType.followToday)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                case 112:
                    return (hasItem(eMainItemActionType.followManage) || hasCachedBean(eMainItemActionType.followManage)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                case 96:
                    return (hasItem(eMainItemActionType.employeeCount) || hasCachedBean(eMainItemActionType.employeeCount)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                case 158:
                    return hasItem(eMainItemActionType.course) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                case 201:
                    return !Global.isCourseRestricted() && hasItem(eMainItemActionType.course) && DeviceFlags.isCourseEnabled()
                            && Global.features.hasSeriesCoursesByConfig() &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                // By precedence an unexpired trial session passes alone; otherwise the course
                // item, course enablement on the device and one of four roles are all required.
                case 196:
                    return Global.session.isTrial() && !Global.session.isTrialExpired()
                            || hasItem(eMainItemActionType.course) && DeviceFlags.isCourseEnabled() &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 182:
                case 183:
                case 184:
                case 185:
                    return hasItem(eMainItemActionType.homework) && !Global.session.inst.isQualityAdvanced() &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                case 176:
                    return (hasItem(eMainItemActionType.organizationStructure) || hasCachedBean(eMainItemActionType.organizationStructure)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                case 198:
                    return (hasItem(eMainItemActionType.add_clues) || hasCachedBean(eMainItemActionType.cluesManage)) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                // Third-party teachers need device course enablement, the course item and no
                // course restriction; other sessions need the course item, no restriction and a
                // manager, agent or assistant role.
                case 202:
                    return Global.session.isThirdPartyTeacher()
                            ? DeviceFlags.isCourseEnabled() && hasItem(eMainItemActionType.course) && !Global.isCourseRestricted()
                            : hasItem(eMainItemActionType.course) && !Global.isCourseRestricted() &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher());
                case 203:
                    return hasItem(eMainItemActionType.creationCourseware) &&
                            (Global.session.isManager() || Global.session.isAgentTeacher() || Global.session.isAssistantTeacher() || Global.session.isThirdPartyTeacher());
                // Hidden when the session is a saler managing no one or the attainment style is
                // on; shown otherwise.
                case 204:
                    return !(Global.session.isSaler() && Global.session.getManagedCount() <= 0
                            || Global.features.isAttainmentStyle());
                case 205:
                    return !Global.session.isSaler() && !Global.features.isWaterMelonStyle();
                default:
                    // Ordinals without an extra rule keep the isTypeVisible result, which is true
                    // at this point.
                    return result;
            }
        }

        return result;
    }

    /**
     * Returns the enterprise-mode flag only; isTypeVisible uses it as the fallback rule for
     * several non-teacher roles.
     */
    protected static boolean isAppModeOn() {
        return Global.isEnterpriseMode();
    }

    /**
     * True for a manager, assistant teacher or agent teacher whose session is not an admin.
     */
    protected static boolean isTeacherNotAdmin() {
        return isTeacherRole() && Global.session.isAdmin() == false;
    }

    /**
     * True for managers, assistant teachers and agent teachers, whatever the method name suggests
     * about teachers.
     */
    protected static boolean isTeacherRole() {
        return Global.session.isManager() || Global.session.isAssistantTeacher() || Global.session.isAgentTeacher();
    }

    /**
     * Expands to admin, sub-admin or agent teacher, the same set that isAdminOrSpecial tests.
     */
    protected static boolean isAnyAdmin() {
        return isAdminRole() || isSubAdminOrAgentTeacher();
    }

    protected static boolean isAdminRole() {
        return Global.session.isAdmin();
    }

    protected static boolean isSubAdminOrAgentTeacher() {
        return Global.session.isSubAdmin() || Global.session.isAgentTeacher();
    }

    /**
     * Same three roles as isAnyAdmin, written out directly.
     */
    protected static boolean isAdminOrSpecial() {
        return isAdminRole() || Global.session.isSubAdmin() || Global.session.isAgentTeacher();
    }

    /**
     * Resets every cache so the next getter call rebuilds from current config and session; the
     * stored common-function order in SharedConfig is kept.
     */
    public static void clearAll() {
        // Each list is cleared before the field is nulled, so callers still holding a list
        // returned earlier see it empty.
        if (middleAreas != null) {
            middleAreas.clear();

            middleAreas = null;
        }

        if (topSubassemblys != null) {
            topSubassemblys.clear();

            topSubassemblys = null;
        }

        // The V3 lists are reset through the same method callers use when only the course side
        // changes.
        clearCourseCaches();

        if (mainDataList != null) {
            mainDataList.clear();

            mainDataList = null;
        }

        // Dropping the in-memory order makes the next loadOrderCache read the stored value again.
        if (orderedItemActions != null) {
            orderedItemActions.clear();

            orderedItemActions = null;
        }

        // Clearing the memo maps lets titles and enabled states follow new configuration instead
        // of earlier fake-bean entries.
        itemTitles.clear();
        itemBeans.clear();
        moduleBeans.clear();
        subDataResponses.clear();

        // Together with the cleared response map, the next loadAllModules runs both fetch stages
        // again.
        cacheLoaded = false;
    }

    /**
     * Resets only the V3 lists; the novelty lists, memo maps and fetched sub-data stay in place.
     */
    public static void clearCourseCaches() {
        if (courseAreas != null) {
            courseAreas.clear();

            courseAreas = null;
        }

        if (topFunctionSubassemblys != null) {
            topFunctionSubassemblys.clear();

            topFunctionSubassemblys = null;
        }
    }


    //占位
    public static List<SubassemblyBean> insertPlaceholders(List<SubassemblyBean> beans)
    {
        // Null or empty input is returned as is; otherwise a padded copy is built and the input
        // list is not modified.
        if(beans!=null&&beans.size()!=0)
        {
            // Works on a copy because placeholders are inserted while the loop walks the list.
            List<SubassemblyBean> newList = new ArrayList<>();
            newList.addAll(beans);

            // Holds the shape of the previous original bean; inserted placeholders never update
            // it.
            eModuleShapeType preBeanType=null;
            for(int i = 0;i<newList.size();i++)
            {
                SubassemblyBean moduleDataBean = newList.get(i);
                // Padding starts only where a grouped shape is followed by a different shape, so a
                // trailing run at the end of the list is never padded.
                if(i!=0&&shapeTypes.contains(preBeanType)&&preBeanType!=moduleDataBean.getModuleShapeType())
                {
                    int pos=shapeTypes.indexOf(preBeanType);
                    Integer preGroupRow = shapeRowCounts.get(pos);
                    // The test uses the position i in the whole list rather than the length of the
                    // run; example: [square, big, horizontal] has i=2 at the change, 2%2=0, so the
                    // single big bean gets no padding.
                    if(i%preGroupRow!=0)
                    {
                        //补齐2
                        int remainNum=preGroupRow-i%preGroupRow;
                        // Example: [big, big, big, square] at i=3: 3%2=1 so one empty big bean is
                        // inserted at 3, giving [big, big, big, empty, square].
                        for(int j = 0;j<remainNum;j++)
                        {
                            newList.add(i+j,SubassemblyBean.createEmptyBean(preBeanType));
                        }
                        // After this jump the loop increment lands on the shifted original bean
                        // again; its shape is already stored as the previous shape, so it matches
                        // itself and is not padded twice.
                        i=i+remainNum-1;
                    }
                }
                // Taken from the bean read at the top of this iteration, not from an inserted
                // placeholder.
                preBeanType = moduleDataBean.getModuleShapeType();
            }

            // The returned list is a new object even when nothing was inserted.
            return newList;
        }
        return beans;
    }

    /**
     * 过滤首页隐藏的子模块
     */
    public static List<SubassemblyBean> filterHiddenSubassemblys(List<SubassemblyBean> mainList) {
        // Always returns a new list, empty for null input, so the caller's list is never modified.
        List<SubassemblyBean> mainDisplayList = new ArrayList<>();

        if (mainList != null) {
            // Beans with a null action type are kept, since isHiddenByPermission returns false for
            // null.
            for (SubassemblyBean subassemblyBean : mainList) {
                eMainItemActionType actionType = subassemblyBean.getModuleActionType();
                if (!isHiddenByPermission(actionType)) {
                    mainDisplayList.add(subassemblyBean);
                }
            }
        }

        return mainDisplayList;
    }

    /**
     * 首页全局权限模块过滤
     */
    public static boolean isHiddenByPermission(eMainItemActionType actionType) {
        // Only six types have permission rules; any other type, and null, is never hidden here.
        boolean hidden = false;
        if (actionType == null) {
            return hidden;
        }
        // Derived types are first mapped to their original type, so they share that type's
        // permission rule.
        actionType = eMainItemActionType.getOriginalType(actionType);

        // Each rule asks the ModulePermissions instance, and the answer can change when
        // permissions there change, since nothing is cached here.
        switch (actionType) {
            case instMoment:
                hidden = !ModulePermissions.getInstance().hasInstMomentPermission();
                break;
            case course_report:
                hidden = !ModulePermissions.getInstance().hasCourseReportPermission();
                break;
            case classes:
            case classBook:
                hidden = !ModulePermissions.getInstance().hasClassPermission();
                break;
            case course:
                hidden = !ModulePermissions.getInstance().hasCoursePermission();
                break;
            case homework:
                hidden = !ModulePermissions.getInstance().hasHomeworkPermission();
                break;
            case prize:
                hidden = !ModulePermissions.getInstance().hasPrizePermission();
                break;
            default:
                break;
        }

        return hidden;
    }

    /**
     * 将移除的子模块，替换为对应的 常用功能
     * 优先从 subone 中取，没有时从 templateItems 中取
     */
    public static void replaceRemovedItems(List<CustomConfigResponse.ItemsBean> subone, List<CustomConfigResponse.ItemsBean> subtwo, List<CustomConfigResponse.ItemsBean> templateItems) {
        // Replaces, in place within subtwo, each item hidden by permission; an item with no
        // available replacement stays where it was.
        if (subtwo != null) {
            for (int i = 0, count = subtwo.size(); i < count; i++) {
                CustomConfigResponse.ItemsBean commonBean = subtwo.get(i);
                // Mapped to the original type before the permission check; isHiddenByPermission
                // maps it again, with the same result.
                eMainItemActionType originalType = eMainItemActionType.getOriginalType(commonBean.itemActionType);
                if (isHiddenByPermission(originalType)) {
                    LSLogUtils.d("移除了" + commonBean.itemName + " : " + commonBean.itemActionType);

                    // Each pick removes its item from its source list, so two removed slots never
                    // get the same replacement.
                    CustomConfigResponse.ItemsBean replaceBean = pickReplacementItem(subone, subtwo, templateItems);
                    if (replaceBean != null) {
                        LSLogUtils.d("添加了" + replaceBean.itemName + " : " + replaceBean.itemActionType);
                        // The replacement takes over the removed item's card phone URL before it
                        // fills the same index.
                        replaceBean.itemCardPhoneUrl = commonBean.itemCardPhoneUrl;
                        subtwo.set(i, replaceBean);
                    }
                }
            }
        }
    }

    /**
     * 取：移除项的替换项
     */
    public static CustomConfigResponse.ItemsBean pickReplacementItem(List<CustomConfigResponse.ItemsBean> subone, List<CustomConfigResponse.ItemsBean> subtwo, List<CustomConfigResponse.ItemsBean> templateItems) {
        // The second list parameter is not read; a null result means both subone and templateItems
        // were empty or null.
        CustomConfigResponse.ItemsBean replaceBean = pickFirstNonExcluded(subone);

        if (replaceBean == null) {
            replaceBean = pickFirstNonExcluded(templateItems);
        }

        return replaceBean;
    }

    /**
     * 在给定项目列表中，取出一个没有被排除类型的 ItemsBean
     * 如果所有列表中所有项目都在被排除类型中，则取第一个使用
     */
    public static CustomConfigResponse.ItemsBean pickFirstNonExcluded(List<CustomConfigResponse.ItemsBean> itemsList) {
        // Returns and removes from the list the first item whose original type is not excluded, or
        // the first item when all are excluded; null for a null or empty list.
        CustomConfigResponse.ItemsBean target = null;
        if (itemsList != null && itemsList.size() > 0) {
            for (int index = 0; index < itemsList.size(); index ++) {
                CustomConfigResponse.ItemsBean nextBean = itemsList.get(index);
                eMainItemActionType originalType = eMainItemActionType.getOriginalType(nextBean.itemActionType);
                // Example: items [mall, homework] skip mall because it is excluded and take
                // homework; items [mall, dictation] are all excluded, so mall is taken.
                if (!excludedTypes.contains(originalType)) {
                    target = nextBean;
                    break;
                }
            }

            // Falls back to the first entry so that a non-empty list always yields a replacement.
            if (target == null) {
                target = itemsList.get(0);
            }
        }

        if (itemsList != null) {
            // Removing the chosen item changes the caller's list; on an empty list this removes
            // null, which leaves the list unchanged.
            itemsList.remove(target);
        }

        return target;
    }
}
