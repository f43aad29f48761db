// Stand-in for the live-video engine's beauty options (the defaults; the engine stand-in only keeps whether beauty is on).
package io.agora.rtc.video;

public class BeautyOptions {
}
