// Stand-in for the KSY Agora kit's listener (KSY "diversity" agorastreamer demo kit, not served by
// Maven Central): only the callbacks this app implements.
package com.ksyun.media.diversity.agorastreamer.agora;

import java.util.ArrayList;

public interface AgoraListener {
    void onAudioMixingStatus(MusicBgStatus status);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onSpeakuserChange(ArrayList<SpeakUser> speakUsers);

    void onSelfLeave();

    void onUserEnableVideo(String uid, boolean enabled);

    void onUserJoin(String uid);

    void onUserLeave(String uid);
}
