package com.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenrivan.followup.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import lame.Mp3Encoder;

/**
 * 录音: 16-bit mono PCM from the microphone into a .wav file, converted to .mp3 when stopped.
 */
public class AudioRecorder2Mp3Util {
    /** cleanFile flags */
    private static final int RAW = 1;
    private static final int MP3 = 2;

    private static final int RATE = 8000;
    private static final int HEADER = 44;

    private final String rawPath;
    private final String mp3Path;
    private AudioRecord recorder;
    private Thread writer;
    private volatile boolean recording;

    public AudioRecorder2Mp3Util(String rawPath, String mp3Path) {
        this.rawPath = rawPath;
        this.mp3Path = mp3Path;
    }

    public void startRecording() {
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        final byte[] buffer = new byte[size];
        recorder.startRecording();
        recording = true;
        writer = new Thread() {
            @Override
            public void run() {
                try (RandomAccessFile out = new RandomAccessFile(rawPath, "rw")) {
                    out.setLength(0);
                    out.write(new byte[HEADER]);
                    while (recording) {
                        int n = recorder.read(buffer, 0, buffer.length);
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                    }
                    writeHeader(out, (int) out.length() - HEADER);
                } catch (IOException e) {
                    LogUtils.e("record failed: " + e.getMessage());
                }
            }
        };
        writer.start();
    }

    /**
     * Ends the take and writes the .mp3; a second call does nothing.
     */
    public void stopRecordingAndConvertFile() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            writer.join();
            recorder.stop();
            Mp3Encoder.encode(rawPath, mp3Path);
        } catch (InterruptedException | IOException e) {
            LogUtils.e("convert failed: " + e.getMessage());
        }
    }

    /**
     * @param which RAW, MP3 or both (RAW | MP3): the files to delete
     */
    public void cleanFile(int which) {
        if ((which & RAW) != 0) {
            new File(rawPath).delete();
        }
        if ((which & MP3) != 0) {
            new File(mp3Path).delete();
        }
    }

    public void close() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private static void writeHeader(RandomAccessFile out, int dataLength) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + dataLength));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(RATE));
        out.writeInt(Integer.reverseBytes(RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataLength));
    }
}
