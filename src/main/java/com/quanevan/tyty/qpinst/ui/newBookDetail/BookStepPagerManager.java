/*
 * Builds and manages the ViewPager of course steps for a book detail screen. The constructor takes
 * the shared players, context and callback from a BookDetailHost and creates its own video helper.
 * setData stores the steps and the content page map, then builds a ViewPagerPresenter whose
 * provider callbacks ask getStepPage for each index. Step pages are created lazily and cached per
 * CourseStep, so creating, binding and unbinding the same index all use one page object. Bound
 * pages are also tracked by index so they can be resumed, and stopAllPages and releaseAllPages
 * walk both the content pages and the cached step pages.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.service.utils.ServiceUtils;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayerController;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayerListener;
import com.quanevan.tyty.common.ui.base.ViewPagerCellProvider;
import com.quanevan.tyty.common.ui.base.ViewPagerPresenter;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.helper.WhiteBoardHelper;
import com.quanevan.tyty.inst.ui.opw.ui.step.ExerciseStepPage;
import com.quanevan.tyty.inst.ui.opw.ui.step.NewAudioPage;
import com.quanevan.tyty.inst.ui.opw.ui.step.PhotoAudioStepPage;
import com.quanevan.tyty.inst.ui.opw.ui.step.PicAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.PptStepPage;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepContentPage;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepPage;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepPageCallback;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepPageContext;
import com.quanevan.tyty.inst.ui.opw.ui.step.TextStepPage;
import com.quanevan.tyty.inst.ui.opw.ui.step.VideoStepHelper;
import com.quanevan.tyty.inst.ui.opw.ui.step.VideoStepPage;
import com.quanevan.tyty.inst.ui.opw.ui.step.eStepPageType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookStepPagerManager {
    private BaseActivity activity;
    private ViewPagerPresenter<CourseStep> pagerAdapter;
    private StepPageContext stepContext;
    private ViewPager viewPager;
    private StepPageCallback pageCallback;
    private AudioPlayerController audioPlayer;
    private VideoStepHelper videoHelper;
    private WhiteBoardHelper opwHelper;
    private List<CourseStep> stepItems;
    private AudioPlayerListener audioListener;
    private final BookDetailHost host;
    private Map<String, StepContentPage> pageMap;
    /**
     * Maps each currently bound index to its page. bindView adds the entry, unbindView removes it,
     * and onStepPageResume reads it.
     */
    private final HashMap<Integer, StepPage> boundStepHolders = new HashMap<>();
    /**
     * Keyed by CourseStep through HashMap equals and hashCode, so steps that compare equal share
     * one page. Entries are not removed when setData is called again.
     */
    private final Map<CourseStep, StepPage> stepCache = new HashMap<>();


    public BookStepPagerManager(BaseActivity activity, ViewPager viewPager, BookDetailHost host) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.host = host;
        this.videoHelper = new VideoStepHelper(activity);
        this.videoHelper.configure(100);
        // The whiteboard helper can be null; getStepPage checks for that before building a ppt
        // page.
        this.opwHelper = host.getAudioPlayerHelper();
        this.stepContext = host.getPicAudioPage();
        this.pageCallback = host.getPageCallback();
        this.audioPlayer = host.getAudioPlayer();


    }

    /**
     * The listener is handed to a radio page only when that page is first created, so it must be
     * set before those pages exist to reach them.
     */
    public void setAudioListener(AudioPlayerListener audioListener) {
        this.audioListener = audioListener;
    }

    /**
     * Replaces the steps and the content map, then builds a new pager presenter over the new list.
     */
    public void setData(List<CourseStep> stepItems, Map<String, StepContentPage> pageMap) {
        this.stepItems = stepItems;
        this.pageMap = pageMap;
        initPager(stepItems);
    }

    void initPager(List<CourseStep> steps) {
        pagerAdapter = new ViewPagerPresenter<>(activity,
                new ViewPagerCellProvider<CourseStep>() {
                    @Override
                    public int getItemType(int index){
                        // The item type is the step's open-type ordinal, the same value
                        // getStepPage uses to pick the page class.
                        return steps.get(index).getOpenType().ordinal();
                    }

                    @Override
                    public View createView(int index, LayoutInflater inflater, ViewGroup parent){
                        // createView, bindView and unbindView for the same index all get the same
                        // cached page, so view state stays with one object.
                        StepPage stepPage = getStepPage(index);
                        return stepPage.createView(inflater, parent);
                    }

                    @Override
                    public void bindView(int index, View subView, CourseStep data){
                        StepPage stepPage = getStepPage(index);
                        stepPage.bindView(subView, index, data, opwHelper);
                        boundStepHolders.put(index, stepPage);
                    }

                    @Override
                    public void unbindView(int index, View subView){
                        StepPage stepPage = getStepPage(index);
                        stepPage.unbindView(index, subView);
                        boundStepHolders.remove(index);
                    }

                    @Override
                    public View createEmptyView(LayoutInflater inflater, ViewGroup parent){
                        // Returns no empty view, so an empty step list shows nothing in the pager.
                        return null;
                    }
                }, viewPager);
        pagerAdapter.setData(steps);
    }

    public StepPage getStepPage(int position) {
        // Returns null until setData has supplied a step list.
        if (stepItems == null) {
            return null;
        }
        // A page already cached for this step is reused as it is, without being rebuilt.
        if (position < stepItems.size() && stepCache.get(stepItems.get(position)) != null) {
            return stepCache.get(stepItems.get(position));
        }
        // Open type selects the page class: photos-and-radio, radio, video, the three exercise
        // kinds, or ppt. Any other type, or ppt without a whiteboard, becomes a text page.
        int type = stepItems.get(position).getOpenType().ordinal();
        if (type == eCourseOpenType.photosAndRadio.ordinal()) {
            StepContentPage contentPage = null;
            if (pageMap != null) {
                // The content page is looked up by the step content's id; with no map, or no entry
                // for that id, the photo-audio page is built with null.
                contentPage = pageMap.get(stepItems.get(position).getContent().getId());
            }
            PhotoAudioStepPage photoAudioStep = new PhotoAudioStepPage(contentPage, pageCallback, stepContext);
            stepCache.put(stepItems.get(position), photoAudioStep);
        } else if (type == eCourseOpenType.radio.ordinal()) {
            NewAudioPage audioPage = new NewAudioPage(position, viewPager, audioPlayer, stepContext, ServiceUtils.getDeviceConfig(activity));
            // The listener is attached only here, so a later call to setAudioListener does not
            // reach radio pages already cached.
            audioPage.setAudioListener(audioListener);
            stepCache.put(stepItems.get(position), audioPage);
        } else if (type == eCourseOpenType.video.ordinal()) {

            VideoStepPage videoStep = new VideoStepPage(position, viewPager, videoHelper, stepContext);
            stepCache.put(stepItems.get(position), videoStep);
        } else if (type == eCourseOpenType.exam.ordinal() ||
                type == eCourseOpenType.wordGame.ordinal() || type == eCourseOpenType.wordPass.ordinal()) {

            ExerciseStepPage exerciseStep = new ExerciseStepPage(activity, stepContext);
            stepCache.put(stepItems.get(position), exerciseStep);
        } else if (type == eCourseOpenType.ppt.ordinal()) {
            // Without a whiteboard a ppt step falls back to a text page and returns at once.
            if (opwHelper == null) {
                LSLogUtils.smartClassroom("白板初始化失败 TXWhiteBoardHelper==null ");
                stepCache.put(stepItems.get(position), new TextStepPage(stepContext));
                return stepCache.get(stepItems.get(position));
            }
            PptStepPage pptStep = new PptStepPage(activity, opwHelper.getBoard(), position, stepContext);
            stepCache.put(stepItems.get(position), pptStep);

        } else {
            TextStepPage textStep = new TextStepPage(stepContext);
            stepCache.put(stepItems.get(position), textStep);
        }

        return stepCache.get(stepItems.get(position));
    }

    public PicAudioStep getCurrentPicAudioStep() {
        // Returns null unless the current page is a photo-audio page whose current step is a
        // PicAudioStep.
        if (getStepPage(viewPager.getCurrentItem()) instanceof PhotoAudioStepPage) {
            PhotoAudioStepPage page = (PhotoAudioStepPage) getStepPage(viewPager.getCurrentItem());
            if (page.getCurrentStep() instanceof PicAudioStep) {
                return (PicAudioStep) page.getCurrentStep();
            }
        }
        return null;
    }

    public void onStepPageResume(int position) {
        // Positions that are not bound are ignored.
        if (boundStepHolders.get(position) != null) {
            boundStepHolders.get(position).onResume();
        }
    }

    public void stopAllPages() {
        if (pageMap != null) {
            for (StepContentPage stepPage : pageMap.values()) {
                if (stepPage != null) {
                    stepPage.stop();
                }
            }
        }
        for (StepPage page : stepCache.values()) {
            // PPT pages are skipped when stopping, but releaseAllPages still releases them.
            if (page != null && page.getPageType() != eStepPageType.PPTPage)
                page.stop();
        }
    }

    public void releaseAllPages() {
        // The video helper is released first, before any page is released.
        videoHelper.release();

        if (pageMap != null) {
            for (StepContentPage stepPage : pageMap.values()) {
                if (stepPage != null) {
                    stepPage.release();
                }
            }
            // The content page map is cleared after release, but stepCache keeps its released
            // pages.
            pageMap.clear();
        }

        // Step pages are released only once setData has supplied a list.
        if (stepItems != null) {
            for (StepPage page : stepCache.values()) {
                if (page != null)
                    page.release();
            }
        }

        // Resets the global player service last, after every page has been released.
        AppGlobals.playerService.reset();
    }
}
