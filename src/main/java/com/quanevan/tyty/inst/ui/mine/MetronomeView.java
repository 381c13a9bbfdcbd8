/*
 * Builds a tempo panel from a layout and, while running, drives a main-thread Handler that at each
 * beat shows the beat's number within the bar and writes one of two prebuilt click buffers into a
 * streaming AudioTrack. The slider writes bpm, and beatTask reads it again for each interval, so a
 * tempo change applies from the next beat. start() and stop() own the AudioTrack: start makes and
 * plays it, and stop pauses, flushes and releases it. onBeat therefore relies on running between
 * the two.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import solid.ren.skinlibrary.b.h;

/**
 * Metronome: a tempo set with a slider, a beat shown and a click played every 60000 / BPM ms
 * while running. The first beat of each bar of four is accented.
 */
public class MetronomeView {

    /**
     * Bounds of the slider and of the clamp in its listener: 60000 / 208 gives 288 ms between
     * beats, and 60000 / 40 gives 1500 ms.
     */
    public static final int MIN_BPM = 40;
    public static final int MAX_BPM = 208;
    private static final int BEATS_PER_BAR = 4;
    private static final int SAMPLE_RATE = 44100;
    /**
     * At 44100 Hz a click lasts 44100 * 30 / 1000 = 1323 samples, which is 2646 bytes of 16-bit
     * PCM.
     */
    private static final int CLICK_MS = 30;

    private final Context context;
    private final View rootView;
    private final TextView bpmText;
    private final TextView beatText;
    private final Button toggleButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both clicks are rendered once, when the view is made. 1760 Hz is an octave above the plain
     * 880 Hz click.
     */
    private final byte[] accentClick = tone(1760);
    private final byte[] click = tone(880);

    private int bpm = 90;
    private int beat;
    /**
     * Uptime in ms at which the next beat is due. It is advanced by a fixed interval rather than
     * read from the clock again, so one late callback does not push later beats back.
     */
    private long nextBeatAt;
    private boolean running;
    private AudioTrack track;

    /**
     * Plays the current beat, then reposts itself at an absolute uptime. Example: at 90 BPM,
     * integer division gives 60000 / 90 = 666 ms, so beats fall 0, 666 and 1332 ms after start.
     */
    private final Runnable beatTask = new Runnable() {
        @Override
        public void run() {
            onBeat();
            nextBeatAt += 60000L / bpm;
            handler.postAtTime(this, nextBeatAt);
        }
    };

    public MetronomeView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_metronome, null);
        bpmText = rootView.findViewById(R.id.metronome_bpm);
        beatText = rootView.findViewById(R.id.metronome_beat);
        toggleButton = rootView.findViewById(R.id.metronome_toggle);
        SeekBar tempoBar = rootView.findViewById(R.id.metronome_tempo);
        tempoBar.setMin(MIN_BPM);
        tempoBar.setMax(MAX_BPM);
        tempoBar.setProgress(bpm);
        tempoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Clamping keeps bpm between 40 and 208 whatever progress the slider reports,
                // which also keeps the divisor in beatTask above zero.
                bpm = Math.max(MIN_BPM, Math.min(MAX_BPM, progress));
                showBpm();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    stop();
                } else {
                    start();
                }
            }
        });
        showBpm();
        toggleButton.setText(h.c(R.string.metronome_start));
    }

    public void attachTo(ViewGroup container) {
        container.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns early when already running, so a second call makes no second track and does not post
     * the task twice.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Resets the count so that the first beat after each start is the accented one.
        beat = 0;
        track = newTrack();
        track.play();
        toggleButton.setText(h.c(R.string.metronome_stop));
        // The first beat is due now. post runs it at once, and beatTask then adds one interval to
        // this base.
        nextBeatAt = SystemClock.uptimeMillis();
        handler.post(beatTask);
    }

    /** Stops at once: no further beat is scheduled and the click is silenced. */
    public void stop() {
        // Removing callbacks comes before the running check, so a pending beat is cleared even
        // when the flag is already false.
        handler.removeCallbacks(beatTask);
        if (!running) {
            return;
        }
        running = false;
        // Pause and flush drop click samples still queued, so the sound stops at once rather than
        // after the buffer drains. Release frees the track, and null marks that none is held.
        track.pause();
        track.flush();
        track.release();
        track = null;
        beatText.setText("");
        toggleButton.setText(h.c(R.string.metronome_start));
    }

    private void onBeat() {
        // inBar cycles from 0 to 3 while beat counts up from 0 since start. For example, beat 5
        // gives 5 % 4 = 1, shown as "2" with the plain colour and the plain click.
        int inBar = beat % BEATS_PER_BAR;
        beat++;
        beatText.setText(String.valueOf(inBar + 1));
        beatText.setTextColor(h.a(inBar == 0 ? R.color.metronome_accent : R.color.metronome_beat));
        byte[] samples = inBar == 0 ? accentClick : click;
        // The non-blocking write returns at once instead of waiting on the audio buffer, queuing
        // only what fits.
        track.write(ByteBuffer.wrap(samples), samples.length, AudioTrack.WRITE_NON_BLOCKING);
    }

    private void showBpm() {
        bpmText.setText(context.getString(R.string.metronome_bpm, bpm));
    }

    /**
     * Streams 16-bit mono PCM at 44100 Hz into a buffer the size of two clicks, 5292 bytes.
     */
    private AudioTrack newTrack() {
        return new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(click.length * 2)
                .build();
    }

    /** A short sine burst that fades out, so that the click has no crack at its end. */
    private static byte[] tone(double frequency) {
        // 1323 samples for 30 ms at 44100 Hz.
        int count = SAMPLE_RATE * CLICK_MS / 1000;
        ByteBuffer samples = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < count; i++) {
            // fade falls linearly from 1 at the first sample to 1/1323 at the last.
            double fade = 1.0 - (double) i / count;
            // The peak is 0.8 * 32767, about 26213, which leaves headroom below full scale. The
            // buffer's little-endian order stores each short low byte first.
            samples.putShort((short) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * fade * Short.MAX_VALUE * 0.8));
        }
        return samples.array();
    }
}
