/*
 * Builds a vertical layout with a ViewPager above a content container, and drives the pager
 * through a BookStepPagerManager that is created anew on each setPages call. setPages turns every
 * PageInfo into a CourseStep, records the page count that nextPage compares against, and tells the
 * player callback that content has started. A tap on the pager moves one page on; past the last
 * page it asks the host's subview listener for a lesson. pause stops all pages and marks the photo
 * show paused, and detach runs pause before the base detach.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayerListener;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;
import com.quanevan.tyty.common.tools.FullScreenType;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.PageInfo;
import com.quanevan.tyty.inst.ui.opw.beans.PicAudioBean;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepContentPage;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookDetailHost;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookStepPagerManager;
import com.quanevan.tyty.qpinst.ui.newBookDetail.widget.AssignSerialTaskView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays a lesson's pages, a picture or an audio page each, as steps of the book screen's pager.
 * A tap turns to the next page, and after the last one asks for the next lesson.
 */
public class LessonSubviewView extends ContentSubview {

    /**
     * nextPage casts the host's subview listener to this type, so the host must supply a listener
     * that implements it.
     */
    public interface LessonSubviewListener extends BookContentSubview.Listener {

        String onLessonRequested();

        void onFullScreenRequested();

        FullScreenType getFullScreenType();

        void onBackFromFullScreen();
    }

    private final AssignSerialTaskView menuBar;
    private final BookDetailHost host;
    private final FrameLayout contentContainer;
    private final ViewPager viewPager;
    /**
     * This is null until the first setPages call, which is why pause checks it. Each later call
     * replaces it.
     */
    private BookStepPagerManager pagerManager;
    /**
     * This is optional: setPages and pause skip their player notifications while it is null.
     */
    private PlayerCallback playerCallback;
    /**
     * Size of the last list given to setPages. It is zero before that, so nextPage then goes
     * straight to requesting a lesson.
     */
    private int pageCount;

    public LessonSubviewView(BaseActivity activity, AssignSerialTaskView menuBar, BookDetailHost host) {
        super(activity);
        this.menuBar = menuBar;
        this.host = host;
        // Both views exist from construction, so setPages, selectPage and getContentContainer work
        // even before createView runs.
        contentContainer = new FrameLayout(activity);
        viewPager = new ViewPager(activity);
    }

    @Override
    protected View createView(ViewGroup container) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 gives the pager all the vertical space left after the
        // content container, which is added without params and so takes the vertical default of
        // wrap-content height.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        viewPager.setOnClickListener(v -> nextPage());
        root.addView(contentContainer);
        return root;
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /** The pages become the pager's steps; steps maps a page's id to the content that plays it. */
    @SuppressWarnings("unchecked")
    public void setPages(List<PageInfo> pages, Map steps) {
        // The previous manager's pages are released before that manager is dropped for a new one.
        if (pagerManager != null) {
            pagerManager.releaseAllPages();
        }
        pagerManager = new BookStepPagerManager(activity, viewPager, host);
        // The audio listener is wired only when the host's player implements AudioPlayerListener;
        // otherwise the manager gets none.
        if (host.getAudioPlayer() instanceof AudioPlayerListener) {
            pagerManager.setAudioListener((AudioPlayerListener) host.getAudioPlayer());
        }
        List<CourseStep> courseSteps = new ArrayList<>();
        for (PageInfo page : pages) {
            // Only a PicAudioBean with page type 1 opens as radio. Every other page, including a
            // PicAudioBean of another type, opens as photosAndRadio.
            boolean audioPage = page instanceof PicAudioBean && ((PicAudioBean) page).getPageType() == 1;
            courseSteps.add(new CourseStep(audioPage ? eCourseOpenType.radio : eCourseOpenType.photosAndRadio, page));
        }
        // With 3 pages, taps advance through indices 0, 1 and 2, and a tap on index 2 requests the
        // next lesson instead.
        pageCount = pages.size();
        // The raw map is cast unchecked to page ids keyed to StepContentPage, and a null map is
        // passed on as null.
        pagerManager.setData(courseSteps, steps == null ? null : (Map<String, StepContentPage>) steps);
        if (playerCallback != null) {
            playerCallback.notifyContentStart();
            playerCallback.setPhotoShowPlaying(true);
        }
    }

    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    public LessonSubviewView getPageController() {
        return this;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /** After the last page the book screen is asked for the next lesson. */
    public void nextPage() {
        // This compares against the stored count rather than the adapter. For example, at item 4
        // of 5 pages, 4 + 1 < 5 fails, so the listener is asked for a lesson.
        if (viewPager.getCurrentItem() + 1 < pageCount) {
            selectPage(viewPager.getCurrentItem() + 1);
        } else {
            ((LessonSubviewListener) host.getSubviewListener()).onLessonRequested();
        }
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public AssignSerialTaskView getMenuBar() {
        return menuBar;
    }

    public void pause() {
        if (pagerManager != null) {
            pagerManager.stopAllPages();
        }
        if (playerCallback != null) {
            playerCallback.setPhotoShowPaused(true);
        }
    }

    @Override
    public void detach() {
        // Pages are stopped and the callback marked paused before the base class detaches the
        // view.
        pause();
        super.detach();
    }
}
