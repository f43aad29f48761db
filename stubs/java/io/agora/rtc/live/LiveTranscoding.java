// Stand-in for the live-video engine's CDN transcoding layout (size, bitrate, the users' tiles).
package io.agora.rtc.live;

import java.util.ArrayList;

public class LiveTranscoding {
    /**
     * Zero here; the engine's defaults are 360x640, 400 Kbps, 15 fps.
     */
    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    private ArrayList<TranscodingUser> users = new ArrayList<>();

    public void setUsers(ArrayList<TranscodingUser> users) {
        this.users = users;
    }

    public ArrayList<TranscodingUser> getUsers() {
        return users;
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha;
        public int audioChannel;
    }
}
