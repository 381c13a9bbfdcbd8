/*
 * Shows one book in portrait: it loads or downloads the book, fills in its title, course text and
 * collect button, and lists its lessons in a catalog tab whose clicks come back through
 * onLessonClick and onExamClick. A chosen lesson opens in playerContainer as a preview, then as a
 * video, a single audio page or a set of picture pages once its files are downloaded. When a
 * lesson finishes, onStoryCompleted moves categoryBookIndex, storyBookIndex and currentStoryBook
 * to the next lesson and returns to the preview. Full-screen state is kept in fullScreenType,
 * autoMotionLayout's progress and the requested orientation, which the full-screen methods and
 * onConfigurationChanged keep in step.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.player.IPlayer;
import com.quanevan.common.ResultHolder;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.PopupLayout;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.AsyncCallbackGroup;
import com.quanevan.common.Utils.AsyncUtil;
import com.quanevan.common.Utils.ToastUtil;
import com.quanevan.common.cominterface.BooleanCallback;
import com.quanevan.common.downloader.DownloadListener;
import com.quanevan.common.progress.ProgressCallback;
import com.quanevan.common.tracking.TrackingEvent;
import com.quanevan.service.common.ResponseChecker2;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.literacy.Enshrine;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.activity.video.VideoParams;
import com.quanevan.tyty.common.activity.video.VideoSubview;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.config.DeviceFlags;
import com.quanevan.tyty.common.customView.LoadingDialog.BookLoadingProgress;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.customView.ScoreDialog;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayerListener;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookInfo;
import com.quanevan.tyty.common.model.bookview.book.CategoryBook;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.bookview.book.LessonBookData;
import com.quanevan.tyty.common.model.bookview.BookData;
import com.quanevan.tyty.common.model.bookview.ExplainableBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.provider.table.BookRow;
import com.quanevan.tyty.common.provider.table.LessonAudioRow;
import com.quanevan.tyty.common.provider.table.eLessonAudioType;
import com.quanevan.tyty.common.tools.FullScreenType;
import com.quanevan.tyty.common.tools.ScoreLauncher;
import com.quanevan.tyty.common.ui.TextFoldHelper;
import com.quanevan.tyty.common.ui.activitystarter.ActivityStarterParams;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.ui.books.HmBookLauncher;
import com.quanevan.tyty.inst.ui.ngbook.BookActivator;
import com.quanevan.tyty.inst.ui.ngbook.NgBookActivator;
import com.quanevan.tyty.inst.ui.opw.player.AudioPlayerHelper;
import com.quanevan.tyty.inst.ui.opw.beans.PageInfo;
import com.quanevan.tyty.inst.ui.opw.beans.PageRange;
import com.quanevan.tyty.inst.ui.opw.beans.PicAudioBean;
import com.quanevan.tyty.inst.ui.opw.ui.step.AgcPicAudio;
import com.quanevan.tyty.inst.ui.opw.ui.step.PicAudioStep;
import com.quanevan.tyty.inst.ui.opw.ui.step.AudioStepListener;
import com.quanevan.tyty.inst.ui.opw.ui.step.PicAudioListener;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepCallback;
import com.quanevan.tyty.inst.ui.photoshow.PhotoShowHelper;
import com.quanevan.tyty.qpinst.ui.newBookDetail.widget.AssignSerialTaskView;
import com.quanevan.tyty.qpinst.ui.newBookDetail.subview.CatalogSubview;
import com.quanevan.tyty.qpinst.ui.newBookDetail.subview.LessonSubviewView;
import com.quanevan.tyty.qpinst.ui.newBookDetail.subview.PreviewSubview;
import com.zhy.autolayout.AutoMotionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * The activity acts as its own host for the subviews, so getPicAudioPage, getPageCallback,
 * getAudioPlayer and getSubviewListener all return this.
 */
public class BookViewPortActivity extends BaseActivity implements AudioPlayerListener, PlayerCallback, AudioStepListener, PicAudioListener, BookViewContentAdapter.BookItemListener, BookDetailHost, LessonSubviewView.LessonSubviewListener {

    /**
     * Root layout whose progress holds the full-screen look: 0 is the normal portrait layout and 1
     * the full-screen layout, set directly or animated with transitionToStart and transitionToEnd.
     */
    private AutoMotionLayout autoMotionLayout;
    /**
     * Required: loadIntentExtras finishes the activity when this extra is missing, and it is also
     * the content id for the collect calls and paper loads.
     */
    private String mediaId;
    /**
     * Null unless launch received a lesson id other than "defaultLessonid"; a new intent without
     * the extra resets it to null before it is passed to CatalogSubview.
     */
    private String lessonId;
    private boolean changeAsyncMaterial;
    /**
     * Taken from the launch extra and used by isPaidBookType and BookActivator, while
     * tryOpenPaidBook checks the type stored in bookData first.
     */
    private String paidBookType;
    /**
     * Replaced by a new helper on each ensureLessonSubview call, and null until a lesson page is
     * first shown, so getAudioPlayerHelper can return null.
     */
    private AudioPlayerHelper audioController;
    private TextView bookTitleView;
    private TextView courseInfoView;
    private ImageView likeButton;
    private TextView likeTextView;
    private View likeContainer;
    /**
     * Mirrors the server's collect state from onEnshrineLoaded, onEnshrineAdded and
     * onEnshrineRemoved, and decides whether toggleEnshrine adds or removes.
     */
    private boolean collected;
    private ViewGroup bookDetailContainer;
    private TabMenu bookTabMenu;

    ViewGroup playerContainer;
    ViewGroup menuContainer;

    /**
     * Starts CLOSE and is flipped by updateFullScreenState, exitFullScreen and
     * onConfigurationChanged; playVideo copies it into the video parameters.
     */
    FullScreenType fullScreenType = FullScreenType.CLOSE;


    /**
     * The subview attached to playerContainer; switchSubview detaches it before attaching another,
     * and onDestroy detaches it.
     */
    private ContentSubview currentSubview;
    private LessonSubviewView lessonSubview; // 微课播放检查
    private VideoSubview videoSubview; // 视频播放
    private ScoreDialog showScoreDialog;


    CatalogSubview catalogSubview;
    private PreviewSubview previewSubview; //预览
    /**
     * Position of the current lesson in bookData's categories, -1 until a lesson is chosen;
     * onStoryCompleted starts its search for the next lesson from this pair.
     */
    int categoryBookIndex = -1;
    int storyBookIndex = -1;
    private eBindType bindType;
    /**
     * The lesson being shown, which onStoryCompleted advances to the next lesson and
     * notifyContentStart reports to photoShowHelper.
     */
    BVStoryBook currentStoryBook = null;

    /**
     * Always built as a LessonBookData, which onStoryCompleted relies on when it casts to read the
     * category list.
     */
    BookData bookData;
    /**
     * Read from the "kIsHelpBook" extra, which neither launch overload puts, so it stays false for
     * intents built by them.
     */
    boolean isHelpBook = false;
    PhotoShowHelper photoShowHelper = new PhotoShowHelper();
    /**
     * Re-read from bookData each time bookData is rebuilt.
     */
    eVoiceAssessType voiceAssessType = eVoiceAssessType.none;

    /**
     * lessonid must not be null because equals is called on it; the "defaultLessonid" value leaves
     * the lessonId extra out. FLAG_ACTIVITY_REORDER_TO_FRONT brings an open instance forward,
     * which then receives the intent in onNewIntent.
     */
    public static void launch(Context context, String mediaId, String lessonid, boolean hasAgcPaper, String paidBookType, eBindType kBindType) {
        Intent intent = new Intent(context, BookViewPortActivity.class);
        intent.putExtra("mediaId", mediaId);
        if (!lessonid.equals("defaultLessonid"))
            intent.putExtra("lessonId", lessonid);
        intent.putExtra("kChangeAsynMetrial", hasAgcPaper);
        intent.putExtra("kPaidBookType", paidBookType);
        intent.putExtra("kBindType", kBindType);

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Same as the shorter overload, plus kNeedDownload, which makes openBook download the book
     * even when a ready local copy exists.
     */
    public static void launch(Context context, String mediaId, String lessonid, boolean hasAgcPaper, String paidBookType, eBindType kBindType,boolean kNeedDownload) {
        Intent intent = new Intent(context, BookViewPortActivity.class);
        intent.putExtra("mediaId", mediaId);
        if (!lessonid.equals("defaultLessonid"))
            intent.putExtra("lessonId", lessonid);
        intent.putExtra("kChangeAsynMetrial", hasAgcPaper);
        intent.putExtra("kPaidBookType", paidBookType);
        intent.putExtra("kBindType", kBindType);
        intent.putExtra("kNeedDownload", kNeedDownload);

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_view_port);
        // Views are bound and the book opened inside loadIntentExtras, after the layout is set,
        // because bindViews looks the views up in it.
        loadIntentExtras(getIntent());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenType = FullScreenType.OPEN;
            autoMotionLayout.setProgress(1f);
        } else {
            fullScreenType = FullScreenType.CLOSE;
            autoMotionLayout.setProgress(0f);
        }
        LSLogUtils.d("onConfigurationChanged" + newConfig.orientation);
    }

    /**
     * Reads every extra again, so a reused instance gets null or false for extras the new intent
     * lacks instead of keeping old values.
     */
    private void loadIntentExtras(Intent intent) {
        this.mediaId = intent.getStringExtra("mediaId");
        this.lessonId = intent.getStringExtra("lessonId");
        isHelpBook = intent.getBooleanExtra("kIsHelpBook", false);
        this.changeAsyncMaterial = intent.getBooleanExtra("kChangeAsynMetrial", false);
        this.paidBookType = intent.getStringExtra("kPaidBookType");
        this.bindType = (eBindType) intent.getSerializableExtra("kBindType");
        boolean kNeedDownload = intent.getBooleanExtra("kNeedDownload", false);

        // bindViews runs before openBook because showBookInfo writes into the bound views.
        if (mediaId != null) {
            bindViews();
            openBook(mediaId,kNeedDownload);
        } else {
            finish();
        }


    }

    /**
     * Three paths: a ready local book with no forced download is shown at once; a known but
     * unready or forced book shows its title, then downloads; an unknown book gets a fresh record
     * for the current user and is prepared by bookManager. Each path ends in refreshBook once
     * bookData exists.
     */
    private void openBook(String mediaId, boolean needDownLoader) {

        BookInfo detail = AppGlobals.bookManager.getBook(mediaId);
        if (detail != null && detail.isReady() && !needDownLoader) {
            bookData = new LessonBookData(detail);
            voiceAssessType = bookData.getVoiceAssessType();
            refreshBook();
        } else if (detail != null) {
            // 下载
            setBook(detail);
            final int eventFlag = detail.getDownloadFlag();
            final TrackingEvent trackingEvent = new TrackingEvent(this,
                    "preparebookforopen", 40000);

            final BookInfo finalDetail1 = detail;
            // The boolean from AsyncUtil.helper is passed on as downloadBook's needDownLoader; on
            // false, downloadBook only shows the download-failure toast.
            AsyncUtil.helper.run(this.getHostActivity(), (needDownload -> downloadBook(finalDetail1, eventFlag, trackingEvent,needDownload)));
        } else {
            // The new record holds only the user and media id; prepareBook fills it, and
            // finalDetail keeps the reference for the callback.
            BookRow newDetail = new BookRow();
            newDetail.userId = AppGlobals.session.user.userId;
            newDetail.mediaId = mediaId;
            detail = new BookInfo(newDetail, mediaId);
            final BookInfo finalDetail = detail;
            AppGlobals.bookManager.prepareBook(detail, true,
                    this.getHostActivity(), false, new DownloadListener<BookInfo>() {
                        @Override
                        public void onFinish(boolean success, BookInfo result) {
                            if (!success) {
                                ToastUtil.show(getHostActivity(), h.c(R.string.message_tst_download_book_fail));
                                return;
                            }
                            // bookData is built from the prepared record object, not from the
                            // result argument.
                            bookData = new LessonBookData(finalDetail);
                            voiceAssessType = bookData.getVoiceAssessType();
                            refreshBook();
                        }
                    });
        }


    }

    /**
     * The progress dialog is dismissed before success is checked, so it closes on failure too;
     * only a successful download rebuilds bookData and calls refreshBook.
     */
    private void downloadBook(final BookInfo detail, final int eventFlag,
                              TrackingEvent trackingEvent, boolean needDownLoader) {

        if (needDownLoader) {
            BookLoadingProgress loadingProgress = new BookLoadingProgress(getHostActivity());
            loadingProgress.show();
            AppGlobals.bookManager.downloadBook(detail,
                    eventFlag, trackingEvent, loadingProgress.getProgressCallback(), new DownloadListener<BookInfo>() {
                        @Override
                        public void onFinish(boolean success, BookInfo result) {
                            loadingProgress.dismiss();
                            if (!success) {
                                ToastUtil.show(getHostActivity(), h.c(R.string.message_tst_download_book_fail));
                                return;
                            }
                            bookData = new LessonBookData(detail);
                            voiceAssessType = bookData.getVoiceAssessType();
                            refreshBook();
                        }
                    });

        } else {
            ToastUtil.show(getHostActivity(), h.c(R.string.message_tst_download_book_fail));

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old catalog is reset before the new extras are loaded; setupTabs makes a new catalog
        // only after the new book is ready.
        if (catalogSubview != null)
            catalogSubview.reset();
        loadIntentExtras(intent);
    }

    /**
     * Runs again on every new intent, which only looks the same views up again.
     */
    private void bindViews() {
        playerContainer = findView(R.id.player_container);
        menuContainer = findView(R.id.menu_container);
        autoMotionLayout = findView(R.id.root);
        bookTitleView = findViewById(R.id.tv_book_title);
        courseInfoView = findViewById(R.id.tv_course_info);
        likeButton = findViewById(R.id.btn_like);
        likeTextView = findViewById(R.id.tv_like);
        likeContainer = findViewById(R.id.like_container);
        bookDetailContainer = findViewById(R.id.book_detail);
        bookTabMenu = findViewById(R.id.book_tab);
    }

    /**
     * Builds bookData from a record that may not be downloaded yet, so only title and course text
     * are used before refreshBook.
     */
    private void setBook(BookInfo bookInfo) {

        bookData = new LessonBookData(bookInfo);
        voiceAssessType = bookData.getVoiceAssessType();
        showBookInfo(bookData);

    }

    private void showBookInfo(BookData bookData) {

        // An empty title leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(bookData.getTitle())) {
            bookTitleView.setText(bookData.getTitle());
        }
        // Course text is hidden when empty; otherwise it is folded to 2 lines with expand and
        // collapse labels drawn in the theme colour.
        if (TextUtils.isEmpty(bookData.getCourseInfo())) {
            courseInfoView.setVisibility(View.GONE);
        } else {
            courseInfoView.setVisibility(View.VISIBLE);
            String text = bookData.getCourseInfo();
            String packUpString = h.c(R.string.button_packup) + "  ";
            String expendString = h.c(R.string.button_zyxq) + "  ";
            TextFoldHelper.setFoldText(text, true, courseInfoView, h.a(R.color.ls_color_theme), 2, expendString, packUpString);

        }

    }

    private static void onTabSwitched(View tab, int index) {
    }

    /**
     * Order matters: setupTabs builds the catalog from the current bookData, and the collect
     * status is loaded for mediaId once the book is shown.
     */
    private void refreshBook() {
        showBookInfo(bookData);
        setupTabs();
        loadEnshrineStatus(this.mediaId);
    }

    /**
     * Builds a new PopupLayout and CatalogSubview on every call, with this activity as the
     * catalog's host.
     */
    private void setupTabs() {

        PopupLayout popupLayout = new PopupLayout(bookDetailContainer);

        String labels[] = {"\u76ee\u5f55"};

        catalogSubview = new CatalogSubview(getHostActivity(), bookData, mediaId, lessonId, this);

        popupLayout.addTab(bookTabMenu.createTab(labels[0]), LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, catalogSubview);

        bookTabMenu.setSwitchOnClickListener((view, index) -> {
            onTabSwitched((View) view, index);
        });


        bookTabMenu.setClickAnimated();
        // With only the single catalog tab the tab strip is hidden, though the catalog is still
        // shown by select(0).
        if (bookTabMenu.getCount() == 1)
            bookTabMenu.setVisibility(View.GONE);
        popupLayout.select(0);
    }

    @Override
    public AudioStepListener getPicAudioPage() {
        return this;
    }

    @Override
    public PicAudioListener getPageCallback() {
        return this;
    }

    @Override
    public AudioPlayerListener getAudioPlayer() {
        return this;
    }

    @Override
    public void onPlayerStatusChanged(int pageIndex, ePlayerStatus status) {

    }

    @Override
    public void onPicAudioChanged(PageInfo item, StepCallback stepCallback) {

    }

    @Override
    public void onStepVisibility(boolean visibility, boolean isReverse) {

    }

    /**
     * The preview subview is created once and reused; each call gives it the new lesson, puts it
     * in the player area and replaces its listener with one bound to this lesson.
     */
    private void showPreview(final BVStoryBook story) {
        this.ensurePreviewSubview();

        this.previewSubview.setStoryBook(story);
        this.switchSubview(eTabSubview.PreviewSubview);
        this.previewSubview.setPreviewListener(new PreviewSubview.PreviewListener() {
            @Override
            public void onStoryReplay(BVStoryBook storyBook, PreviewSubview.eOpenType type) {
                // A replay syncs the catalog selection to the replayed lesson before opening it as
                // a video or as pages.
                currentStoryBook = storyBook;
                categoryBookIndex = storyBook.getCategoryBookIndex();
                storyBookIndex = storyBook.getStoryBookIndex();
                if (catalogSubview != null)
                    catalogSubview.selectStory(categoryBookIndex, storyBookIndex);

                if (type == PreviewSubview.eOpenType.video) {
                    playVideo(storyBook);
                } else {
                    BookViewPortActivity.this.openStoryBook(storyBook, type);
                }
                loadLessonStatus(storyBook.getLessonId());
            }

            @Override
            public void onStoryOpen(BVStoryBook bookOpened, PreviewSubview.eOpenType type) {
                // A null lesson from the preview falls back to the lesson this preview was opened
                // for.
                currentStoryBook = bookOpened != null ? bookOpened : story;
                categoryBookIndex = currentStoryBook.getCategoryBookIndex();
                storyBookIndex = currentStoryBook.getStoryBookIndex();
                if (type == PreviewSubview.eOpenType.video) {
                    playVideo(currentStoryBook);
                } else {
                    openStoryBook(currentStoryBook, type);
                }

                // Both listener paths ask the lesson service for the record of the lesson just
                // opened.
                loadLessonStatus(currentStoryBook.getLessonId());
            }
        });
    }


    /**
     * A locked item goes to the paid flow and stops here; an unlocked one opens an exercise only
     * when it is a BVStoryBook that has an exam.
     */
    private void openStory(final BookItem item) {
        if (this.tryOpenPaidBook(item)) {
            return;
        }

        // 查看考试
        if (item instanceof BVStoryBook) {
            if (item.hasExamine()) {
                String examUrl;
                // Teachers and students get exam urls built by different ExamUrlUtils methods.
                if (AppGlobals.session.isTeacher())
                    examUrl = ExamUrlUtils.buildTeacherUrl(item.getExamUrl());
                else
                    examUrl = ExamUrlUtils.buildStudentUrl(item.getExamUrl());
                ExerciseActivity.start(getBaseActivity(), new ExerciseActivity.Parameter(examUrl, eContentType.Exam), (code, data) -> onExerciseResult(item, code, data));
            }
        }

    }

    /**
     * Only RESULT_DONE marks the lesson's exam as done; other results change nothing.
     */
    private static void onExerciseResult(BookItem item, int result, Intent data) {
        switch (result) {
            case ExerciseActivity.RESULT_DONE:
                AppGlobals.examRecords.setExamDone(item.getLessonId(), true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true whenever the item is locked so the caller stops. For the open type, the book's
     * stored paid type picks the NG activator, the Hmketang launcher, the exchange dialog or the
     * generic activator, in that order; other open types go straight to the exchange dialog.
     */
    private boolean tryOpenPaidBook(BookItem item) {
        if (this.isBookLocked(item)) {
            switch (item.getOpenType()) {
                case open:
                    if (PaidBookTypeConstant.likeNGBook(bookData.getPaidBookType())) {
                        NgBookActivator.activate(this.getHostActivity(), item, true, eActiveOrigin.other,true, bookData.getPaidBookType(), (activeSuccess -> onNgBookActivated(activeSuccess)));
                    } else if ("Hmketang_Book".equals(bookData.getPaidBookType())) {
                        HmBookLauncher.open(this.getHostActivity(), item, true, eActiveOrigin.other,true, (this::onHmBookActivated));
                    } else if (isPaidBookType()) {
                        this.showExchangeDialog(item);
                    } else {
                        BookActivator.activate(this.getHostActivity(), item, true, eActiveOrigin.other, paidBookType,(this::onBookActivated));
                    }
                    break;
                default:
                    this.showExchangeDialog(item);
                    break;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The three activation callbacks behave the same: on success the book is reloaded through
     * loadPaper, so the preview can show the unlocked content.
     */
    private void onNgBookActivated(boolean activeSuccess) {
        if (activeSuccess) {
            loadPaper();
        }
    }

    private void onHmBookActivated(boolean activeSuccess) {
        if (activeSuccess) {
            loadPaper();
        }
    }

    private void onBookActivated(boolean activeSuccess) {
        if (activeSuccess) {
            loadPaper();
        }
    }

    private boolean isBookLocked(BookItem item) {
        return item.isLocked();
    }

    /**
     * useCache is false so the book is loaded again after an unlock rather than from the copy that
     * was still locked.
     */
    private void loadPaper() {
        Paper paper = new Paper();
        paper.contentId = this.mediaId;
        paper.mediaId = this.mediaId;
        paper.contentType = eContentType.EduBook;
        paper.useCache = false;
        this.loadBookForPaper(paper, (success, result) -> onPaperLoaded(success, result));
    }

    /**
     * On success only the preview is refreshed, and only if it has been created.
     */
    private void onPaperLoaded(boolean success, BookInfo result) {
        if (!success) {
            ToastUtil.makeText(hostContext, h.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
        } else if (previewSubview != null) {
            previewSubview.refresh();
        }
    }

    /**
     * A null paper finishes the activity; a book with no local record gets a fresh record for the
     * current user, as in openBook.
     */
    private void loadBookForPaper(final Paper paper, final DownloadListener<BookInfo> listener) {
        if (paper == null) {
            this.finish();
        } else {
            BookInfo detail = AppGlobals.bookManager.getBook(paper.mediaId);
            if (detail == null) {
                BookRow newDetail = new BookRow();
                newDetail.userId = AppGlobals.session.user.userId;
                newDetail.mediaId = paper.mediaId;
                detail = new BookInfo(newDetail, paper.mediaId);
            }

            AppGlobals.bookManager.loadBook(detail, paper.useCache, this, listener);
        }
    }

    private void showExchangeDialog(final BookItem item) {
        BookActivator.showExchangeDialog(this.getHostActivity(), true, (view -> exchangeCode(item, view)));
    }

    /**
     * The paper carries the item's open type so the exchange screen knows which content the code
     * unlocks.
     */
    private void exchangeCode(BookItem item, View view) {
        Paper paper = new Paper();
        paper.contentId = mediaId;
        paper.contentType = eContentType.EduBook;
        paper.openType = item.getOpenType();
        ExchangeCodeActivity_V2.start(this.hostContext, paper, eActiveOrigin.other, (this::onExchangeFinished));
    }

    private void onExchangeFinished(boolean success) {
        if (success) {
            this.loadPaper();
        }
    }

    /**
     * True when the launch paid type matches any of the four listed kinds; tryOpenPaidBook sends
     * these books to the exchange dialog.
     */
    private boolean isPaidBookType() {
        return PaidBookTypeConstant.isAttainmentType(paidBookType) || PaidBookTypeConstant.isAmuseLearn(paidBookType)
                || PaidBookTypeConstant.isLoveWordSyncClassroom2C(paidBookType) || PaidBookTypeConstant.isLoveWithWordbook(paidBookType);
    }


    /**
     * Created once; the full-screen holder is made first because the preview is built around it.
     */
    private void ensurePreviewSubview() {
        if (previewSubview == null) {
            ensureFullScreenHolder();
            previewSubview = new PreviewSubview(getHostActivity(), bookData.getBookType(),lessonSubviewHolder,this);

        }
    }

    /**
     * A new AudioPlayerHelper is made on every call, while the lesson subview is made once; every
     * call ends by putting the lesson subview in the player area.
     */
    private void ensureLessonSubview() {
        audioController = new AudioPlayerHelper(getHostActivity(), false);
        if (lessonSubview == null) {

            ensureFullScreenHolder();
            lessonSubview = new LessonSubviewView(getHostActivity(), lessonSubviewHolder,this);

            lessonSubview.setPlayerCallback(this);


        }
        switchSubview(eTabSubview.LessonSubview);
    }


    /**
     * Shared by the preview and lesson subviews and created once; its back and full-screen buttons
     * drive the full-screen methods below.
     */
    private AssignSerialTaskView lessonSubviewHolder;//控制视频全屏的

    private void ensureFullScreenHolder() {
        if (lessonSubviewHolder == null) {

            // The button listeners are set only on the first creation, and only for buttons the
            // holder returns.
            lessonSubviewHolder = new AssignSerialTaskView(getHostActivity(),menuContainer);


            final View backView = lessonSubviewHolder.getBackView();
            final ImageView ivFullScreen = lessonSubviewHolder.getFullScreenButton();


            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitFullScreen();

                    }
                });
            }

            if (ivFullScreen != null) {
                ivFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A single-page lesson in portrait only animates the motion layout to the
                        // full-screen state, with no rotation. Every other case goes through
                        // toggleFullScreen, which rotates, or moves the layout back from a full
                        // screen entered without rotation.
                        if (currentSubview == lessonSubview && lessonSubview.getPageController().getPageCount() == 1 && fullScreenType == FullScreenType.CLOSE) {
                            transitionFullScreen(ivFullScreen);

                        } else {
                            toggleFullScreen(ivFullScreen);

                        }

                    }
                });

            }

        }
    }

    /**
     * Flips the state first, then acts on the new state. Going to OPEN sets progress 1 and asks
     * for landscape, and onConfigurationChanged later sets OPEN and progress 1 again. Going to
     * CLOSE animates back when the requested orientation is not landscape, which means full screen
     * was entered without rotation; otherwise it asks for portrait and onConfigurationChanged sets
     * progress 0.
     */
    private void toggleFullScreen(ImageView ivFullScreen) {

        updateFullScreenState(ivFullScreen);
        BaseActivity activity = getHostActivity();
        if (activity instanceof Activity) {
            if (fullScreenType == FullScreenType.CLOSE) {
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    autoMotionLayout.transitionToStart();
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                autoMotionLayout.setProgress(1f);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        }

    }

    /**
     * Swaps OPEN and CLOSE and shows the icon for the new state; with a null button only the state
     * changes.
     */
    private void updateFullScreenState(ImageView ivFullScreen) {
        if (fullScreenType == FullScreenType.OPEN) {
            fullScreenType = FullScreenType.CLOSE;
            if (ivFullScreen != null)
                ivFullScreen.setImageResource(R.drawable.ic_full_screen);
        } else if (fullScreenType == FullScreenType.CLOSE) {
            fullScreenType = FullScreenType.OPEN;
            if (ivFullScreen != null)
                ivFullScreen.setImageResource(R.drawable.ic_cancel_full_screen);

        }

    }

    /**
     * Full screen without rotation: the layout animates to its end or start state and the
     * orientation is left as it is.
     */
    private void transitionFullScreen(ImageView ivFullScreen) {
        updateFullScreenState(ivFullScreen);
        if (fullScreenType == FullScreenType.CLOSE) {
            autoMotionLayout.transitionToStart();
        } else {
            autoMotionLayout.transitionToEnd();

        }
    }


    /**
     * In full screen, back moves the layout to its start and drops to portrait, so a full screen
     * entered without rotation closes too. Otherwise back closes the activity.
     */
    private void exitFullScreen() {
        // The button is fetched so its icon can be reset; it stays null when the holder was never
        // made.
        ImageView ivFullScreen = null;
        if (lessonSubviewHolder != null) {
            ivFullScreen = lessonSubviewHolder.getFullScreenButton();
        }

        if (fullScreenType == FullScreenType.OPEN) {
            fullScreenType = FullScreenType.CLOSE;

            if (ivFullScreen != null)
                ivFullScreen.setImageResource(R.drawable.ic_full_screen);
            autoMotionLayout.transitionToStart();
            getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            getHostActivity().finish();
        }
    }


    /**
     * An empty lesson id sends no query.
     */
    private void loadLessonStatus(String lessonId) {
        if (!TextUtils.isEmpty(lessonId)) {
            ServiceManager.lessonService.queryLessonRecord(lessonId, (result, e) -> onLessonStatusLoaded(result, e));
        }

    }

    private void onLessonStatusLoaded(ServiceResult result, Exception e) {
        BaseActivity host = getHostActivity();
        if (ResponseChecker2.check(host, result, e, h.c(R.string.description_scydjl), false, false)) {
            // A passing check posts event 25 with no payload on the app event bus.
            AppGlobals.appServices.eventBus.post(25, null);
        }
    }

    private void loadEnshrineStatus(String contentId) {
        if (!TextUtils.isEmpty(contentId)) {
            // contentId is captured so the click handler set on success toggles the same content.
            ServiceManager.enshrineService.getEnshrine(contentId, (enshrine, e) -> onEnshrineLoaded(contentId, enshrine, e));
        }

    }

    /**
     * On a passing check the button shows the server's collect state and becomes clickable; on a
     * failing check the whole collect area is hidden.
     */
    private void onEnshrineLoaded(final String contentId, Enshrine enshrine, Exception e) {
        BaseActivity host = getHostActivity();
        if (ResponseChecker2.check(host, enshrine, e, h.c(com.quanevan.tyty.common.R.string.message_tst_collect))) {
            this.collected = enshrine.hasEnshrine;
            h.a(this.likeTextView, this.collected ? R.string.button_ysc : R.string.button_s_cang);
            h.a(this.likeButton, this.collected ? R.drawable.icon_book_collect_s_portrait : R.drawable.icon_book_collect_n_portrait);
            this.likeContainer.setVisibility(View.VISIBLE);
            this.likeContainer.setOnClickListener((view) -> onLikeClicked(contentId, view));
        } else {
            this.likeContainer.setVisibility(View.GONE);
        }

    }

    private void onLikeClicked(String contentId, View view) {
        toggleEnshrine(contentId);
    }

    /**
     * Adding calls the service with mediaId and "0"; removing first goes through
     * bookManager.confirmUncollect, and only its second callback decides, through needCollect,
     * whether removeEnshrine calls the service.
     */
    private void toggleEnshrine(final String contentId) {
        if (!this.collected) {
            ServiceManager.enshrineService.addEnshrine(mediaId, "0", (response, e) -> onEnshrineAdded(response, e));
        } else {
            AppGlobals.bookManager.confirmUncollect(mediaId, false, true, (success, message) -> onCollectCheckDone(success, message),
                    (needCollect) -> removeEnshrine(contentId, needCollect));
        }
    }

    private static void onCollectCheckDone(boolean success, ServiceResult message) {

    }

    /**
     * Only a passing check changes the local state and posts event 114 with true.
     */
    private void onEnshrineAdded(CreateMediaResponse response, Exception e) {
        if (ResponseChecker2.check(this.getHostActivity(), response, e,
                h.c(com.quanevan.tyty.common.R.string.message_tst_collect), true)) {
            this.collected = true;
            h.a(this.likeTextView, R.string.button_ysc);
            h.a(this.likeButton, R.drawable.icon_book_collect_s_portrait);
            AppGlobals.appServices.eventBus.post(114, true);
        }

    }

    /**
     * False means the removal was not confirmed, and nothing is sent.
     */
    private void removeEnshrine(String contentId, boolean confirmed) {
        if (confirmed) {
            ServiceManager.enshrineService.removeEnshrine(contentId, (result, e) -> onEnshrineRemoved(result, e));
        }
    }

    /**
     * Mirrors onEnshrineAdded: only a passing check clears the state and posts event 114 with
     * false.
     */
    private void onEnshrineRemoved(ServiceResult result, Exception e) {
        if (ResponseChecker2.check(getHostActivity(), result, e, h.c(com.quanevan.tyty.common.R.string.button_qxs_cang), true)) {
            collected = false;
            h.a(this.likeTextView, R.string.button_s_cang);
            h.a(this.likeButton, R.drawable.icon_book_collect_n_portrait);
            AppGlobals.appServices.eventBus.post(114, false);
        }
    }

    /**
     * Shows the lesson as one audio page with no step map; Agc lessons take their audio from
     * fromAgcLesson, others from fromLesson.
     */
    private void showAudioBook(final BVStoryBook storyBook) {

        this.ensureLessonSubview();
        ArrayList<PageInfo> items = new ArrayList<>();
        Lesson lesson = storyBook.getLesson();
        AudioInfo audioInfo = lesson.getContentType()==eContentType.Agc?AudioInfo.fromAgcLesson(lesson,true):AudioInfo.fromLesson(lesson,true);

        PicAudioBean audioItem = new PicAudioBean(storyBook.getLesson().getCoverUrl(), audioInfo);
        audioItem.setPageType(1);
        audioItem.setTitle(lesson.getTitle());
        audioItem.setBookTitle(bookData.getTitle());
        // The book photo is only set when its url is not empty.
        if (!TextUtils.isEmpty(bookData.getPhotoUrl())) {
            String photoUrl = bookData.getPhotoUrl();
            audioItem.setPhotoUrl(photoUrl);

        }


        items.add(audioItem);
        this.lessonSubview.setPages(items, null);
        this.lessonSubview.selectPage(0);
    }

    /**
     * A non-null lesson may open the score screen; the catalog is refreshed in any case, and the
     * preview then shows the finished view with the next lesson, or null when none is left.
     */
    private void onStoryCompleted(BVStoryBook storyBook, boolean fromPlayer) {
        if (storyBook != null) {

            ActivityStarterParams params = new ActivityStarterParams();
            params.scoreType = eSCoreType.Play;
            params.contentId = storyBook.getLessonId();
            params.lessonId = storyBook.getLessonId();
            if (storyBook.getLesson() != null)
                params.contentType = storyBook.getContentType();
            else
                params.contentType = eContentType.EduLesson;
            params.autoFinish = false;
            // The score dialog is shown only when the device flag allows it, while ScoreLauncher
            // is started for every lesson that shows a score.
            if (storyBook.isShowScore()) {
                if (DeviceFlags.isScoreDialogEnabled()) {
                    showScoreDialog = (new ScoreDialog(this.getHostActivity()));
                    showScoreDialog.show();
                }
                ScoreLauncher.launch(this.hostContext, params);
            }
        }

        if (this.catalogSubview != null) {
            this.catalogSubview.refresh();
        }

        this.ensurePreviewSubview();
        // The finished lesson is taken before the loop below moves currentStoryBook on to the next
        // one.
        previewSubview.setFinishedStory(currentStoryBook);
        boolean hasNext = false;
        List<CategoryBook> categoryBooks = ((LessonBookData) bookData).getCategoryBooks();

        // Example with categories of 3 and 2 lessons: from (0,2) the first pass tries lesson 3,
        // which is out of range, and the next category gives (1,0). From (1,1) lesson 2 is out of
        // range, the loop ends and nextStoryBook stays null.
        int index = this.categoryBookIndex;

        BVStoryBook nextStoryBook = null;
        // take the story after the current one, or the first story of the next category
        while (index < categoryBooks.size()) {
            CategoryBook categoryBook = categoryBooks.get(index);
            int i = 0;
            // Only the current category starts after the current lesson; later categories start at
            // their first lesson, and an empty category is skipped.
            if (index == this.categoryBookIndex) {
                i = this.storyBookIndex + 1;
            }

            if (i < categoryBook.getStoryCount()) {
                this.categoryBookIndex = index;
                this.storyBookIndex = i;
                nextStoryBook = categoryBook.getStory(i);
                this.currentStoryBook = nextStoryBook;
                hasNext = true;
            }

            if (hasNext) {
                break;
            }
            ++index;

        }

        previewSubview.showFinished(true, nextStoryBook);
        this.switchSubview(eTabSubview.PreviewSubview);
    }


    /**
     * Returns early when the activity is no longer active. The chosen subview must have been
     * created first, by the ensure methods or playVideo; the old one is detached before the new
     * one is attached.
     */
    private void switchSubview(eTabSubview type) {
        if (!this.isActive()) {
            return;
        }
        playerContainer.removeAllViews();
        if (this.currentSubview != null) {
            this.currentSubview.detach();
        }

        switch (type) {
            case VideoSubview:
                this.currentSubview = this.videoSubview;
                break;
            case LessonSubview:
                this.lessonSubview.bindActivity(this.getHostActivity());
                this.currentSubview = this.lessonSubview;
                break;
            case PreviewSubview:
                this.previewSubview.bindActivity(this.getHostActivity());
                this.currentSubview = this.previewSubview;
                break;
            default:
                break;

        }
        this.currentSubview.attachTo(playerContainer);
    }

    /**
     * One page per picture. Agc lessons take the audio at the same index from the lesson's audio
     * list, while other lessons give each page the same lesson audio.
     */
    private void showPictureBook(BVStoryBook storyBook) {
        ArrayList<PageInfo> items = new ArrayList<>();

        List<AudioInfo> agcAudios = AudioInfo.listFromLesson(storyBook.getLesson());
        for (int i = 0; i < storyBook.getPictures().size(); ++i) {
            AudioInfo audioInfo = storyBook.getContentType() == eContentType.Agc ? agcAudios.get(i) : AudioInfo
                    .fromLesson(storyBook.getLesson(), true);
            PageRange range = new PageRange(storyBook.getPictures().size(), i);
            PicAudioBean audio = new PicAudioBean(AppGlobals.fileCache.getPath(storyBook.getPictures().get(i)), audioInfo, String.valueOf(i), range);
            items.add(audio);
            // Each page starts preloading as soon as it is built.
            audio.preload(this.getHostActivity());
        }

        // The lesson subview has to exist before the step is built, because the step is given its
        // content container.
        this.ensureLessonSubview();
        assert this.lessonSubview != null;
        Map steps = new HashMap(2);
        if (storyBook.getPictures() != null) {
            AudioInfo audioInfo = new AudioInfo();

            audioInfo.setAudio(storyBook.getAudio());
            audioInfo.setAudioTimes(storyBook.getAudioTimes());

            Object audioStep;
            if (storyBook.getAgcAudioItems() != null && storyBook.getAgcAudioItems().size() > 0) {
                // One step object serves every page: AgcPicAudio when the lesson has Agc audio
                // items, else a PicAudioStep spanning all pictures with the book-level audio,
                // times and point reads.
                audioStep = new AgcPicAudio(this.lessonSubview.getContentContainer(), storyBook.getAgcAudioItems(), this);
            } else {
                audioStep = new PicAudioStep(this.lessonSubview.getContentContainer(), 0, storyBook.getPictures().size(),
                        audioInfo,
                        storyBook.getPagePointReads(),
                        this, this, true);
            }

            // Steps are keyed by the same page ids as the pages. With 3 pictures, keys "0", "1"
            // and "2" all map to the one step.
            for (int j = 0; j < storyBook.getPictures().size(); ++j) {
                steps.put(String.valueOf(j), audioStep);
            }
        }

        this.lessonSubview.setPages(items, steps);
        initLessonSubview(this.lessonSubview);
    }

    /**
     * Selects page 0 and shows the lesson subview's menu bar.
     */
    private void initLessonSubview(LessonSubviewView subview) {
        subview.selectPage(0);
        lessonSubview.getMenuBar().show();
    }


    @Override
    public String onLessonRequested() {
        this.onStoryCompleted(this.currentStoryBook, false);
        return null;
    }


    /**
     * Nothing happens when the download helper refuses to begin for this lesson. Each later path
     * ends the download again, on refusal by the async helper or after the story download.
     */
    private void openStoryBook(final BVStoryBook storyBook, final PreviewSubview.eOpenType type) {
        if (!AppGlobals.env.downloadHelper.beginDownload(storyBook)) {
            return;
        }
        final eBVShowType showType = storyBook.defaultShowType();
        AsyncUtil.helper.run(this.hostContext, new BooleanCallback() {
            @Override
            public void onFinish(boolean successed) {
                if (!successed) {
                    AppGlobals.env.downloadHelper.endDownload(storyBook);
                    ToastUtil.makeText(BookViewPortActivity.this.hostContext, h.c(com.quanevan.tyty.common.R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                } else {
                    final BookLoadingProgress progress = new BookLoadingProgress(hostContext);
                    progress.show();
                    BookViewPortActivity.this.downloadStory(storyBook, showType, progress.getProgressCallback(), new DownloadListener<SShow>() {
                        @Override
                        public void onFinish(boolean success, SShow result) {
                            AppGlobals.env.downloadHelper.endDownload(storyBook);
                            progress.dismiss();

                            // The progress is dismissed first, but pages are not built once the
                            // activity is no longer active.
                            if (!isActive()) {
                                return;
                            }

                            if (success) {
                                // The audio open type always shows a single audio page; other
                                // types prefer pictures, fall back to audio, and show nothing when
                                // the lesson has neither.
                                switch (type) {
                                    case audio:
                                        showAudioBook(storyBook);
                                        break;
                                    default:

                                        if (storyBook.hasPictures()) {
                                            showPictureBook(storyBook);
                                        } else if (storyBook.hasAudio()) {
                                            showAudioBook(storyBook);
                                        }
                                        break;
                                }
                            } else {
                                ToastUtil.makeText(BookViewPortActivity.this, h.c(R.string.message_tst_book_open_fail_try_later), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * A new VideoSubview is made for each video and opens in full screen when fullScreenType is
     * OPEN; when playback completes, onStoryCompleted runs with fromPlayer true.
     */
    private void playVideo(final BVStoryBook storyBook) {
        this.playerContainer.removeAllViews();
        VideoParams params = new VideoParams();
        params.title = storyBook.getTitle();
        params.videoUrl = storyBook.getVideoUrl();
        params.lessonId = storyBook.getLessonId();
        params.autoPlay = true;
        params.showTitle = true;
        params.showFullScreen = true;
        params.loop = false;
        params.fullScreen = fullScreenType == FullScreenType.OPEN;
        params.recordProgress = false;
        if (storyBook instanceof BVStoryBook) {
            params.contentType = storyBook.getContentType();
            params.parameter = storyBook.asParameter();
        }
        this.videoSubview = new VideoSubview(this.getHostActivity(), params);
        videoSubview.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                BookViewPortActivity.this.onStoryCompleted(storyBook, true);
            }
        });
        this.switchSubview(eTabSubview.VideoSubview);
        this.videoSubview.play(true);
    }

    /**
     * Waits on a group for the lesson download and, for an explainable lesson in Play mode, also
     * for its show. Online, the show is downloaded; offline, a local EduShow audio row is used
     * when found. The listener gets the group's result and the show, which can be null.
     */
    private void downloadStory(final BookItem story, final eBVShowType showType, final ProgressCallback progressCallback, final DownloadListener<SShow> listener) {
        final AsyncCallbackGroup group = new AsyncCallbackGroup("downloadStory");
        final ResultHolder<SShow> holder = new ResultHolder<>();
        if (story instanceof ExplainableBook && showType == eBVShowType.Play) {
            if (AppGlobals.env.isOnline()) {
                final BooleanCallback waitShow = group.addWait("waitShow");
                AppGlobals.lessonRepository.downloadShow(story.getLessonId(), ((ExplainableBook) story).getContentType(), progressCallback, new DownloadListener<SShow>() {
                    @Override
                    public void onFinish(boolean success, SShow result) {
                        holder.set(result);
                        // The show wait always reports true, so only the lesson download decides
                        // whether the group succeeds.
                        waitShow.onFinish(true);
                    }
                });
            } else {
                LessonAudioRow localAudioInfo = AppGlobals.lessonRepository.findLessonAudio(eLessonAudioType.EduShow, ((ExplainableBook) story).getExplainationId());
                if (localAudioInfo != null) {
                    holder.set(localAudioInfo.toShow());
                }
            }
        }

        final BooleanCallback storyWait = group.addWait("waitStory");
        // The dubbing-video flag depends on the book type, not on the lesson.
        story.downloadStroy(this.bookData.getBookType() == eBookType.dubbing_video, eLoadStoryType.lessonRecord, progressCallback, new DownloadListener<BookItem>() {
            @Override
            public void onFinish(boolean success, BookItem result) {
                storyWait.onFinish(success);
            }


        });
        group.whenAllDone(new BooleanCallback() {
            @Override
            public void onFinish(boolean successed) {
                // The result is passed on through AppGlobals.appServices.handler rather than on the
                // thread that finished the group.
                AppGlobals.appServices.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(successed, holder.value);
                    }
                });
            }
        });
    }

    @Override
    public void onAudioReady() {
    }

    @Override
    public void onStepBack() {
    }

    @Override
    public void onStepForward() {
    }

    @Override
    public void onStepReset() {
    }

    @Override
    public void onStepFinished() {
    }

    @Override
    public void onStepStarted() {
    }

    @Override
    public void onStepPaused() {
    }

    /**
     * Null until ensureLessonSubview has run once.
     */
    @Override
    public AudioPlayerHelper getAudioPlayerHelper() {
        return audioController;
    }

    @Override
    public void onFullScreenRequested() {
        // Requests from subviews pass no button, so only the state flips and the layout animates.
        transitionFullScreen(null);
    }

    @Override
    public FullScreenType getFullScreenType() {
        return fullScreenType;
    }

    @Override
    public void onBackFromFullScreen() {
        exitFullScreen();
    }

    @Override
    public boolean isStepFinished() {
        // Always false, whatever state the steps are in.
        return false;
    }

    /**
     * The photo-show calls are passed on to photoShowHelper; content start is reported only once a
     * lesson is current.
     */
    @Override
    public void setPhotoShowPlaying(boolean clear) {
        photoShowHelper.setPlaying(clear);
    }

    @Override
    public void setPhotoShowPaused(boolean clear) {
        photoShowHelper.setPaused(clear);
    }

    @Override
    public void notifyContentStart() {
        if (currentStoryBook != null)
            photoShowHelper.startContent(currentStoryBook.getContentId(), currentStoryBook.getContentType());
    }

    @Override
    public void onProgressChanged(long pageSecs) {
        photoShowHelper.updateProgress(pageSecs);
    }

    @Override
    public void onPause() {

        if (previewSubview != null) previewSubview.pause();
        if (videoSubview != null) videoSubview.pause();
        if (lessonSubview != null) lessonSubview.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // KEY_CLEAR is posted before the current subview is detached and the score dialog is
        // dismissed.
        AppGlobals.appServices.eventBus.post(EventKeys.KEY_CLEAR, null);
        if (currentSubview != null) {
            currentSubview.detach();
            currentSubview = null;
        }
        if (showScoreDialog != null)
            showScoreDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onLessonClick(BVStoryBook bookOpened) {
        showPreview(bookOpened);
    }

    @Override
    public void onExamClick(BVStoryBook storyBook) {

        // An exam click passes through the locked-book check before any exercise opens.
        this.openStory(storyBook);
    }

    @Override
    public LessonSubviewView.LessonSubviewListener getSubviewListener() {
        return this;
    }


    /**
     * Names the three subviews switchSubview can put in the player area.
     */
    enum eTabSubview {
        PreviewSubview,
        LessonSubview,
        VideoSubview;

    }


}
