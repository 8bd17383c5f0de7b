/*
 * Drives VersionActivity's update check against the server's app version. The first test sees no
 * newer version, raises it to 230 and accepts the upgrade. It then checks the install intent is a
 * package-archive view through the app's file provider and that the saved file is the version-230
 * archive. The second test cancels a slow download, then stops the server so the download fails
 * with a network toast and no error reaches RxJava's last-resort handler.
 */
package com.ixvedex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.constant.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

/** Job 26: about, the version check, the download of a newer version and its hand-over to the installer. */
public class VersionActivityTest extends AppJobs {

    @Test
    public void checkDownloadsTheNewerVersionAndHandsItToTheInstaller() throws Exception {
        agreed();
        phone.open(new Intent(phone.app, VersionActivity.class));
        assertTrue(phone.screenTexts().contains("版本号：v2.2.9"));
        phone.tap("llUpdateVersion");
        phone.waitFor(1100); // one tap a second
        // Polls up to 100 times at 100 ms, about 10 s, for the toast, since the check answers
        // asynchronously.
        for (int i = 0; i < 100 && !ShadowToast.showedToast("当前已是最新版本"); i++) {
            phone.waitFor(100);
        }
        assertTrue(ShadowToast.showedToast("当前已是最新版本"));

        // The server now reports version code 230, the number the downloaded file's name
        // wifi_230.apk carries.
        server.setAppVersion(230, 1, 0);
        phone.tap("llUpdateVersion");
        assertTrue(phone.waitForText("发现新版本", 10000));
        phone.tap("立即升级");
        for (int i = 0; i < 100 && phone.outside.isEmpty(); i++) {
            phone.waitFor(100);
        }
        Intent install = phone.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ixvedex.wifi.fileProvider", install.getData().getAuthority());
        // The served archive holds a stub.txt naming its versionCode, which shows the file at this
        // path is the one just downloaded.
        try (ZipFile apk = new ZipFile(new File(Config.getFileSPath() + "/apk/wifi_230.apk"))) {
            assertTrue(new String(apk.getInputStream(apk.getEntry("stub.txt")).readAllBytes(), "UTF-8").contains("versionCode 230"));
        }
    }

    @Test
    public void aCancelledOrFailedDownloadInstallsNothing() {
        agreed();
        server.setAppVersion(230, 1, 0);
        // A 2 s download leaves time to cancel while it is still running; the 2.5 s wait after
        // cancelling outlasts it, so a download that went on would have reached outside.
        server.setApkMillis(2000);
        phone.open(new Intent(phone.app, VersionActivity.class));
        phone.tap("llUpdateVersion");
        assertTrue(phone.waitForText("发现新版本", 10000));
        phone.tap("立即升级");
        assertTrue(phone.waitForText("下载中", 5000));
        phone.tap("取消");
        phone.waitFor(2500);
        assertTrue(phone.outside.isEmpty());

        phone.tap("llUpdateVersion");
        assertTrue(phone.waitForText("发现新版本", 10000));
        // The server stops after the dialog appears, so it is the download that fails, not the
        // version check.
        server.stop();
        phone.tap("立即升级");
        for (int i = 0; i < 100 && !ShadowToast.showedToast("网络连接失败，请稍后再试"); i++) {
            phone.waitFor(100);
        }
        assertTrue(ShadowToast.showedToast("网络连接失败，请稍后再试"));
        assertTrue(ShadowLog.getLogsForTag("RxJava").isEmpty()); // nothing escaped to RxJava's last-resort handler
    }
}
