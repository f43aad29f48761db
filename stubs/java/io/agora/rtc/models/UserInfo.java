// Stand-in for the live-video engine's user info (uid).
package io.agora.rtc.models;

public class UserInfo {
    public int uid;
}
