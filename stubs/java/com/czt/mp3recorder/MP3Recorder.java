// Stand-in for the MP3 recorder library: no microphone here, so recording writes an MP3 file of silent frames,
// one per 26 ms recorded (a frame's length), when stopped.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    /** One MPEG-1 layer III frame header (128 kbit/s, 44.1 kHz); the rest of the frame is silence. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64};
    private final File file;
    private boolean recording;
    private long start;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void startRecording() throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        new FileOutputStream(file).close();
        start = System.currentTimeMillis();
        recording = true;
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        long frames = Math.max(1, (System.currentTimeMillis() - start) / 26);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] frame = new byte[417];
            System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** No microphone here: the level is always silent. */
    public int getRealVolume() {
        return 0;
    }

    public int getMaxVolume() {
        return 0;
    }
}
