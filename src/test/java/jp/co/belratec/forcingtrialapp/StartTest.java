package jp.co.belratec.forcingtrialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithPermissionsGranted() throws Exception {
        MainActivity activity = AppRunner.start(true);
        assertEquals("file:///android_asset/html/SC1001.html?initview=1",
                shadowOf(AppRunner.webView(activity)).getLastLoadedUrl());
        assertTrue(new File(activity.getExternalFilesDir("config"), "execinfo.properties").exists());
        JSONObject answer = AppRunner.send(activity, "proc://PROC001");
        assertEquals(0, answer.getInt("code"));
        assertEquals("1.0.1", answer.getJSONArray("object").getJSONObject(0).getString("version_name"));
    }

    @Test
    public void withoutPermissionsAsksForThemAndAnswersCode6() throws Exception {
        MainActivity activity = AppRunner.start(false);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("file:///android_asset/html/SC1001.html", shadowOf(AppRunner.webView(activity)).getLastLoadedUrl());
        assertEquals(6, AppRunner.send(activity, "proc://PROC001").getInt("code"));

        // The user allows storage afterwards: exec info is copied and the page initialised.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("JavaScript:initView();", shadowOf(AppRunner.webView(activity)).getLastEvaluatedJavascript());
        assertTrue(new File(activity.getExternalFilesDir("config"), "execinfo.properties").exists());
        assertEquals(0, AppRunner.send(activity, "proc://PROC001").getInt("code"));
    }
}
