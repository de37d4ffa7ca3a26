/*
 * Runs sign-in, sign-out, the version check and the download link against the local server, which
 * is started once for the class. A successful SREQ001 copies the database into the external
 * database folder and stores the login in execinfo.properties; PROC004 reads the login back with
 * the password in plain text. SREQ002 deletes the database file after rows were changed with
 * SQL015 and SQL008. A later sign-in and sync then shows whether the server kept those changes.
 * Failed sign-ins remove only a database file that the same attempt copied.
 */
package jp.co.belratec.forcingtrialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign in, sign out, version check and download, through MainActivity and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRunner.startServer();
    }

    /**
     * The database file that sign-in copies and sign-out deletes; tests check whether it exists.
     */
    private static File db() {
        return AppRunner.file("database", "ForcingTrialApp.db");
    }

    @Test
    public void signInCopiesTheDatabaseAndSavesTheLogin() throws Exception {
        MainActivity activity = AppRunner.start();
        JSONObject answer = AppRunner.signIn(activity);
        assertEquals(0, answer.getInt("code"));
        // The first object is the sign-in status. The second reports that no database file was
        // there before this sign-in.
        assertTrue(answer.getJSONArray("object").getJSONObject(0).getBoolean("status"));
        assertFalse(answer.getJSONArray("object").getJSONObject(1).getBoolean("db_exists"));
        assertTrue(db().exists());

        // The exec-info file holds the user id and the password encrypted; PROC004 reads it back.
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(AppRunner.file("config", "execinfo.properties"))) {
            saved.load(in);
        }
        assertEquals("tanaka", saved.getProperty("execinfo.userId"));
        // The stored password differs from the typed one and is not empty. PROC004 still returns
        // the typed value, so it is decrypted on reading.
        assertNotEquals("tanaka01", saved.getProperty("execinfo.password"));
        assertFalse(saved.getProperty("execinfo.password").isEmpty());
        JSONObject info = AppRunner.first(AppRunner.send(activity, "proc://PROC004"));
        assertEquals("tanaka", info.getString("user_id"));
        assertEquals("tanaka01", info.getString("password"));
        // The URL joins the scheme, the host and the environment path, ending in a slash.
        assertEquals("http://localhost/forcingtrial/", info.getString("url"));

        // A second sign-in finds the database there.
        assertTrue(AppRunner.signIn(activity).getJSONArray("object").getJSONObject(1).getBoolean("db_exists"));

        // An encoded & or = stays inside the value.
        JSONObject ito = AppRunner.send(activity, "sreq://SREQ001?user_id=ito&password=ito%2604%3D");
        // %26 and %3D decode to & and =, and PROC004 returns them inside the password, so the
        // query is split before decoding.
        assertTrue(AppRunner.first(ito).getBoolean("status"));
        assertEquals("ito&04=", AppRunner.first(AppRunner.send(activity, "proc://PROC004")).getString("password"));
    }

    @Test
    public void loginIsSavedWhenTheSettingsFileWasUnreadable() throws Exception {
        File settings = AppRunner.file("config", "execinfo.properties");
        Files.write(settings.toPath(), "execinfo.serverURL=\\u00zz\n".getBytes(StandardCharsets.ISO_8859_1));
        MainActivity activity = AppRunner.start();
        ExecInfo.getInstance().setLoginInfo("tanaka", "tanaka01");
        JSONObject info = AppRunner.first(AppRunner.send(activity, "proc://PROC004"));
        assertEquals("tanaka", info.getString("user_id"));
        // The login is still stored: PROC004 reads it back and the file is rewritten with content.
        assertTrue(settings.length() > 0);
    }

    @Test
    public void failedSignInDeletesOnlyADatabaseItCopied() throws Exception {
        MainActivity activity = AppRunner.start();
        JSONObject wrong = AppRunner.send(activity, "sreq://SREQ001?user_id=tanaka&password=wrong");
        // A wrong password gives code 1 with the server's request id RQ0001 and a message, and
        // leaves no database file.
        assertEquals(1, wrong.getInt("code"));
        assertEquals("RQ0001", wrong.getString("request_id"));
        assertFalse(wrong.getString("message").isEmpty());
        assertFalse(db().exists());

        JSONObject refused = AppRunner.send(activity, "sreq://SREQ001?user_id=suzuki&password=suzuki02");
        // A user the server refuses gives code 0 with status false and only the status object,
        // without db_exists, and no database file.
        assertEquals(0, refused.getInt("code"));
        assertFalse(AppRunner.first(refused).getBoolean("status"));
        assertEquals(1, refused.getJSONArray("object").length());
        assertFalse(db().exists());

        AppRunner.signIn(activity);
        AppRunner.send(activity, "sreq://SREQ001?user_id=tanaka&password=wrong");
        // The file copied by the earlier successful sign-in survives a later failed one.
        assertTrue(db().exists());
    }

    @Test
    public void signOutUploadsChangesEmptiesAndDeletesTheDatabase() throws Exception {
        MainActivity activity = AppRunner.start();
        AppRunner.signIn(activity);
        // nanoTime makes the values unique to this run, so finding them after the re-sync proves
        // they came through this run's sign-out.
        String stamp = Long.toString(System.nanoTime());
        String key = "year=2024&season=Y&trial_no=1&hako_bangou_1=0105&hako_bangou_2=1";
        assertEquals(0, AppRunner.send(activity, "sqlite://SQL004?year=2024&season=Y").getInt("code"));
        assertEquals(0, AppRunner.send(activity, "sqlite://SQL006?year=2024&season=Y").getInt("code"));
        assertEquals(0, AppRunner.send(activity, "sqlite://SQL015?" + key + "&toriatsukai=C&keitou=" + stamp
                + "&kekka_kinyuu_joutai=1").getInt("code"));
        assertEquals(0, AppRunner.send(activity, "sqlite://SQL008?" + key + "&inshou=" + stamp).getInt("code"));

        // Signing out succeeds and removes the local database.
        assertEquals(0, AppRunner.send(activity, "sreq://SREQ002").getInt("code"));
        assertFalse(db().exists());

        AppRunner.signIn(activity);
        AppRunner.send(activity, "sqlite://SQL004?year=2024&season=Y");
        AppRunner.send(activity, "sqlite://SQL006?year=2024&season=Y");
        JSONObject plan = AppRunner.first(AppRunner.send(activity, "sqlite://SQL014?" + key));
        // After signing in again and syncing 2024 Y, the plan and the result hold the values
        // written before sign-out.
        assertEquals(stamp, plan.getString("KEITOU"));
        assertEquals(1, plan.getInt("KEKKA_KINYUU_JOUTAI"));
        assertEquals(1, plan.getInt("UPDATE_USER"));
        assertEquals(stamp, AppRunner.first(AppRunner.send(activity, "sqlite://SQL007?" + key)).getString("INSHOU"));
    }

    @Test
    public void versionCheckAndDownload() throws Exception {
        MainActivity activity = AppRunner.start();
        // Without a session the server's own code comes back with its request id.
        JSONObject refused = AppRunner.send(activity, "sreq://SREQ003");
        // Before sign-in, SREQ003 returns the server's code 9 and its request id RQ9901 instead of
        // the app's id.
        assertEquals(9, refused.getInt("code"));
        assertEquals("RQ9901", refused.getString("request_id"));

        AppRunner.signIn(activity);
        JSONObject version = AppRunner.first(AppRunner.send(activity, "sreq://SREQ003"));
        assertEquals("1.0.2", version.getString("version_name"));
        // The server reports version 1.0.2, marked as an update, with a download URL.
        assertTrue(version.getBoolean("update"));

        String url = version.getString("apk_url");
        // BROWSER001 opens apk_url in an ACTION_VIEW intent whose data equals the URL unchanged,
        // and the database this sign-in copied is deleted.
        assertEquals(0, AppRunner.send(activity, "browser://BROWSER001?apk_url=" + url).getInt("code"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        // The database that this sign-in copied is gone.
        assertFalse(db().exists());
    }
}
