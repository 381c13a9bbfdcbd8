/*
 * Tests the metronome screen without a server, moving the paused main looper clock by fixed
 * amounts to check beats, the count shown and the audio played. open builds one instance only to
 * call the static start, then builds the screen under test from the intent that start produced. A
 * ShadowAudioTrack listener counts each delivery of audio data as one click.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MetronomeActivtyTest {

    private ActivityController<MetronomeActivty> open() {
        // This instance only serves as the context for start; the intent it records carries
        // whatever start adds.
        MetronomeActivty host = Robolectric.buildActivity(MetronomeActivty.class).setup().get();
        MetronomeActivty.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MetronomeActivty.class, intent).setup();
    }

    private static void idle(long ms) {
        // Advances the looper clock by ms and runs the tasks that fall due; idle(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void beatsAtTheTempoSetAndStopsOnPauseAndBack() {
        ActivityController<MetronomeActivty> controller = open();
        MetronomeActivty activity = controller.get();
        TextView beat = activity.findViewById(R.id.metronome_beat);
        Button toggle = activity.findViewById(R.id.metronome_toggle);
        SeekBar tempo = activity.findViewById(R.id.metronome_tempo);

        // The bpm label is checked at a high progress before the tempo is set for the timing
        // checks.
        tempo.setProgress(500);
        assertEquals("208 拍/分", ((TextView) activity.findViewById(R.id.metronome_bpm)).getText().toString());
        // At this setting beats are expected every 500 ms: clicks at 0, 500, 1000, 1500 and 2000
        // ms make 5, and the count shown runs 1 to 4, wrapping back to 1 at 2000 ms.
        tempo.setProgress(120);
        int[] clicks = new int[1];
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> clicks[0]++);
        toggle.performClick();
        idle(0);
        assertEquals("1", beat.getText().toString());
        assertEquals(1, clicks[0]);
        idle(250);
        assertEquals("1", beat.getText().toString());
        idle(250);
        assertEquals("2", beat.getText().toString());
        idle(1500);
        assertEquals("1", beat.getText().toString());
        assertEquals(5, clicks[0]);

        // Pausing stops the beat: no click comes in the next 2000 ms, the count goes blank and the
        // toggle shows its start label again.
        controller.pause();
        idle(2000);
        assertEquals(5, clicks[0]);
        assertEquals("", beat.getText().toString());
        assertEquals("开始", toggle.getText().toString());
        // Resuming alone does not restart the beat; the toggle is clicked again, the count
        // restarts at 1 and reaches 2 after 500 ms.
        controller.resume();

        toggle.performClick();
        idle(500);
        assertEquals("2", beat.getText().toString());
        // Back stops the beat and finishes the screen.
        activity.onBackPressed();
        idle(2000);
        assertEquals("", beat.getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerBackStopsAndFinishes() {
        MetronomeActivty activity = open().get();
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.header_back)).getDrawable());
        assertEquals("节拍器", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.header_titles)).getChildAt(0)).getText().toString());
        activity.findViewById(R.id.metronome_toggle).performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        // The header back button acts like back: the beat stops and the screen finishes.
        activity.findViewById(R.id.header_back).performClick();
        idle(3000);
        assertEquals("", ((TextView) activity.findViewById(R.id.metronome_beat)).getText().toString());
        assertTrue(activity.isFinishing());
    }
}
