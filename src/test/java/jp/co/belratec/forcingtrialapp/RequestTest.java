package jp.co.belratec.forcingtrialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import jp.co.belratec.forcingtrialapp.util.CommonUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What every request goes through: the id, the progress text, a bad server reply, the log. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Test
    public void unknownRequestIdsAreRefused() throws Exception {
        MainActivity activity = AppRunner.start();
        // Each id lies just past the known ones of its scheme. The URL is the assertion message,
        // so a failure names the id that passed.
        for (String url : new String[] {"browser://BROWSER002", "camera://CAMERA002", "proc://PROC005",
                "sqlite://SQL011", "sreq://SREQ004"}) {
            JSONObject answer = AppRunner.send(activity, url);
            // Each one gets code -1 and a message starting with the fixed prefix.
            assertEquals(url, -1, answer.getInt("code"));
            assertTrue(url, answer.getString("message").startsWith("不正な内部リクエストです。"));
        }
    }

    @Test
    public void progressTextIsTheCurrentStep() throws Exception {
        MainActivity activity = AppRunner.start();
        // Before any step is set, PROC003's first object has no proc_description key at all,
        // rather than an empty value.
        assertFalse(AppRunner.first(AppRunner.send(activity, "proc://PROC003")).has("proc_description"));
        // The text is static on CommonUtility; AppRunner.start resets it to null, so the test
        // starts without one.
        CommonUtility.setProcDescription("試験結果を同期中です。");
        assertEquals("試験結果を同期中です。",
                AppRunner.first(AppRunner.send(activity, "proc://PROC003")).getString("proc_description"));
        // A photo count asked meanwhile leaves the running step's text alone.
        AppRunner.send(activity, "proc://PROC002?year=2025&season=S&trial_no=1");
        assertEquals("試験結果を同期中です。",
                AppRunner.first(AppRunner.send(activity, "proc://PROC003")).getString("proc_description"));
    }

    @Test
    public void aServerReplyWithoutCodeGivesMinusOne() throws Exception {
        // A second server on another loopback address answers without "code".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"object\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Properties settings = new Properties();
            settings.setProperty("execinfo.serverSchema", "http");
            settings.setProperty("execinfo.serverURL", "127.0.0.2");
            settings.setProperty("execinfo.environment", "forcingtrial");
            try (FileOutputStream out = new FileOutputStream(AppRunner.file("config", "execinfo.properties"))) {
                settings.store(out, null);
            }
            MainActivity activity = AppRunner.start();
            JSONObject answer = AppRunner.send(activity, "sqlite://SQL001");
            // The reply has an object array but no code, so the app answers -1 and uses its own id
            // SQL001 as request_id.
            assertEquals(-1, answer.getInt("code"));
            assertEquals("SQL001", answer.getString("request_id"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void logMasksThePasswordAndRotatesPast3MB() throws Exception {
        MainActivity activity = AppRunner.start();
        File log = AppRunner.file("logs", "ForcingTrialApp.log");
        // The password value becomes four asterisks while the next parameter x=1 stays, so masking
        // stops at the following &.
        AppRunner.send(activity, "sreq://SREQ001?user_id=tanaka&password=secret99&x=1");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("password=****&x=1"));
        assertFalse(text.contains("secret99"));

        try (RandomAccessFile file = new RandomAccessFile(log, "rw")) {
            // setLength grows the log to 3,145,729 bytes, one byte over 3 MiB, so the next entry
            // passes the limit.
            file.setLength(3 * 1024 * 1024 + 1);
        }
        AppRunner.send(activity, "proc://PROC001");
        // The full file moves to ForcingTrialApp-1.log with its length unchanged, and the new log
        // holds only the latest entries, under 1 KiB.
        assertEquals(3 * 1024 * 1024 + 1, AppRunner.file("logs", "ForcingTrialApp-1.log").length());
        assertTrue(log.length() < 1024);
    }
}
