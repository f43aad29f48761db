// Stand-in for the MP3 recorder library's recording record: the recorder and its times.
package com.czt.mp3recorder;

public class AudioRecordBean {
    private MP3Recorder mRecorder;
    private double recordSeconds;
    private String beginTime, endTime, filePath;

    public MP3Recorder getmRecorder() { return mRecorder; }
    public void setmRecorder(MP3Recorder mRecorder) { this.mRecorder = mRecorder; }
    public double getRecordSeconds() { return recordSeconds; }
    public void setRecordSeconds(double recordSeconds) { this.recordSeconds = recordSeconds; }
    public String getBeginTime() { return beginTime; }
    public void setBeginTime(String beginTime) { this.beginTime = beginTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
