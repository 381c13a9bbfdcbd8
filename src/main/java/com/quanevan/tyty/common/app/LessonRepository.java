/*
 * Keeps lesson audio rows in memory and answers show downloads from them without a network call. A
 * row's key is the audio type's string form followed directly by the id, and the listener is
 * called synchronously, before downloadShow returns.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.common.downloader.DownloadListener;
import com.quanevan.common.progress.ProgressCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SShow;
import com.quanevan.tyty.common.provider.table.LessonAudioRow;
import com.quanevan.tyty.common.provider.table.eLessonAudioType;

import java.util.HashMap;
import java.util.Map;

/**
 * The lessons' explanations kept on the device.
 */
public class LessonRepository {

    private final Map<String, LessonAudioRow> audios = new HashMap<>();

    public LessonAudioRow findLessonAudio(eLessonAudioType type, String id) {
        return audios.get(type + id);
    }

    /** An explanation that is kept; the server offers none to download. */
    public void downloadShow(String lessonId, eContentType type, ProgressCallback progress, DownloadListener<SShow> listener) {
        LessonAudioRow row = findLessonAudio(eLessonAudioType.EduShow, lessonId);
        // Progress and content type are not used; a missing row reports failure with a null show,
        // and a found row reports success with its converted show.
        listener.onFinish(row != null, row == null ? null : row.toShow());
    }
}
