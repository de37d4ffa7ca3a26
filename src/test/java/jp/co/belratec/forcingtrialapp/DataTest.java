package jp.co.belratec.forcingtrialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Syncs from the server stand-in, the local lists, and the plan and result writes. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Key parameters of one plan row: year 2025, season S, trial 1 and box numbers 0104 and 1.
     * Tests append field values to it, for example toriatsukai for SQL015 or kaika_bi for SQL008.
     */
    private static final String BOX = "year=2025&season=S&trial_no=1&hako_bangou_1=0104&hako_bangou_2=1";

    private MainActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        // startServer returns at once if something already answers on port 80, so a server left
        // running by another test class is reused.
        AppRunner.startServer();
    }

    @Before
    public void signIn() throws Exception {
        // AppRunner.start resets the singletons by reflection, so no state carries over from the
        // previous test. The sign-in then provides the database file that the sqlite requests
        // read.
        activity = AppRunner.start();
        AppRunner.signIn(activity);
    }

    /**
     * The whole answer is the failure message, so a refused request shows its own message.
     * optJSONArray gives null when there is no object array; callers that only need a request's
     * side effect ignore the result.
     */
    private JSONArray object(String url) throws Exception {
        JSONObject answer = AppRunner.send(activity, url);
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        return answer.optJSONArray("object");
    }

    /**
     * Collects one column from the rows in their given order, so comparing with a List also checks
     * row order.
     */
    private List<String> values(JSONArray rows, String key) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            values.add(rows.getJSONObject(i).getString(key));
        }
        return values;
    }

    @Test
    public void trialHeadersAndPlanHeaders() throws Exception {
        object("sqlite://SQL001");
        // All three headers are checked, in order; within 2024, Y comes before S.
        assertEquals(List.of("2025S", "2024Y", "2024S"), concat(object("sqlite://SQL002")));
        object("sqlite://SQL003?year=2025&season=S");
        assertEquals(List.of("1", "2", "3"), values(object("sqlite://SQL013?year=2025&season=S"), "TRIAL_NO"));
        assertEquals("冷蔵処理試験", object("sqlite://SQL016?year=2025&season=S&trial_no=3").getJSONObject(0).getString("TRIAL_TITLE"));
        assertEquals(3, object("sqlite://SQL018").length());
    }

    /**
     * Joins YEAR and SEASON into one key, for example 2025 and S become "2025S".
     */
    private List<String> concat(JSONArray rows) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            values.add(rows.getJSONObject(i).getString("YEAR") + rows.getJSONObject(i).getString("SEASON"));
        }
        return values;
    }

    @Test
    public void plansAreListedByHandlingGroup() throws Exception {
        object("sqlite://SQL004?year=2025&season=S");
        // Trial 3 orders the groups by TORIATSUKAI, the others by their smallest box.
        assertEquals(List.of("A", "A", "B", "B", "C", "C"),
                values(object("sqlite://SQL005?year=2025&season=S&trial_no=3"), "TORIATSUKAI"));
        // Ordering by smallest box, trial 2's groups {0201, 0203}, {0202, 0204} and {0205, 0206}
        // start at 0201, 0202 and 0205, which gives this sequence.
        assertEquals(List.of("0201", "0203", "0202", "0204", "0205", "0206"),
                values(object("sqlite://SQL005?year=2025&season=S&trial_no=2"), "HAKO_BANGOU_1"));
        assertEquals("ホワイトスター", object("sqlite://SQL014?year=2025&season=S&trial_no=3&hako_bangou_1=0301&hako_bangou_2=1")
                .getJSONObject(0).getString("HINSHU_MEI_1"));
    }

    @Test
    public void planUpdateAndResultSaveMarkRowsChanged() throws Exception {
        object("sqlite://SQL004?year=2025&season=S");
        // Plans and results for 2025 S are both fetched before SQL007 reads the result of box
        // 0101.
        object("sqlite://SQL006?year=2025&season=S");
        assertEquals("良好", object("sqlite://SQL007?year=2025&season=S&trial_no=1&hako_bangou_1=0101&hako_bangou_2=1")
                .getJSONObject(0).getString("INSHOU"));

        // Sets the handling group, the sprouting date and the entry state on plan 0104; SQL014
        // then reads the date back from the same row.
        object("sqlite://SQL015?" + BOX + "&toriatsukai=A&hatsuga_bi=2025-01-20&kekka_kinyuu_joutai=1");
        assertEquals("2025-01-20", object("sqlite://SQL014?" + BOX).getJSONObject(0).getString("HATSUGA_BI"));
        // Box 0104 has a result from the server (update); box 0102 has none (insert).
        object("sqlite://SQL008?" + BOX + "&kaika_bi=2025-02-10");
        object("sqlite://SQL008?year=2025&season=S&trial_no=1&hako_bangou_1=0102&hako_bangou_2=1&ha_iro=淡緑");
        assertEquals("2025-02-10", object("sqlite://SQL007?" + BOX).getJSONObject(0).getString("KAIKA_BI"));
        assertEquals("淡緑", object("sqlite://SQL007?year=2025&season=S&trial_no=1&hako_bangou_1=0102&hako_bangou_2=1")
                .getJSONObject(0).getString("HA_IRO"));

        // Opens the app's database file read-only, beside the request path, to count the rows
        // whose UPDATE_FLG is '1'.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppRunner.file("database", "ForcingTrialApp.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor plans = db.rawQuery("SELECT HAKO_BANGOU_1 FROM T_TRIAL_PLAN WHERE UPDATE_FLG = '1'", null);
             Cursor results = db.rawQuery("SELECT HAKO_BANGOU_1 FROM T_TRIAL_RESULT WHERE UPDATE_FLG = '1' "
                     + "ORDER BY HAKO_BANGOU_1", null)) {
            // One plan, written by SQL015. Two results: the update of 0104 and the insert of 0102.
            // Sorting by box puts 0102 first.
            assertEquals(1, plans.getCount());
            assertEquals(2, results.getCount());
            results.moveToFirst();
            assertEquals("0102", results.getString(0));
        } finally {
            db.close();
        }
    }

    @Test
    public void suggestionsMatchAnywhereAndAtMostTen() throws Exception {
        // After SQL009, SQL017 lists all 12 suggestions with code 3.
        object("sqlite://SQL009");
        assertEquals(12, object("sqlite://SQL017?code=3").length());
        JSONArray found = object("sqlite://SQL010?code=3&value=良好");
        // The search matches anywhere in the value, so the value that only ends with the searched
        // text is among the 9 hits.
        assertEquals(9, found.length());
        assertTrue(values(found, "VALUE").contains("総合的に良好"));
        // Eleven values hold 良; ten come back.
        assertEquals(10, object("sqlite://SQL010?code=3&value=良").length());
    }

    @Test
    public void inputChecksComeInOrder() throws Exception {
        // A missing trial_no gives code 1. With year=x and season Q together the answer is 2, so
        // the year's format is checked before the season. A valid year with season Q gives 3, and
        // so does trial 5, which the synced headers (trials 1 to 3) lack.
        assertEquals(1, AppRunner.send(activity, "sqlite://SQL005?year=2025&season=S").getInt("code"));
        assertEquals(2, AppRunner.send(activity, "sqlite://SQL005?year=x&season=Q&trial_no=1").getInt("code"));
        assertEquals(3, AppRunner.send(activity, "sqlite://SQL005?year=2025&season=Q&trial_no=1").getInt("code"));
        assertEquals(3, AppRunner.send(activity, "sqlite://SQL008?year=2025&season=S&trial_no=5&hako_bangou_1=0101&hako_bangou_2=1")
                .getInt("code"));
    }
}
