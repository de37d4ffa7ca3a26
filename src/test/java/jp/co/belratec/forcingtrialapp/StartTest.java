package jp.co.belratec.forcingtrialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
