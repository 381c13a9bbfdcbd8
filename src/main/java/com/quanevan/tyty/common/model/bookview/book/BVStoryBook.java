/*
 * One lesson, both as a catalog row of item type 1 and as the data its players read. A share fills
 * only its media id and title. BookInfo sets its place in the catalog through place and, when a
 * lesson comes again in a fresh response, copies the fresh lock state, read flag and media into
 * the object already shown through takeFrom. downloadStroy finishes at once from the media the
 * object already holds, with no network request.
 */
package com.quanevan.tyty.common.model.bookview.book;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.common.downloader.DownloadListener;
import com.quanevan.common.progress.ProgressCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;

import java.util.List;
import java.util.ArrayList;

/**
 * A lesson (story) of a book as the catalog and the players show it. A locked lesson comes
 * from the server without its media.
 */
public class BVStoryBook extends BookItem implements MultiItemEntity {

    private String lessonId;
    private String title;
    private boolean locked;
    /**
     * Starts as open; nothing in this class changes it.
     */
    private eOpenType openType = eOpenType.open;
    private boolean examine;
    private boolean hasExamine;
    private String examUrl;
    private boolean readed;
    private boolean showScore;
    private eContentType contentType;
    /**
     * Package-visible so that Lesson can read the cover without a getter.
     */
    String coverUrl;
    private String videoUrl;
    private String videoSecond;
    private String audio;
    private String audioSecond;
    private List<Long> audioTimes;
    private List<String> pictures;
    private boolean userRecord;
    /**
     * Marked transient, so Java serialization skips these four; they are set here, by
     * downloadStroy and place.
     */
    private transient boolean downloaded;
    private transient int categoryIndex;
    private transient int storyIndex;
    private transient boolean last;

    /**
     * Leaves every field at its default, with openType open.
     */
    BVStoryBook() {
    }

    /** The story of a shared book, before its lessons are loaded. */
    public BVStoryBook(SShare share) {
        lessonId = share.mediaId;
        title = share.title;
    }

    /**
     * categoryIndex and storyIndex are zero-based; last marks the final lesson of its unit. In a
     * unit of three lessons, the third gets storyIndex 2 and last true.
     */
    void place(int categoryIndex, int storyIndex, boolean last) {
        this.categoryIndex = categoryIndex;
        this.storyIndex = storyIndex;
        this.last = last;
    }

    /**
     * Copies only the lock state, read flag, video, audio and pictures; the title, exam data,
     * place and downloaded flag of this object stay as they were.
     */
    void takeFrom(BVStoryBook fresh) {
        locked = fresh.locked;
        readed = fresh.readed;
        videoUrl = fresh.videoUrl;
        audio = fresh.audio;
        pictures = fresh.pictures;
    }

    @Override
    public int getItemType() {
        // 1 marks a lesson row, and BVUnitItem uses 0 for unit rows, so an adapter can tell the
        // two apart.
        return 1;
    }

    @Override
    public String getLessonId() {
        return lessonId;
    }

    public String getContentId() {
        return lessonId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public eOpenType getOpenType() {
        return openType;
    }

    public boolean isExamine() {
        return examine;
    }

    @Override
    public boolean hasExamine() {
        return hasExamine;
    }

    @Override
    public String getExamUrl() {
        return examUrl;
    }

    public boolean isReaded() {
        return readed;
    }

    public boolean isFirst() {
        // Derived from the index in the unit, so a lesson that was never placed also counts as
        // first.
        return storyIndex == 0;
    }

    public boolean isLast() {
        return last;
    }

    public int getCategoryBookIndex() {
        return categoryIndex;
    }

    public int getStoryBookIndex() {
        return storyIndex;
    }

    public boolean isShowScore() {
        return showScore;
    }

    public eContentType getContentType() {
        // A missing content type reads as a lesson, so this never returns null.
        return contentType == null ? eContentType.EduLesson : contentType;
    }

    public Lesson getLesson() {
        // Each call wraps this object in a new Lesson that reads through to it, so later updates
        // show through.
        return new Lesson(this);
    }

    public boolean hasVideo() {
        // TextUtils.isEmpty treats null and the empty string alike as no video.
        return !TextUtils.isEmpty(videoUrl);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoSecond() {
        return videoSecond;
    }

    public boolean hasAudio() {
        return !TextUtils.isEmpty(audio);
    }

    public String getAudio() {
        return audio;
    }

    public String getAudioSecond() {
        return audioSecond;
    }

    public List<Long> getAudioTimes() {
        return audioTimes;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean canUserRecord() {
        return userRecord;
    }

    public boolean hasPictures() {
        // An empty list counts as no pictures, the same as null.
        return pictures != null && !pictures.isEmpty();
    }

    public List<String> getPictures() {
        return pictures;
    }

    public List<Object> getAgcAudioItems() {
        return null;
    }

    public List<Object> getPagePointReads() {
        return null;
    }

    public eBVShowType defaultShowType() {
        // A lesson with a video opens in Play, and any other in Read, whatever audio or pictures
        // it has.
        return hasVideo() ? eBVShowType.Play : eBVShowType.Read;
    }

    /** The lesson as the players pass it on: its id and title. */
    public String asParameter() {
        // Values are joined without encoding, so for id 7 and title Cat the result is
        // lessonId=7&title=Cat.
        return "lessonId=" + lessonId + "&title=" + title;
    }

    /** A lesson's media comes with it; a locked lesson has none to fetch. */
    @Override
    public void downloadStroy(boolean firstFlag, eLoadStoryType type, ProgressCallback progress, DownloadListener<BookItem> listener) {
        // Ready means unlocked with at least one kind of media; a locked lesson or one with none
        // fails, progress is not touched and downloaded keeps its value.
        boolean ready = !locked && (hasVideo() || hasAudio() || hasPictures());
        if (ready) {
            downloaded = true;
            // A ready lesson reports 100 at once, so progress must not be null on this path.
            progress.onProgress(100);
        }
        // The listener always hears back, synchronously, with this object.
        listener.onFinish(ready, this);
    }

}
