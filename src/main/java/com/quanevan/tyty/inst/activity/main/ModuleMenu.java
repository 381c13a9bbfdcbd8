/*
 * Builds the main screen's module menu as a four-column grid of section titles and module entries.
 * build() clears the list and runs three sections in a fixed order: manage, sell, then teach or
 * learn depending on isStaff. In each section ModuleMenuBuilder calls back into this listener's
 * add methods, and a section that receives nothing loses its title. The span lookup and the
 * adapter both read the same entries list, so it must change only before notifyDataSetChanged.
 */
package com.quanevan.tyty.inst.activity.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.ModuleMenuListener;
import com.quanevan.tyty.inst.ui.books.menu.ModuleMenuBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The module menus of the main screen: the management, sales and teaching (or learning) menus
 * that ModuleMenuBuilder picks from the page's modules, each entry opening its screen.
 */
public class ModuleMenu implements ModuleMenuListener {

    /**
     * Number of grid columns: a section title spans all of them and a module entry takes one.
     */
    private static final int SPANS = 4;

    private final BaseActivity activity;
    /**
     * Shared by the span lookup and the adapter, so its indexes are the adapter's positions.
     */
    private final List<Entry> entries = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    public ModuleMenu(BaseActivity activity, ViewGroup parent) {
        this.activity = activity;
        // The menu layout is attached to parent, so the list is looked up under parent.
        LayoutInflater.from(activity).inflate(R.layout.menu_module, parent, true);
        RecyclerView list = parent.findViewById(R.id.menu_list);
        GridLayoutManager layout = new GridLayoutManager(activity, SPANS);
        // For example, entries [title, a, b, c, d, e] lay out as the title alone on one row, a to
        // d across four columns and e on the next row.
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return entries.get(position).section ? SPANS : 1;
            }
        });
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
    }

    /** Fills the menus from the page's modules for the logged-in user, on the given tab. */
    public void build(List<CustomConfigResponse.ModulesBean> modules, String tab) {
        // A null module list becomes an empty one, so the builder always receives a list.
        List<CustomConfigResponse.ModulesBean> beans = modules == null ? Collections.emptyList() : modules;
        // Entries from an earlier build are dropped, so the grid shows only the latest modules.
        entries.clear();
        // The section order fixes the grid order: manage entries first, then sell, then teach or
        // learn.
        section(R.string.menu_section_manage, () -> ModuleMenuBuilder.addManageModules(beans, this, tab, false));
        section(R.string.menu_section_sell, () -> ModuleMenuBuilder.addSellModules(beans, this, tab, false));
        // Staff get the teach title and anyone else the learn title, over the same addModules
        // entries.
        section(AppGlobals.session.isStaff() ? R.string.menu_section_teach : R.string.menu_section_learn,
                () -> ModuleMenuBuilder.addModules(beans, this, tab, false));
        // A single full notify after all three sections, because entries were both added and
        // removed.
        adapter.notifyDataSetChanged();
    }

    /** A section's title, kept only when the builder adds entries under it. */
    private void section(int title, Runnable addEntries) {
        // start is the index the title takes. If the size is still start + 1 after the builder
        // runs, the title was the only thing added and is removed; with 3 entries before, the
        // title lands at index 3 and a size of 4 afterwards means the section is empty.
        int start = entries.size();
        entries.add(new Entry(true, null, h.c(title), null));
        // Entries added during this run follow the title directly, which the size check below
        // relies on.
        addEntries.run();
        if (entries.size() == start + 1) {
            entries.remove(start);
        }
    }

    /**
     * Every add method ends here; the icon URL is kept in the entry, but rows show only the title.
     */
    private void add(eMainItemActionType type, String title, String url) {
        entries.add(new Entry(false, type, title, url));
    }

    /**
     * One grid cell: a section title when section is true, with type and iconUrl null; otherwise a
     * module entry, whose type is null for custom modules.
     */
    private static class Entry {
        final boolean section;
        final eMainItemActionType type;
        final String title;
        final String iconUrl;

        Entry(boolean section, eMainItemActionType type, String title, String iconUrl) {
            this.section = section;
            this.type = type;
            this.title = title;
            this.iconUrl = iconUrl;
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // View type 0 is a section row and 1 a module row; onCreateViewHolder picks the layout
            // from it.
            return entries.get(position).section ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Binding casts itemView straight to TextView, so the root of each of these layouts
            // must be a TextView.
            int layout = viewType == 0 ? R.layout.menu_section : R.layout.menu_item;
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Entry entry = entries.get(position);
            ((TextView) holder.itemView).setText(entry.title);
            // Recycled rows need the listener reset: a section row gets null, so a row reused from
            // a module entry no longer opens anything. A tap passes the entry's type and title to
            // ModuleOpener.
            holder.itemView.setOnClickListener(entry.section ? null : v -> ModuleOpener.open(activity, entry.type, entry.title));
        }

        @Override
        public int getItemCount() {
            // Counts titles and modules together, matching the positions the span lookup receives.
            return entries.size();
        }
    }

    /**
     * Each add method below appends one entry with a fixed action type; the ones that share a type
     * are noted.
     */
    @Override
    public void addDictation(String title, String url) {
        add(eMainItemActionType.dictation, title, url);
    }

    @Override
    public void addReciteWord(String title, String url) {
        add(eMainItemActionType.reciteWord, title, url);
    }

    @Override
    public void addDubbing(String title, String url) {
        add(eMainItemActionType.dubing, title, url);
    }

    @Override
    public void addRealDialogue(String title, String url) {
        add(eMainItemActionType.realDialogue, title, url);
    }

    @Override
    public void addAiSparring(String title, String url) {
        add(eMainItemActionType.actionAISparring, title, url);
    }

    @Override
    public void addExamPaper(String title, String url) {
        add(eMainItemActionType.examPaper, title, url);
    }

    @Override
    public void addRaz(String title, String url) {
        add(eMainItemActionType.RAZ, title, url);
    }

    @Override
    public void addNGBook(String title, String url) {
        add(eMainItemActionType.NGBook, title, url);
    }

    @Override
    public void addAiReadTogether(String title, String url) {
        add(eMainItemActionType.aiReadTogether, title, url);
    }

    @Override
    public void addHaiMaCourse(String title, String url) {
        add(eMainItemActionType.haiMaCourse, title, url);
    }

    @Override
    public void addBigCat(String title, String url) {
        add(eMainItemActionType.bigCat, title, url);
    }

    @Override
    public void addHaiMaKnight(String title, String url) {
        add(eMainItemActionType.HaiMaKnight, title, url);
    }

    @Override
    public void addAttainment(String title, String url) {
        add(eMainItemActionType.attainment, title, url);
    }

    @Override
    public void addChinese(String title, String url) {
        add(eMainItemActionType.Chinese, title, url);
    }

    @Override
    public void addEnglish(String title, String url) {
        add(eMainItemActionType.English, title, url);
    }

    @Override
    public void addMathematical(String title, String url) {
        add(eMainItemActionType.Mathematical, title, url);
    }

    @Override
    public void addMentalArithmetic(String title, String url) {
        add(eMainItemActionType.Mentalarithmetic, title, url);
    }

    @Override
    public void addReadArea(String title, String url) {
        add(eMainItemActionType.readArea, title, url);
    }

    /**
     * Uses the same readArea type as addReadArea, so both entries carry that type.
     */
    @Override
    public void addStudentReadArea(String title, String url) {
        add(eMainItemActionType.readArea, title, url);
    }

    @Override
    public void addPublicContent(String title, String url) {
        add(eMainItemActionType.publicContent, title, url);
    }

    @Override
    public void addHulalaBook(String title, String url) {
        add(eMainItemActionType.hulalaBook, title, url);
    }

    @Override
    public void addChampionBook(String title, String url) {
        add(eMainItemActionType.championBook, title, url);
    }

    @Override
    public void addAllContent(String title, String url) {
        add(eMainItemActionType.allContent, title, url);
    }

    @Override
    public void addSchoolCourseware(String title, String url) {
        add(eMainItemActionType.schoolCourseware, title, url);
    }

    @Override
    public void addCreationCourseware(String title, String url) {
        add(eMainItemActionType.creationCourseware, title, url);
    }

    @Override
    public void addContour(String title, String url) {
        add(eMainItemActionType.contour, title, url);
    }

    @Override
    public void addMetronome(String title, String url) {
        add(eMainItemActionType.metronome, title, url);
    }

    @Override
    public void addSeriesCourses(String title, String url) {
        add(eMainItemActionType.seriesCourses, title, url);
    }

    @Override
    public void addEvaluationCenter(String title, String url) {
        add(eMainItemActionType.evaluationCenter, title, url);
    }

    @Override
    public void addGreatPicture(String title, String url) {
        add(eMainItemActionType.greatPicture, title, url);
    }

    @Override
    public void addEmployeeCount(String title, String url) {
        add(eMainItemActionType.employeeCount, title, url);
    }

    @Override
    public void addStudentCount(String title, String url) {
        add(eMainItemActionType.studentCount, title, url);
    }

    @Override
    public void addClasses(String title, String url) {
        add(eMainItemActionType.classes, title, url);
    }

    @Override
    public void addCourse(String title, String url) {
        add(eMainItemActionType.course, title, url);
    }

    @Override
    public void addTeachOrLearn(String title, String url) {
        add(eMainItemActionType.teachOrLearn, title, url);
    }

    @Override
    public void addRecommendRead(String title, String url) {
        add(eMainItemActionType.recommendRead, title, url);
    }

    @Override
    public void addRenewWarning(String title, String url) {
        add(eMainItemActionType.renewWarning, title, url);
    }

    @Override
    public void addCluesManage(String title, String url) {
        add(eMainItemActionType.cluesManage, title, url);
    }

    @Override
    public void addFollowToday(String title, String url) {
        add(eMainItemActionType.followToday, title, url);
    }

    @Override
    public void addFollowManage(String title, String url) {
        add(eMainItemActionType.followManage, title, url);
    }

    @Override
    public void addClassesManage(String title, String url) {
        add(eMainItemActionType.classesManage, title, url);
    }

    @Override
    public void addCourseManage(String title, String url) {
        add(eMainItemActionType.courseManage, title, url);
    }

    @Override
    public void addReadAreaManage(String title, String url) {
        add(eMainItemActionType.readAreaManage, title, url);
    }

    @Override
    public void addOrganizationStructure(String title, String url) {
        add(eMainItemActionType.organizationStructure, title, url);
    }

    /**
     * Shares the publicContent type with addPublicContent.
     */
    @Override
    public void addAgcContent(String title, String url) {
        add(eMainItemActionType.publicContent, title, url);
    }

    /**
     * Friend-share content is stored under the teacherShareContent type.
     */
    @Override
    public void addFriendShareContent(String title, String url) {
        add(eMainItemActionType.teacherShareContent, title, url);
    }

    @Override
    public void addLevelTest(String title, String url) {
        add(eMainItemActionType.levelTest, title, url);
    }

    /**
     * Here and in the next three methods the builder supplies the action type, and the entry
     * stores whatever type it passes.
     */
    @Override
    public void addExternalResource(String title, String url, eMainItemActionType type) {
        add(type, title, url);
    }

    @Override
    public void addSyncClassroom(String title, String url, eMainItemActionType type) {
        add(type, title, url);
    }

    @Override
    public void addSyncExercises(String title, String url, eMainItemActionType type) {
        add(type, title, url);
    }

    @Override
    public void addOxfordCourse(String title, String url, eMainItemActionType type) {
        add(type, title, url);
    }

    @Override
    public void addClassBook(boolean isNew, String title, String url) {
        add(eMainItemActionType.classBook, title, url);
    }

    @Override
    public void addCommonMaterial(boolean isNew, String title, String url) {
        add(eMainItemActionType.school_common_materail, title, url);
    }

    @Override
    public void addCommonCourse(boolean isNew, String title, String url) {
        add(eMainItemActionType.school_common_course, title, url);
    }

    /**
     * Shares the teachOrLearn type with addTeachOrLearn; the entry keeps only the title and URL.
     */
    @Override
    public void addTeachOrLearnModule(String moduleId, String title, String url) {
        add(eMainItemActionType.teachOrLearn, title, url);
    }

    /**
     * A custom module has no action type, so its entry stores null with the bean's name and logo
     * URL, and a tap passes that null type on to ModuleOpener.
     */
    @Override
    public void addCustomModule(CustomConfigResponse.ModulesBean modulesBean) {
        add(null, modulesBean.moduleName, modulesBean.moduleLogUrl);
    }
}
