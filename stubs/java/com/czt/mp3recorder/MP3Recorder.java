// Stand-in for the MP3 recorder library: no microphone or encoder here; it keeps the recording state and
// writes an empty file at the target path.
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private final File file;
    private boolean recording;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void startRecording() throws IOException {
        file.createNewFile();
        recording = true;
    }

    public void stopRecording() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public int getRealVolume() {
        return 0;
    }

    public int getMaxVolume() {
        return 0;
    }
}
