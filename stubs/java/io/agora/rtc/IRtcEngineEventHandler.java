// Stand-in for Agora's engine event handler (io.agora.rtc:full-sdk 3.4.0, see RtcEngine): the app
// overrides none of its callbacks, and the stand-in engine reports none.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
}
