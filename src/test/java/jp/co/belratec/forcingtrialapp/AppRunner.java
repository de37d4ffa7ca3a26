package jp.co.belratec.forcingtrialapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;

import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.RequestUtility;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program as Android and the page do: the server stand-in on port 80, MainActivity
 * as a fresh process would, and requests sent to the activity's own WebViewClient.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts stubs/server.py when nothing listens on port 80 yet; it stops with the JVM. */
    public static synchronized void startServer() throws Exception {
        if (listening()) {
            return;
        }
        final Process server = new ProcessBuilder("python3", "stubs/server.py", "--port", "80")
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts MainActivity with storage and camera granted or not, statics as in a new process. */
    public static MainActivity start(boolean granted) throws Exception {
        for (Object[] f : new Object[][] {{Resources.class, "instance"}, {ExecInfo.class, "instance"},
                {RequestUtility.class, "store"}, {CommonUtility.class, "procDescription"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        if (granted) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static WebView webView(MainActivity activity) {
        return (WebView) activity.findViewById(R.id.webView);
    }

    /** Sends one internal request URL as the page does and returns the JSON answer. */
    public static JSONObject send(MainActivity activity, String url) throws Exception {
        WebView view = webView(activity);
        WebResourceResponse response = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, url);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = response.getData();
        in.transferTo(out);
        return new JSONObject(out.toString("UTF-8"));
    }
}
