// Stand-in for the live-video engine's RtcEngine (the engine itself can't be had here): only the calls the app makes.
package io.agora.rtc;

public abstract class RtcEngine {

    public static synchronized void destroy() {
    }
}
