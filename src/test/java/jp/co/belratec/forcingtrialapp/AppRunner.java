package jp.co.belratec.forcingtrialapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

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

    /** Starts MainActivity with these permissions granted, statics as in a new process. */
    public static MainActivity start(String... granted) throws Exception {
        for (Object[] f : new Object[][] {{Resources.class, "instance"}, {ExecInfo.class, "instance"},
                {RequestUtility.class, "store"}, {CommonUtility.class, "procDescription"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The device's media provider, which this host lacks: it takes the app's file entries, and
     * scans a camera output file into a content Uri that opens that file.
     */
    public static class MediaProvider extends ContentProvider {
        private final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            files.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + files.size()));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts MainActivity as a user who allows storage and camera. */
    public static MainActivity start() throws Exception {
        return start(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A file in the app's external files folder {@code dir}. */
    public static File file(String dir, String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(dir), name);
    }

    /** Signs in as the stand-in server's permitted user and returns the answer. */
    public static JSONObject signIn(MainActivity activity) throws Exception {
        return send(activity, "sreq://SREQ001?user_id=tanaka&password=tanaka01");
    }

    /** The first element of an answer's object. */
    public static JSONObject first(JSONObject answer) throws Exception {
        return answer.getJSONArray("object").getJSONObject(0);
    }

    public static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webView);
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
