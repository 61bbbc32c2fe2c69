// Stand-in for the KSY Agora kit's speaker entry (KSY agorastreamer demo kit, not served by Maven
// Central): only the members this app reads. uid "0" is the local user.
package com.ksyun.media.diversity.agorastreamer.agora;

public class SpeakUser {
    public String uid;
    public int volume;

    public SpeakUser(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
