package jp.co.belratec.forcingtrialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithPermissionsGranted() throws Exception {
        // With the plain start, the page is loaded with the initview=1 query at once, unlike the
        // empty-array start below.
        MainActivity activity = AppRunner.start();
        WebView webView = AppRunner.webView(activity);
        assertEquals("file:///android_asset/html/SC1001.html?initview=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(AppRunner.file("config", "execinfo.properties").exists());
        String log = new String(Files.readAllBytes(AppRunner.file("logs", "ForcingTrialApp.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("促成栽培試験データベース 試験結果登録画面 起動"));
        // The PROC001 reply is read through AppRunner.first, and its version_name must match the
        // app version.
        assertEquals("1.0.1", AppRunner.first(AppRunner.send(activity, "proc://PROC001")).getString("version_name"));

        // The back key is swallowed; the page's alert opens a dialog titled with the system name.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The receiver is null because only the dialog's title and message are checked here, never
        // the confirm or cancel outcome.
        JsResult result = new JsResult(null) { };
        // A true return means the chrome client shows its own dialog in place of the default one.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsConfirm(webView, "", "よろしいですか？", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().endsWith("試験結果登録画面"));
        assertEquals("よろしいですか？", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutStorageAsksForPermissionsAndAnswersCode6() throws Exception {
        MainActivity activity = AppRunner.start(new String[0]);
        ShadowActivity shadow = shadowOf(activity);
        // Storage is asked first, with request code 1; the camera request (code 2) comes only
        // after storage is granted.
        ShadowActivity.IntentForResult storage = shadow.getNextStartedActivityForResult();
        assertEquals(1, storage.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                storage.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        assertEquals("file:///android_asset/html/SC1001.html", shadowOf(AppRunner.webView(activity)).getLastLoadedUrl());
        // Until storage is granted, PROC001 answers with code 6 and not 0.
        assertEquals(6, AppRunner.send(activity, "proc://PROC001").getInt("code"));

        // The user allows storage: exec info is copied, the page initialised, and the camera asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Feeds back the extras that Android's permission dialog returns, so the activity's result
        // handler runs as if the user tapped allow.
        shadow.receiveResult(storage.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
        // After the grant, initView is run by script on the already loaded page, not by reloading
        // with the query.
        assertEquals("JavaScript:initView();", shadowOf(AppRunner.webView(activity)).getLastEvaluatedJavascript());
        assertTrue(AppRunner.file("config", "execinfo.properties").exists());
        assertEquals(0, AppRunner.send(activity, "proc://PROC001").getInt("code"));
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(2, camera.requestCode);
        assertEquals(Manifest.permission.CAMERA, camera.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
    }
}
