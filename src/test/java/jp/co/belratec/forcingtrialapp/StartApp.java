package jp.co.belratec.forcingtrialapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start of the program here: the server stand-in, then MainActivity under Robolectric with
 * storage and camera allowed, then each line of the file named by -Drequests sent as the page
 * sends it. Robolectric's WebView runs no JavaScript, so this plays the page and the camera app.
 * <pre>mvn -q test -Dtest=StartApp -Drequests=examples/requests.txt</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppRunner.startServer();
        MainActivity activity = AppRunner.start();
        ShadowActivity shadowActivity = shadowOf(activity);
        ShadowWebView webView = shadowOf(AppRunner.webView(activity));
        System.out.println("loaded: " + webView.getLastLoadedUrl());
        String lastScript = webView.getLastEvaluatedJavascript();
        String file = System.getProperty("requests", "examples/requests.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String url = line.trim();
            if (url.isEmpty() || url.startsWith("#")) {
                continue;
            }
            System.out.println("> " + url);
            System.out.println("< " + AppRunner.send(activity, url));
            for (Intent intent; (intent = shadowActivity.getNextStartedActivity()) != null; ) {
                System.out.println("  started: " + intent.getAction() + " " + intent.getData());
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                    // The camera app: a small photo to the output file, then RESULT_OK.
                    Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    System.out.println("  camera output: " + output);
                    try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
                    }
                    shadowActivity.receiveResult(intent, Activity.RESULT_OK, null);
                    lastScript = null;
                }
            }
            String script = webView.getLastEvaluatedJavascript();
            if (script != null && !script.equals(lastScript)) {
                System.out.println("  javascript: " + script);
            }
            lastScript = script;
        }
    }
}
