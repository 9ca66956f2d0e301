package com.fenrivan.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.media.RecordButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;

/** Hold-to-talk: a press of two seconds or more leaves a voice file for the message. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

    private static MotionEvent event(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    @Test
    public void aLongPressGivesTheVoiceFileAndItsLength() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = Files.createTempDirectory("voice").toFile();
        String path = new File(dir, "v1").getPath();
        final String[] recorded = new String[1];
        final int[] seconds = new int[1];
        RecordButton button = new RecordButton(screen);
        button.setSavePath(path);
        button.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int recordTime) {
                recorded[0] = audioPath;
                seconds[0] = recordTime;
            }
        });

        // the microphone: silence, delivered in real time as a device's does (8 kHz, 16-bit)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        button.onTouchEvent(event(MotionEvent.ACTION_DOWN));
        Thread.sleep(2100);
        button.onTouchEvent(event(MotionEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(path + ".mp3", recorded[0]);
        assertTrue(seconds[0] >= 2);
        File voice = new File(path + ".mp3");
        assertTrue(voice.length() > 44 && voice.length() < 100000);
        assertEquals("RIFF", new String(Files.readAllBytes(voice.toPath()), 0, 4, "US-ASCII"));
        assertFalse(new File(path + ".wav").exists());
        ShadowAudioRecord.clearSource();
        voice.delete();
        dir.delete();
    }
}
