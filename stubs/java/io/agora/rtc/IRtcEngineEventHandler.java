// Stand-in for the live-video engine's event handler (no callbacks are made: no engine runs here).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
}
