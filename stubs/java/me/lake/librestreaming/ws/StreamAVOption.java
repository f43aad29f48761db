// Stand-in for the RTMP push library's stream settings (address, camera, encoding and preview sizes).
package me.lake.librestreaming.ws;

public class StreamAVOption {
    public int cameraIndex;
    public int previewWidth;
    public int previewHeight;
    public int videoWidth;
    public int videoHeight;
    public int videoBitrate;
    public int videoFramerate;
    public boolean noAudio;
    public String streamUrl;
}
