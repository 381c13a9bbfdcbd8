/*
 * Stand-in for the devices that make a picture (camera or gallery picker) and an audio recording:
 * it hands out what a test or a run has fed it, in order; with nothing fed, nothing is captured.
 */
package com.quanevan.tyty.common.media;

import java.util.ArrayDeque;
import java.util.Deque;

public final class MediaCapture {

    public interface Callback {
        void onCaptured(byte[] data, String fileName);
    }

    private static final Deque<byte[]> pictures = new ArrayDeque<>();
    private static final Deque<byte[]> recordings = new ArrayDeque<>();

    private MediaCapture() {
    }

    public static void feedPicture(byte[] data) {
        pictures.add(data);
    }

    public static void feedRecording(byte[] data) {
        recordings.add(data);
    }

    public static void pickPicture(Callback callback) {
        byte[] data = pictures.poll();
        if (data != null) {
            callback.onCaptured(data, "picture.png");
        }
    }

    public static void recordAudio(Callback callback) {
        byte[] data = recordings.poll();
        if (data != null) {
            callback.onCaptured(data, "recording.m4a");
        }
    }
}
