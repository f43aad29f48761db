// Stand-in for the camera vendor's RTMP output setting of a device (enabled, push URL, private flag, play URLs).
package com.wj.camera.response;

import java.io.Serializable;

public class RtmpConfig implements Serializable {
    private RTMPDTO RTMP;

    public RTMPDTO getRTMP() {
        return RTMP;
    }

    public void setRTMP(RTMPDTO RTMP) {
        this.RTMP = RTMP;
    }

    public static class RTMPDTO implements Serializable {
        private String enabled;
        private String URL;
        private String privatelyEnabled;
        private String playURL1;
        private String playURL2;

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getPrivatelyEnabled() {
            return privatelyEnabled;
        }

        public void setPrivatelyEnabled(String privatelyEnabled) {
            this.privatelyEnabled = privatelyEnabled;
        }

        public String getPlayURL1() {
            return playURL1;
        }

        public void setPlayURL1(String playURL1) {
            this.playURL1 = playURL1;
        }

        public String getPlayURL2() {
            return playURL2;
        }

        public void setPlayURL2(String playURL2) {
            this.playURL2 = playURL2;
        }
    }
}
