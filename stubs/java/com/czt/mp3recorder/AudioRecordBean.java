// Stand-in for the MP3 recorder module: one recording, its recorder, length and times.
package com.czt.mp3recorder;

public class AudioRecordBean {
    private MP3Recorder mRecorder;
    private double recordSeconds;
    private String beginTime;
    private String endTime;
    private String filePath;

    public MP3Recorder getmRecorder() {
        return mRecorder;
    }

    public void setmRecorder(MP3Recorder mRecorder) {
        this.mRecorder = mRecorder;
    }

    public double getRecordSeconds() {
        return recordSeconds;
    }

    public void setRecordSeconds(double recordSeconds) {
        this.recordSeconds = recordSeconds;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
