/*
 * Carries one version-check step and the details of the update found, so one object serves the
 * event and the screen extra.
 */
package com.bratetix.commonapp.module.versioncheck;

import java.io.Serializable;

/**
 * Version check state, posted on EventBus and passed to the update screen as extra "UPDATESTATUS".
 * status: 0 start a check, 1 no update, 2 update available, 3 update closed, 4 start the download,
 * 5 APK downloaded, 6 APK download failed.
 */
public class VersionCheckStatus implements Serializable {
    /**
     * Chooses which step this object reports, using the codes listed above.
     */
    public int status;
    public String mCurrentVersion;
    public String mApkPath;
    public String mApkUrl;
    public String mVersion_content;
    public String mWebUrl;
    public String mUpdateVersion;
    public boolean isForceUpDate;
    public boolean isApkFile;
}
