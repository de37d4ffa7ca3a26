/*
 * Drives the camera request and the photo count through MainActivity without the HTTP server.
 * CAMERA001 names a photo file after the box and a four-digit serial and starts the capture
 * intent; the camera's result comes back as a finishedCamera JavaScript call with a status code.
 * PROC002 then counts the photo files of each box in a trial. The second test checks refusals:
 * code 6 without the camera permission, and -1 with no intent for a box number that would leave
 * the pictures folder.
 */
package jp.co.belratec.forcingtrialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** CAMERA001, the camera's answer and PROC002's photo count. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * Key of plan 0301 in trial 3; the photo file names below start with these values joined by
     * underscores.
     */
    private static final String BOX = "year=2025&season=S&trial_no=3&hako_bangou_1=0301&hako_bangou_2=1";

    @Test
    public void takesTheNextSerialAndReportsTheResult() throws Exception {
        MainActivity activity = AppRunner.start();
        File pictures = activity.getExternalFilesDir("pictures");
        // Box 0301 already has serial 0007, and a different box has 0009. The next file for 0301
        // is 0008, so serials are counted per box and not across the folder.
        new File(pictures, "2025_S_3_0301_1_0007.jpg").createNewFile();
        new File(pictures, "2025_S_3_0302_1_0009.jpg").createNewFile();

        assertEquals(0, AppRunner.send(activity, "camera://CAMERA001?" + BOX).getInt("code"));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // Android creates the output file, the next serial of this box, before the camera runs.
        assertTrue(new File(pictures, "2025_S_3_0301_1_0008.jpg").exists());
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        // RESULT_OK is reported to the page as status "0" with an empty third argument.
        assertEquals("JavaScript:finishedCamera(\"0\", \"CAMERA001\", \"\");",
                shadowOf(AppRunner.webView(activity)).getLastEvaluatedJavascript());

        assertEquals(0, AppRunner.send(activity, "camera://CAMERA001?" + BOX).getInt("code"));
        // After 0008 the next serial for 0301 is 0009.
        assertTrue(new File(pictures, "2025_S_3_0301_1_0009.jpg").exists());
        Intent second = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(second, Activity.RESULT_CANCELED, null);
        // A cancelled capture is reported as status "5", but the 0009 file created before the
        // camera ran is left in place.
        assertEquals("JavaScript:finishedCamera(\"5\", \"CAMERA001\", \"\");",
                shadowOf(AppRunner.webView(activity)).getLastEvaluatedJavascript());

        JSONObject counts = AppRunner.send(activity, "proc://PROC002?year=2025&season=S&trial_no=3");
        // Box 0301 counts 0007, 0008 and 0009, so 3; box 0302 counts its one file. That makes one
        // object per box, two in all.
        assertEquals(2, counts.getJSONArray("object").length());
        for (int i = 0; i < 2; i++) {
            JSONObject count = counts.getJSONArray("object").getJSONObject(i);
            assertEquals("0301".equals(count.getString("hako_bangou_1")) ? "3" : "1", count.getString("maisu"));
        }
    }

    @Test
    public void refusedWithoutCameraOrOutsideThePicturesFolder() throws Exception {
        MainActivity activity = AppRunner.start(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the storage permission is granted, so CAMERA001 answers code 6.
        assertEquals(6, AppRunner.send(activity, "camera://CAMERA001?" + BOX).getInt("code"));

        // A fresh start with both permissions. The loop drains the intents already queued, so the
        // null check below sees only what CAMERA001 itself starts.
        activity = AppRunner.start();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the first start's permission request
        }
        // %2F decodes to "/", so hako_bangou_1 becomes "/../../../x" and the built file name would
        // climb out of the pictures folder.
        JSONObject outside = AppRunner.send(activity,
                "camera://CAMERA001?year=2025&season=S&trial_no=3&hako_bangou_1=%2F..%2F..%2F..%2Fx&hako_bangou_2=1");
        assertEquals(-1, outside.getInt("code"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
