/*
 * Wraps one writable SQLite connection, which opens inside a transaction when the object is built
 * and ends it at close. It offers typed reads, bulk inserts, keyed updates and full-table deletes
 * for the trial header, trial plan header, trial plan, trial result and suggestion tables. Callers
 * build an instance, run any mix of methods, call successTransaction if the work should be kept,
 * and then call close; every statement in between shares the one transaction held in db. Reads
 * copy cursor rows into entity objects, with numeric columns going through getLong so that NULL
 * stays null. Writes bind entity fields by position through bindLong and bindString, so null
 * fields become SQL NULL.
 */
package jp.co.belratec.forcingtrialapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.entity.Suggest;
import jp.co.belratec.forcingtrialapp.db.entity.TrialHeader;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlan;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlanHeader;
import jp.co.belratec.forcingtrialapp.db.entity.TrialResult;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;

/** SQLite3データアクセスオブジェクト */
public class SQLiteAccess {
    /**
     * Connection shared by every method and owned by this object from construction until close
     * sets it to null. Any call made after close therefore fails with a NullPointerException
     * rather than reaching the database.
     */
    SQLiteDatabase db;

    /**
     * コンストラクタ
     * @param helper ヘルパー
     */
    public SQLiteAccess(SQLiteOpenHelper helper){
        // The transaction is started here rather than per method, so every insert, update and
        // delete done through this instance commits or rolls back as one unit. Creating a second
        // instance while the first is still open would run against the helper's connection
        // separately from this transaction scope.
        db = helper.getWritableDatabase();
        db.beginTransaction();
    }

    /** トランザクション成功マーク処理 */
    public void successTransaction(){
        // Only marks the open transaction as successful; nothing is written until close calls
        // endTransaction. Statements run after this mark and before close are not expected by
        // SQLiteDatabase, so call it last, after all work succeeded.
        db.setTransactionSuccessful();
    }

    /** クローズ処理 */
    public void close(){
        // Ending the transaction must come before closing the connection. It commits if
        // successTransaction was called beforehand and rolls back every change made through this
        // instance otherwise, so skipping successTransaction is the way to discard a failed batch.
        db.endTransaction();
        db.close();
        // Clearing the field makes any later use of this instance fail fast instead of touching a
        // closed connection.
        db = null;
    }

    /**
     * Cursorからバリューを取得する
     * @param cursor Cursor
     * @param columnName カラム名
     * @return 取得結果
     */
    private Long getLong(Cursor cursor, String columnName){
        // Returns null for a NULL column so callers can tell a missing number from zero; the
        // entities keep these values as Long rather than long for that reason.
        Long ret = null;
        // The column is read as text and converted in CommonUtility instead of with
        // cursor.getLong, so the conversion rules live in one place shared with the rest of the
        // app. The column name must be in the SELECT list; otherwise getColumnIndex returns -1 and
        // getString fails.
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        // Only non-null text reaches the converter; what it returns for text that is not a number
        // depends on CommonUtility.
        if(value != null) ret = CommonUtility.convertNumericalValue(value);
        return ret;
    }

    /**
     * SQLiteStatementに値をバインドする
     * @param stmt SQLiteStatement
     * @param index インデックス
     * @param value 値
     */
    private void bindString(SQLiteStatement stmt, int index, String value){
        // A null field is bound as SQL NULL explicitly because SQLiteStatement rejects a null
        // passed to bindString with an exception.
        if(value == null){
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * SQLiteStatementに値をバインドする
     * @param stmt SQLiteStatement
     * @param index インデックス
     * @param value 値
     */
    private void bindLong(SQLiteStatement stmt, int index, Long value){
        // Same null handling as bindString; the Long is unboxed only on the non-null branch, so a
        // null field can never cause an unboxing NullPointerException here.
        if(value == null){
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, value);
        }
    }

    /**
     * T_TRIAL_HEADERテーブルから値を取得<br>
     * ORDER BY YEAR DESC, SEASON DESC
     * @return T_TRIAL_HEADERレコードリスト
     */
    public List<TrialHeader> selectTrialHeader(){
        List<TrialHeader> ret = new ArrayList<>();
        // SEASON is a string column, so the secondary sort is by text within each year, newest
        // year first.
        String sql = "SELECT YEAR, SEASON FROM T_TRIAL_HEADER ORDER BY YEAR DESC, SEASON DESC;";
        // No placeholders are used, so rawQuery gets null selection arguments.
        String[] args = null;
        Cursor cursor = db.rawQuery(sql, args);
        // moveToFirst returns false on an empty result, so the loop body never runs and an empty
        // list is returned rather than null.
        for(boolean eoc = cursor.moveToFirst(); eoc==true; eoc = cursor.moveToNext()){
            TrialHeader rec = new TrialHeader();
            // YEAR goes through getLong so a NULL year becomes a null Long on the entity instead
            // of 0.
            rec.setYear(getLong(cursor, "YEAR"));
            rec.setSeason(cursor.getString(cursor.getColumnIndex("SEASON")));
            ret.add(rec);
        }
        // The cursor is closed before returning; every list is fully built in memory, so callers
        // never hold an open cursor.
        cursor.close();
        return ret;
    }

    /**
     * T_TRIAL_HEADERテーブルに値をINSERTする
     * @param recList T_TRIAL_HEADERレコードリスト
     */
    public void insertTrialHeader(List<TrialHeader> recList){
        // A null or empty list skips statement compilation entirely and inserts nothing.
        if(!CommonUtility.isNullOrEmpty(recList)){
            // The INSERT names no columns, so the 13 placeholders map by position to the table's
            // column order; a schema change that adds, drops or reorders columns must be matched
            // here.
            String sql = "INSERT INTO T_TRIAL_HEADER VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            // One compiled statement is reused for every record, which avoids recompiling the SQL
            // per row inside the open transaction.
            SQLiteStatement stmt = db.compileStatement(sql);
            // Records are inserted in list order; a duplicate key in the list or against existing
            // rows makes executeInsert fail at that row, with earlier rows still pending in the
            // transaction.
            for(int i=0; i<recList.size(); i++){
                TrialHeader rec = recList.get(i);
                // Every index from 1 to 13 is rebound on each iteration because a reused statement
                // keeps its previous bindings until they are replaced.
                bindLong(stmt, 1, rec.getYear());
                bindString(stmt, 2, rec.getSeason());
                // Only the year, season and one title are taken from the entity; the later
                // positions always receive NULL from this method.
                bindString(stmt, 3, rec.getTitle_1());
                // Positions 4 through 13 are set to NULL on every row, so this method never fills
                // those columns regardless of what the entity holds.
                stmt.bindNull(4);
                stmt.bindNull(5);
                stmt.bindNull(6);
                stmt.bindNull(7);
                stmt.bindNull(8);
                stmt.bindNull(9);
                stmt.bindNull(10);
                stmt.bindNull(11);
                stmt.bindNull(12);
                stmt.bindNull(13);
                // Runs the insert with the bindings just set; the returned row id is not used.
                stmt.executeInsert();
            }
            // Closing releases the compiled statement; it is reached only when the list was
            // non-empty, since the statement was never compiled otherwise.
            stmt.close();
        }
    }

    /** T_TRIAL_HEADERテーブルのデータを全て削除する */
    public void deleteAllTrialHeader() {
        String sql = "DELETE FROM T_TRIAL_HEADER;";
        // Removes every row with no condition; inside the constructor's transaction this is undone
        // too if close runs without successTransaction, which makes a delete-then-insert refresh
        // all-or-nothing.
        db.execSQL(sql);
    }

    /**
     * T_TRIAL_PLAN_HEADERテーブルから値を取得<br>
     * WHERE YEAR = ? AND SEASON = ?<br>
     * ORDER BY TRIAL_NO ASC
     * @param yy 年
     * @param ss 季節
     * @return T_TRIAL_PLAN_HEADERレコードリスト
     */
    public List<TrialPlanHeader> selectTrialPlanHeader(String yy, String ss){
        List<TrialPlanHeader> ret = new ArrayList<>();
        // Returns only the listing columns; the detailed columns are read by the three-argument
        // overload for one plan header.
        String sql = "SELECT YEAR, SEASON, TRIAL_NO, TITLE, TRIAL_TITLE " +
                "FROM T_TRIAL_PLAN_HEADER " +
                "WHERE YEAR = ? AND SEASON = ? " +
                "ORDER BY TRIAL_NO ASC;";
        // Year and season are passed as strings and bound in placeholder order, so yy must come
        // first and ss second.
        String[] args = {yy, ss};
        Cursor cursor = db.rawQuery(sql, args);
        // Rows come back ordered by TRIAL_NO within the requested year and season; no match gives
        // an empty list.
        for(boolean eoc = cursor.moveToFirst(); eoc==true; eoc = cursor.moveToNext()){
            TrialPlanHeader rec = new TrialPlanHeader();
            rec.setYear(getLong(cursor, "YEAR"));
            rec.setSeason(cursor.getString(cursor.getColumnIndex("SEASON")));
            rec.setTrial_no(getLong(cursor, "TRIAL_NO"));
            rec.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
            rec.setTrial_title(cursor.getString(cursor.getColumnIndex("TRIAL_TITLE")));
            ret.add(rec);
        }
        cursor.close();
        return ret;
    }

    /**
     * T_TRIAL_PLAN_HEADERテーブルから値を取得<br>
     * ORDER BY YEAR ASC, SEASON ASC, TRIAL_NO ASC
     * @return T_TRIAL_PLAN_HEADERレコードリスト
     */
    public List<TrialPlanHeader> selectTrialPlanHeader(){
        List<TrialPlanHeader> ret = new ArrayList<>();
        // Returns key columns only, across all years and seasons, ordered oldest first, so the
        // result lists every stored plan header key.
        String sql = "SELECT YEAR, SEASON, TRIAL_NO " +
                "FROM T_TRIAL_PLAN_HEADER " +
                "ORDER BY YEAR ASC, SEASON ASC, TRIAL_NO ASC;";
        String[] args = null;
        Cursor cursor = db.rawQuery(sql, args);
        for(boolean eoc = cursor.moveToFirst(); eoc==true; eoc = cursor.moveToNext()){
            TrialPlanHeader rec = new TrialPlanHeader();
            rec.setYear(getLong(cursor, "YEAR"));
            rec.setSeason(cursor.getString(cursor.getColumnIndex("SEASON")));
            rec.setTrial_no(getLong(cursor, "TRIAL_NO"));
            ret.add(rec);
        }
        cursor.close();
        return ret;
    }

    /**
     * T_TRIAL_PLAN_HEADERテーブルから値を取得<br>
     * WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ?
     * @param yy 年
     * @param ss 季節
     * @param no 試験番号
     * @return T_TRIAL_PLAN_HEADERレコード
     */
    public TrialPlanHeader selectTrialPlanHeader(String yy, String ss, String no){
        TrialPlanHeader ret = null;
        // Selects every column needed to fill the detailed entity; a column added to the entity
        // must be added both here and to the setter block below.
        String sql = "SELECT YEAR, SEASON, TRIAL_NO, TITLE, TRIAL_TITLE, EIJI_TITLE, HINSHU_SUU, " +
                "LOT_SUU, SHIYOU_KYUUKON, KAITOU_BI, TEISHOKU_BI, SETTI_BI, YOBI_1, YOBI_2, BIKOU, GAIYOU, " +
                "REIZOU_SHORI_TO_JUNKA_SAGYOU, KEISAI_BI, UPDATE_USER, UPDATE_DATE " +
                "FROM T_TRIAL_PLAN_HEADER " +
                "WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ?;";
        // The three key values fill the placeholders in order year, season, trial number.
        String[] args = {yy, ss, no};
        Cursor cursor = db.rawQuery(sql, args);
        // Only the first row is read; when no row matches, moveToFirst is false and the method
        // returns null, so callers must check for null.
        if(cursor.moveToFirst()){
            ret = new TrialPlanHeader();
            ret.setYear(getLong(cursor, "YEAR"));
            ret.setSeason(cursor.getString(cursor.getColumnIndex("SEASON")));
            ret.setTrial_no(getLong(cursor, "TRIAL_NO"));
            ret.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
            ret.setTrial_title(cursor.getString(cursor.getColumnIndex("TRIAL_TITLE")));
            ret.setEiji_title(cursor.getString(cursor.getColumnIndex("EIJI_TITLE")));
            ret.setHinshu_suu(cursor.getString(cursor.getColumnIndex("HINSHU_SUU")));
            ret.setLot_suu(cursor.getString(cursor.getColumnIndex("LOT_SUU")));
            ret.setShiyou_kyuukon(cursor.getString(cursor.getColumnIndex("SHIYOU_KYUUKON")));
            ret.setKaitou_bi(cursor.getString(cursor.getColumnIndex("KAITOU_BI")));
            ret.setTeishoku_bi(cursor.getString(cursor.getColumnIndex("TEISHOKU_BI")));
            ret.setSetti_bi(cursor.getString(cursor.getColumnIndex("SETTI_BI")));
            ret.setYobi_1(cursor.getString(cursor.getColumnIndex("YOBI_1")));
            ret.setYobi_2(cursor.getString(cursor.getColumnIndex("YOBI_2")));
            ret.setBikou(cursor.getString(cursor.getColumnIndex("BIKOU")));
            ret.setGaiyou(cursor.getString(cursor.getColumnIndex("GAIYOU")));
            ret.setReizou_shori_to_junka_sagyou(cursor.getString(cursor.getColumnIndex("REIZOU_SHORI_TO_JUNKA_SAGYOU")));
            ret.setKeisai_bi(cursor.getString(cursor.getColumnIndex("KEISAI_BI")));
            // UPDATE_USER is numeric and read through getLong, while UPDATE_DATE is kept as the
            // stored text.
            ret.setUpdate_user(getLong(cursor, "UPDATE_USER"));
            ret.setUpdate_date(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
        }
        cursor.close();
        return ret;
    }

    /**
     * T_TRIAL_PLAN_HEADERテーブルに値をINSERTする
     * @param recList T_TRIAL_PLAN_HEADERレコードリスト
     */
    public void insertTrialPlanHeader(List<TrialPlanHeader> recList){
        if(!CommonUtility.isNullOrEmpty(recList)){
            // Twenty positional placeholders, matching the table's column order; the same
            // schema-order rule as the header insert applies.
            String sql = "INSERT INTO T_TRIAL_PLAN_HEADER VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            SQLiteStatement stmt = db.compileStatement(sql);
            for(int i=0; i<recList.size(); i++){
                TrialPlanHeader rec = recList.get(i);
                bindLong(stmt, 1, rec.getYear());
                bindString(stmt, 2, rec.getSeason());
                // The trial number is bound as a Long so it is stored as an integer, or as NULL
                // when the entity has none.
                bindLong(stmt, 3, rec.getTrial_no());
                bindString(stmt, 4, rec.getTitle());
                bindString(stmt, 5, rec.getTrial_title());
                // Positions 6 through 20 are always NULL here, so only the five listing fields are
                // stored by this method and the detail columns stay empty until written elsewhere.
                stmt.bindNull(6);
                stmt.bindNull(7);
                stmt.bindNull(8);
                stmt.bindNull(9);
                stmt.bindNull(10);
                stmt.bindNull(11);
                stmt.bindNull(12);
                stmt.bindNull(13);
                stmt.bindNull(14);
                stmt.bindNull(15);
                stmt.bindNull(16);
                stmt.bindNull(17);
                stmt.bindNull(18);
                stmt.bindNull(19);
                stmt.bindNull(20);
                stmt.executeInsert();
            }
            stmt.close();
        }
    }

    /** T_TRIAL_PLAN_HEADERテーブルのデータを全て削除する */
    public void deleteAllTrialPlanHeader() {
        // Clears the table completely, with the same transaction behaviour as the other full
        // deletes.
        String sql = "DELETE FROM T_TRIAL_PLAN_HEADER;";
        db.execSQL(sql);
    }

    /**
     * T_TRIAL_PLANテーブルから値を取得<br>
     * WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ?<br>
     * TORIATSUKAIごとのグループ順（TRIAL_NOが3ならTORIATSUKAI、それ以外はHAKO_BANGOU_1の最小値）、
     * グループ内はHAKO_BANGOU_1 ASC, HAKO_BANGOU_2 ASC
     * @param yy 年
     * @param ss 季節
     * @param no 試験番号
     * @return T_TRIAL_PLANレコードリスト
     */
    public List<TrialPlan> selectTrialPlan(String yy, String ss, String no){
        // Built in two phases: first the distinct TORIATSUKAI groups in display order, then one
        // detail query per group, with rows appended group after group.
        List<TrialPlan> ret = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // Grouping yields one row per TORIATSUKAI value, including a single group for NULL,
        // together with the smallest HAKO_BANGOU_1 in that group, which serves as a sort key.
        sql.append("SELECT TORIATSUKAI, MIN(HAKO_BANGOU_1) AS HAKO_BANGOU ");
        sql.append("FROM T_TRIAL_PLAN ");
        sql.append("WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ? ");
        sql.append("GROUP BY TORIATSUKAI ");
        sql.append("ORDER BY ");
        // Trial number "3" orders the groups by their TORIATSUKAI value; every other number orders
        // them by the group's smallest HAKO_BANGOU_1. Example: groups A (smallest box "05"), B
        // ("03") and NULL ("01") come out as NULL, B, A for trial "2", and as NULL, A, B for trial
        // "3", since SQLite sorts NULL first in ascending order.
        if("3".equals(no)){
            sql.append("TORIATSUKAI");
        } else {
            sql.append("HAKO_BANGOU");
        }
        // Only identifiers chosen by the code are appended to the SQL; the caller's values stay in
        // bound arguments.
        sql.append(" ASC;");
        String[] args = {yy, ss, no};
        Cursor cursor = db.rawQuery(sql.toString(), args);
        // The group values are copied into a list before the detail queries run, so the grouping
        // cursor can be closed first and only one cursor is open at a time.
        boolean eoc = cursor.moveToFirst();
        List<String> toriatsukai = new ArrayList<>();
        while(eoc){
            // A NULL group is stored as a Java null in the list, which the detail loop below
            // detects to switch to an IS NULL condition.
            toriatsukai.add(cursor.getString(cursor.getColumnIndex("TORIATSUKAI")));
            eoc = cursor.moveToNext();
        }
        cursor.close();
        // No groups means no plan rows for the key, so no detail query runs and an empty list is
        // returned.
        if(!CommonUtility.isNullOrEmpty(toriatsukai)){
            // The fourth slot is a placeholder overwritten for each non-null group before use; the
            // array is never passed while that slot still holds its initial value.
            String[] args_2 = {yy, ss, no, ""};
            for (int i = 0; i < toriatsukai.size(); i++){
                // Clears the builder so each detail query starts fresh instead of appending to the
                // grouping query or to the previous group's query.
                sql.setLength(0);
                sql.append("SELECT T1.YEAR, T1.SEASON, T1.TRIAL_NO, T1.HAKO_BANGOU_1, T1.HAKO_BANGOU_2, ");
                sql.append("T1.TORIATSUKAI, T1.HINSHU_MEI_1, T1.HINSHU_MEI_2, T1.KEKKA_KINYUU_JOUTAI, ");
                sql.append("T1.SHASHIN_SATSUEI_JOUTAI, ");
                sql.append("T2.UPDATE_DATE ");
                sql.append("FROM T_TRIAL_PLAN T1 ");
                // The outer join keeps plan rows that have no matching result row; for them the
                // UPDATE_DATE read below is null.
                sql.append("LEFT OUTER JOIN T_TRIAL_RESULT T2 ");
                // The join matches on all five key columns, so each plan row picks up at most the
                // result row with the same key.
                sql.append("ON T2.YEAR = T1.YEAR AND T2.SEASON = T1.SEASON AND T2.TRIAL_NO = T1.TRIAL_NO ");
                sql.append("AND T2.HAKO_BANGOU_1 = T1.HAKO_BANGOU_1 AND T2.HAKO_BANGOU_2 = T1.HAKO_BANGOU_2 ");
                sql.append("WHERE T1.YEAR = ? AND T1.SEASON = ? AND T1.TRIAL_NO = ? ");
                // A NULL group needs IS NULL, because TORIATSUKAI = ? never matches NULL in SQL,
                // and this query then takes only the three key arguments.
                if(toriatsukai.get(i) == null){
                    sql.append("AND T1.TORIATSUKAI IS NULL ");
                    sql.append("ORDER BY T1.HAKO_BANGOU_1 ASC, T1.HAKO_BANGOU_2 ASC;");
                    // The three-element args array matches the three placeholders of the IS NULL
                    // variant; passing args_2 here would supply one argument too many.
                    cursor = db.rawQuery(sql.toString(), args);
                } else {
                    sql.append("AND T1.TORIATSUKAI = ? ");
                    sql.append("ORDER BY T1.HAKO_BANGOU_1 ASC, T1.HAKO_BANGOU_2 ASC;");
                    // The fourth argument is set to the current group's value just before the
                    // query, so each iteration filters on its own group.
                    args_2[3] = toriatsukai.get(i);
                    cursor = db.rawQuery(sql.toString(), args_2);
                }
                // Within a group, rows follow box numbers 1 then 2 in ascending order, so the
                // final list is ordered by group first and box number second.
                for (eoc = cursor.moveToFirst(); eoc == true; eoc = cursor.moveToNext()) {
                    TrialPlan rec = new TrialPlan();
                    rec.setYear(getLong(cursor, "YEAR"));
                    rec.setSeason(cursor.getString(cursor.getColumnIndex("SEASON")));
                    rec.setTrial_no(getLong(cursor, "TRIAL_NO"));
                    // HAKO_BANGOU_1 is kept as a string while HAKO_BANGOU_2 is converted to a
                    // Long, matching the types used by the keyed lookups and updates.
                    rec.setHako_bangou_1(cursor.getString(cursor.getColumnIndex("HAKO_BANGOU_1")));
                    rec.setHako_bangou_2(getLong(cursor, "HAKO_BANGOU_2"));
                    rec.setToriatsukai(cursor.getString(cursor.getColumnIndex("TORIATSUKAI")));
                    rec.setHinshu_mei_1(cursor.getString(cursor.getColumnIndex("HINSHU_MEI_1")));
                    rec.setHinshu_mei_2(cursor.getString(cursor.getColumnIndex("HINSHU_MEI_2")));
                    rec.setKekka_kinyuu_joutai(getLong(cursor, "KEKKA_KINYUU_JOUTAI"));
                    rec.setShashin_satsuei_joutai(getLong(cursor, "SHASHIN_SATSUEI_JOUTAI"));
                    // UPDATE_DATE here comes from the joined result row, not from the plan row, so
                    // it reflects when the result was saved.
                    rec.setUpdate_date(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
                    ret.add(rec);
                }
                // Each group's cursor is closed before the loop reassigns the variable, so only
                // one cursor is open at a time.
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * T_TRIAL_PLANテーブルから値を取得<br>
     * WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ? AND HAKO_BANGOU_1 = ? AND HAKO_BANGOU_2 = ?
     * @param yy 年
     * @param ss 季節
     * @param no 試験番号
     * @param ha1 箱番号1
     * @param ha2 箱番号2
     * @return T_TRIAL_PLANレコード
     */
    public TrialPlan selectTrialPlan(String yy, String ss, String no, String ha1, String ha2){
        TrialPlan ret = null;
        // Selects all 30 plan columns, the same set that insertTrialPlan writes except for
        // UPDATE_FLG.
        String sql = "SELECT YEAR, SEASON, TRIAL_NO, HAKO_BANGOU_1, HAKO_BANGOU_2, RENBAN, TORIATSUKAI, " +
                "HINSHU_MEI_1, HINSHU_MEI_2, SIZE, KEITOU, LOT_NO_1, LOT_NO_2, " +
                "KYUUKON_SIZE_1, KYUUKON_SIZE_2, KYUUKON_SIZE_3, KYUUKON_SIZE_4, NYUUKA_BI, IKUSHU_NOUHIN_SHA, " +
                "HANA_IRO, HANA_IRO_COLOR, HATSUGA_BI, KEKKA_KINYUU_JOUTAI, KEKKA_KINYUU_USER, KEKKA_KINYUU_DATE, " +
                "SHASHIN_SATSUEI_JOUTAI, SHASHIN_SATSUEI_USER, SHASHIN_SATSUEI_DATE, UPDATE_USER, UPDATE_DATE " +
                "FROM T_TRIAL_PLAN " +
                "WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ? AND HAKO_BANGOU_1 = ? AND HAKO_BANGOU_2 = ?;";
        // Keys are bound as strings in the order year, season, trial number, box 1, box 2.
        String[] args = {yy, ss, no, ha1, ha2};
        Cursor cursor = db.rawQuery(sql, args);
        // Returns null when the five-part key matches no row; if several rows matched, only the
        // first would be read.
        if(cursor.moveToFirst()){
            ret = new TrialPlan();
            ret.setYear(getLong(cursor, "YEAR"));
            ret.setSeason(cursor.getString(cursor.getColumnIndex("SEASON")));
            ret.setTrial_no(getLong(cursor, "TRIAL_NO"));
            ret.setHako_bangou_1(cursor.getString(cursor.getColumnIndex("HAKO_BANGOU_1")));
            ret.setHako_bangou_2(getLong(cursor, "HAKO_BANGOU_2"));
            ret.setRenban(getLong(cursor, "RENBAN"));
            ret.setToriatsukai(cursor.getString(cursor.getColumnIndex("TORIATSUKAI")));
            ret.setHinshu_mei_1(cursor.getString(cursor.getColumnIndex("HINSHU_MEI_1")));
            ret.setHinshu_mei_2(cursor.getString(cursor.getColumnIndex("HINSHU_MEI_2")));
            ret.setSize(cursor.getString(cursor.getColumnIndex("SIZE")));
            ret.setKeitou(cursor.getString(cursor.getColumnIndex("KEITOU")));
            ret.setLot_no_1(cursor.getString(cursor.getColumnIndex("LOT_NO_1")));
            ret.setLot_no_2(cursor.getString(cursor.getColumnIndex("LOT_NO_2")));
            ret.setKyuukon_size_1(cursor.getString(cursor.getColumnIndex("KYUUKON_SIZE_1")));
            ret.setKyuukon_size_2(cursor.getString(cursor.getColumnIndex("KYUUKON_SIZE_2")));
            ret.setKyuukon_size_3(cursor.getString(cursor.getColumnIndex("KYUUKON_SIZE_3")));
            ret.setKyuukon_size_4(cursor.getString(cursor.getColumnIndex("KYUUKON_SIZE_4")));
            ret.setNyuuka_bi(cursor.getString(cursor.getColumnIndex("NYUUKA_BI")));
            ret.setIkushu_nouhin_sha(cursor.getString(cursor.getColumnIndex("IKUSHU_NOUHIN_SHA")));
            ret.setHana_iro(cursor.getString(cursor.getColumnIndex("HANA_IRO")));
            ret.setHana_iro_color(cursor.getString(cursor.getColumnIndex("HANA_IRO_COLOR")));
            ret.setHatsuga_bi(cursor.getString(cursor.getColumnIndex("HATSUGA_BI")));
            ret.setKekka_kinyuu_joutai(getLong(cursor, "KEKKA_KINYUU_JOUTAI"));
            ret.setKekka_kinyuu_user(getLong(cursor, "KEKKA_KINYUU_USER"));
            ret.setKekka_kinyuu_date(cursor.getString(cursor.getColumnIndex("KEKKA_KINYUU_DATE")));
            ret.setShashin_satsuei_joutai(getLong(cursor, "SHASHIN_SATSUEI_JOUTAI"));
            ret.setShashin_satsuei_user(getLong(cursor, "SHASHIN_SATSUEI_USER"));
            ret.setShashin_satsuei_date(cursor.getString(cursor.getColumnIndex("SHASHIN_SATSUEI_DATE")));
            ret.setUpdate_user(getLong(cursor, "UPDATE_USER"));
            ret.setUpdate_date(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
        }
        cursor.close();
        return ret;
    }

    /**
     * T_TRIAL_PLANテーブルから値を取得<br>
     * WHERE UPDATE_FLG = 1<br>
     * ORDER BY YEAR ASC, SEASON ASC, TRIAL_NO ASC, HAKO_BANGOU_1 ASC, HAKO_BANGOU_2 ASC
     * @return T_TRIAL_PLANレコードリスト
     */
    public List<TrialPlan> selectUpdatedTrialPlan(){
        List<TrialPlan> ret = new ArrayList<>();
        // Reads the fields the app treats as edited, without the photo, user or date columns, for
        // rows whose UPDATE_FLG equals Const.UPDATE_FLG_UPDATED.
        String sql = "SELECT YEAR, SEASON, TRIAL_NO, HAKO_BANGOU_1, HAKO_BANGOU_2, RENBAN, TORIATSUKAI, " +
                "HINSHU_MEI_1, HINSHU_MEI_2, SIZE, KEITOU, LOT_NO_1, LOT_NO_2, " +
                "KYUUKON_SIZE_1, KYUUKON_SIZE_2, KYUUKON_SIZE_3, KYUUKON_SIZE_4, NYUUKA_BI, IKUSHU_NOUHIN_SHA, " +
                "HANA_IRO, HANA_IRO_COLOR, HATSUGA_BI, KEKKA_KINYUU_JOUTAI " +
                "FROM T_TRIAL_PLAN " +
                "WHERE UPDATE_FLG = ? " +
                "ORDER BY YEAR ASC, SEASON ASC, TRIAL_NO ASC, HAKO_BANGOU_1 ASC, HAKO_BANGOU_2 ASC;";
        // The flag value comes from Const and is bound as a string argument, so the stored
        // UPDATE_FLG must compare equal to that constant.
        String[] args = {Const.UPDATE_FLG_UPDATED};
        Cursor cursor = db.rawQuery(sql, args);
        for(boolean eoc = cursor.moveToFirst(); eoc==true; eoc = cursor.moveToNext()){
            TrialPlan rec = new TrialPlan();
            rec.setYear(getLong(cursor, "YEAR"));
            rec.setSeason(cursor.getString(cursor.getColumnIndex("SEASON")));
            rec.setTrial_no(getLong(cursor, "TRIAL_NO"));
            rec.setHako_bangou_1(cursor.getString(cursor.getColumnIndex("HAKO_BANGOU_1")));
            rec.setHako_bangou_2(getLong(cursor, "HAKO_BANGOU_2"));
            rec.setRenban(getLong(cursor, "RENBAN"));
            rec.setToriatsukai(cursor.getString(cursor.getColumnIndex("TORIATSUKAI")));
            rec.setHinshu_mei_1(cursor.getString(cursor.getColumnIndex("HINSHU_MEI_1")));
            rec.setHinshu_mei_2(cursor.getString(cursor.getColumnIndex("HINSHU_MEI_2")));
            rec.setSize(cursor.getString(cursor.getColumnIndex("SIZE")));
            rec.setKeitou(cursor.getString(cursor.getColumnIndex("KEITOU")));
            rec.setLot_no_1(cursor.getString(cursor.getColumnIndex("LOT_NO_1")));
            rec.setLot_no_2(cursor.getString(cursor.getColumnIndex("LOT_NO_2")));
            rec.setKyuukon_size_1(cursor.getString(cursor.getColumnIndex("KYUUKON_SIZE_1")));
            rec.setKyuukon_size_2(cursor.getString(cursor.getColumnIndex("KYUUKON_SIZE_2")));
            rec.setKyuukon_size_3(cursor.getString(cursor.getColumnIndex("KYUUKON_SIZE_3")));
            rec.setKyuukon_size_4(cursor.getString(cursor.getColumnIndex("KYUUKON_SIZE_4")));
            rec.setNyuuka_bi(cursor.getString(cursor.getColumnIndex("NYUUKA_BI")));
            // This column is read directly with cursor.getLong, unlike the other numeric columns,
            // which go through getLong and keep NULL as null.
            rec.setKekka_kinyuu_joutai(cursor.getLong(cursor.getColumnIndex("KEKKA_KINYUU_JOUTAI")));
            rec.setIkushu_nouhin_sha(cursor.getString(cursor.getColumnIndex("IKUSHU_NOUHIN_SHA")));
            rec.setHana_iro(cursor.getString(cursor.getColumnIndex("HANA_IRO")));
            rec.setHana_iro_color(cursor.getString(cursor.getColumnIndex("HANA_IRO_COLOR")));
            rec.setHatsuga_bi(cursor.getString(cursor.getColumnIndex("HATSUGA_BI")));
            ret.add(rec);
        }
        cursor.close();
        return ret;
    }

    /**
     * T_TRIAL_PLANテーブルに値をINSERTする
     * @param recList T_TRIAL_PLANレコードリスト
     */
    public void insertTrialPlan(List<TrialPlan> recList){
        if(!CommonUtility.isNullOrEmpty(recList)){
            // Thirty-one positional placeholders, covering every table column including
            // UPDATE_FLG; the count must follow the table's column order exactly.
            String sql = "INSERT INTO T_TRIAL_PLAN VALUES " +
                    "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, ?, ?, ?);";
            SQLiteStatement stmt = db.compileStatement(sql);
            for(int i=0; i<recList.size(); i++){
                TrialPlan rec = recList.get(i);
                bindLong(stmt, 1, rec.getYear());
                bindString(stmt, 2, rec.getSeason());
                bindLong(stmt, 3, rec.getTrial_no());
                // Box number 1 is bound as text and box number 2 as an integer, the same split as
                // in the reads.
                bindString(stmt, 4, rec.getHako_bangou_1());
                bindLong(stmt, 5, rec.getHako_bangou_2());
                bindLong(stmt, 6, rec.getRenban());
                bindString(stmt, 7, rec.getToriatsukai());
                bindString(stmt, 8, rec.getHinshu_mei_1());
                bindString(stmt, 9, rec.getHinshu_mei_2());
                bindString(stmt, 10, rec.getSize());
                bindString(stmt, 11, rec.getKeitou());
                bindString(stmt, 12, rec.getLot_no_1());
                bindString(stmt, 13, rec.getLot_no_2());
                bindString(stmt, 14, rec.getKyuukon_size_1());
                bindString(stmt, 15, rec.getKyuukon_size_2());
                bindString(stmt, 16, rec.getKyuukon_size_3());
                bindString(stmt, 17, rec.getKyuukon_size_4());
                bindString(stmt, 18, rec.getNyuuka_bi());
                bindString(stmt, 19, rec.getIkushu_nouhin_sha());
                bindString(stmt, 20, rec.getHana_iro());
                bindString(stmt, 21, rec.getHana_iro_color());
                bindString(stmt, 22, rec.getHatsuga_bi());
                bindLong(stmt, 23, rec.getKekka_kinyuu_joutai());
                bindLong(stmt, 24, rec.getKekka_kinyuu_user());
                bindString(stmt, 25, rec.getKekka_kinyuu_date());
                bindLong(stmt, 26, rec.getShashin_satsuei_joutai());
                bindLong(stmt, 27, rec.getShashin_satsuei_user());
                bindString(stmt, 28, rec.getShashin_satsuei_date());
                bindLong(stmt, 29, rec.getUpdate_user());
                bindString(stmt, 30, rec.getUpdate_date());
                // The update flag is stored as given by the entity, so the caller decides whether
                // inserted rows are marked as changed.
                bindString(stmt, 31, rec.getUpdate_flg());
                stmt.executeInsert();
            }
            stmt.close();
        }
    }

    /**
     * T_TRIAL_PLANテーブルの値をUPDATEする<br>
     * WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ? AND HAKO_BANGOU_1 = ? AND HAKO_BANGOU_2 = ?
     * @param rec T_TRIAL_PLANレコード
     * @return 更新件数
     */
    public int updateTrialPlan(TrialPlan rec){
        // ContentValues holds only the listed columns, so the key columns and the photo and
        // result-entry user and date columns keep their stored values.
        ContentValues cv = new ContentValues();
        cv.put("RENBAN", rec.getRenban());
        cv.put("TORIATSUKAI", rec.getToriatsukai());
        cv.put("HINSHU_MEI_1", rec.getHinshu_mei_1());
        cv.put("HINSHU_MEI_2", rec.getHinshu_mei_2());
        cv.put("SIZE", rec.getSize());
        cv.put("KEITOU", rec.getKeitou());
        cv.put("LOT_NO_1", rec.getLot_no_1());
        cv.put("LOT_NO_2", rec.getLot_no_2());
        cv.put("KYUUKON_SIZE_1", rec.getKyuukon_size_1());
        cv.put("KYUUKON_SIZE_2", rec.getKyuukon_size_2());
        cv.put("KYUUKON_SIZE_3", rec.getKyuukon_size_3());
        cv.put("KYUUKON_SIZE_4", rec.getKyuukon_size_4());
        cv.put("NYUUKA_BI", rec.getNyuuka_bi());
        cv.put("IKUSHU_NOUHIN_SHA", rec.getIkushu_nouhin_sha());
        cv.put("HANA_IRO", rec.getHana_iro());
        cv.put("HANA_IRO_COLOR", rec.getHana_iro_color());
        cv.put("HATSUGA_BI", rec.getHatsuga_bi());
        // A null Long put into ContentValues is written as SQL NULL, so clearing a field on the
        // entity clears it in the table.
        cv.put("KEKKA_KINYUU_JOUTAI", rec.getKekka_kinyuu_joutai());
        cv.put("UPDATE_USER", rec.getUpdate_user());
        cv.put("UPDATE_DATE", rec.getUpdate_date());
        // Writing UPDATE_FLG along with the data lets selectUpdatedTrialPlan find this row later
        // if the caller set the flag to the updated value.
        cv.put("UPDATE_FLG", rec.getUpdate_flg());
        // The five key values go in the same order as the WHERE placeholders; numeric keys are
        // turned into strings through CommonUtility. The returned count is the number of rows
        // changed, 0 when the key matches nothing, and is passed back to the caller.
        int ret = db.update("T_TRIAL_PLAN", cv, "YEAR = ? AND SEASON = ? AND TRIAL_NO = ? AND HAKO_BANGOU_1 = ? AND HAKO_BANGOU_2 = ?",
                new String[] { CommonUtility.convertNumericalValueString(rec.getYear()), rec.getSeason(), CommonUtility.convertNumericalValueString(rec.getTrial_no()), rec.getHako_bangou_1(), CommonUtility.convertNumericalValueString(rec.getHako_bangou_2())});
        return ret;
    }

    /** T_TRIAL_PLANテーブルのデータを全て削除する */
    public void deleteAllTrialPlan() {
        String sql = "DELETE FROM T_TRIAL_PLAN;";
        db.execSQL(sql);
    }

    /**
     * T_TRIAL_RESULTテーブルから値を取得<br>
     * WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ? AND HAKO_BANGOU_1 = ? AND HAKO_BANGOU_2 = ?
     * @param yy 年
     * @param ss 季節
     * @param no 試験番号
     * @param ha1 箱番号1
     * @param ha2 箱番号2
     * @return T_TRIAL_RESULTレコード
     */
    public TrialResult selectTrialResult(String yy, String ss, String no, String ha1, String ha2){
        TrialResult ret = null;
        // Selects the key, dates, measurements and ratings but not the photo columns or the update
        // flag that the inserts also write.
        String sql = "SELECT YEAR, SEASON, TRIAL_NO, HAKO_BANGOU_1, HAKO_BANGOU_2, " +
                "KAITOU_BI, SHUKKO_BI, TEISHOKU_BI, KAIKA_BI, " +
                "KUSA_TAKE_1, KUSA_TAKE_2, TSUBOMI_SUU_1, TSUBOMI_SUU_2, DAI_ICHIKA_NO_TSUBOMI_CHOU, " +
                "HAYAKE_HONSUU, KUDO_KETSU_HONSUU, KIKEI_HANA_HONSUU_BUI, TSUBOMI_TOBI_HONSUU, " +
                "SHOKI_HAKKON, KYUUSUI_RYOKU, KOU_EC_TAISEI, HASAKI_SHOUGAI, HA_IRO, HA_GATA, " +
                "TSUBOMI_NO_MIZU_OCHI, TSUBOMI_NO_MUKI, TSUBOMI_NO_IRO_NORI, HANA_IRO, HANA_GATA, " +
                "HANA_MOCHI, SOUGOU_HYOUKA, INSHOU, UPDATE_USER, UPDATE_DATE " +
                "FROM T_TRIAL_RESULT " +
                "WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ? AND HAKO_BANGOU_1 = ? AND HAKO_BANGOU_2 = ?;";
        // Bound in the same five-key order as the plan lookups, so the same argument values can be
        // used for both tables.
        String[] args = {yy, ss, no, ha1, ha2};
        Cursor cursor = db.rawQuery(sql, args);
        // Returns null when no result row exists for the key, which callers can use to choose
        // between insertTrialResult and updateTrialResult.
        if(cursor.moveToFirst()){
            ret = new TrialResult();
            ret.setYear(getLong(cursor, "YEAR"));
            ret.setSeason(cursor.getString(cursor.getColumnIndex("SEASON")));
            ret.setTrial_no(getLong(cursor, "TRIAL_NO"));
            ret.setHako_bangou_1(cursor.getString(cursor.getColumnIndex("HAKO_BANGOU_1")));
            ret.setHako_bangou_2(getLong(cursor, "HAKO_BANGOU_2"));
            ret.setKaitou_bi(cursor.getString(cursor.getColumnIndex("KAITOU_BI")));
            ret.setShukko_bi(cursor.getString(cursor.getColumnIndex("SHUKKO_BI")));
            ret.setTeishoku_bi(cursor.getString(cursor.getColumnIndex("TEISHOKU_BI")));
            ret.setKaika_bi(cursor.getString(cursor.getColumnIndex("KAIKA_BI")));
            ret.setKusa_take_1(cursor.getString(cursor.getColumnIndex("KUSA_TAKE_1")));
            ret.setKusa_take_2(cursor.getString(cursor.getColumnIndex("KUSA_TAKE_2")));
            ret.setTsubomi_suu_1(cursor.getString(cursor.getColumnIndex("TSUBOMI_SUU_1")));
            ret.setTsubomi_suu_2(cursor.getString(cursor.getColumnIndex("TSUBOMI_SUU_2")));
            ret.setDai_ichika_no_tsubomi_chou(cursor.getString(cursor.getColumnIndex("DAI_ICHIKA_NO_TSUBOMI_CHOU")));
            ret.setHayake_honsuu(cursor.getString(cursor.getColumnIndex("HAYAKE_HONSUU")));
            ret.setKudo_ketsu_honsuu(cursor.getString(cursor.getColumnIndex("KUDO_KETSU_HONSUU")));
            ret.setKikei_hana_honsuu_bui(cursor.getString(cursor.getColumnIndex("KIKEI_HANA_HONSUU_BUI")));
            ret.setTsubomi_tobi_honsuu(cursor.getString(cursor.getColumnIndex("TSUBOMI_TOBI_HONSUU")));
            ret.setShoki_hakkon(cursor.getString(cursor.getColumnIndex("SHOKI_HAKKON")));
            ret.setKyuusui_ryoku(cursor.getString(cursor.getColumnIndex("KYUUSUI_RYOKU")));
            ret.setKou_ec_taisei(cursor.getString(cursor.getColumnIndex("KOU_EC_TAISEI")));
            ret.setHasaki_shougai(cursor.getString(cursor.getColumnIndex("HASAKI_SHOUGAI")));
            ret.setHa_iro(cursor.getString(cursor.getColumnIndex("HA_IRO")));
            ret.setHa_gata(cursor.getString(cursor.getColumnIndex("HA_GATA")));
            ret.setTsubomi_no_mizu_ochi(cursor.getString(cursor.getColumnIndex("TSUBOMI_NO_MIZU_OCHI")));
            ret.setTsubomi_no_muki(cursor.getString(cursor.getColumnIndex("TSUBOMI_NO_MUKI")));
            ret.setTsubomi_no_iro_nori(cursor.getString(cursor.getColumnIndex("TSUBOMI_NO_IRO_NORI")));
            // HANA_IRO also exists in T_TRIAL_PLAN, but this query reads only T_TRIAL_RESULT, so
            // the value here is the result's own column.
            ret.setHana_iro(cursor.getString(cursor.getColumnIndex("HANA_IRO")));
            ret.setHana_gata(cursor.getString(cursor.getColumnIndex("HANA_GATA")));
            ret.setHana_mochi(cursor.getString(cursor.getColumnIndex("HANA_MOCHI")));
            ret.setSougou_hyouka(cursor.getString(cursor.getColumnIndex("SOUGOU_HYOUKA")));
            ret.setInshou(cursor.getString(cursor.getColumnIndex("INSHOU")));
            ret.setUpdate_user(getLong(cursor, "UPDATE_USER"));
            ret.setUpdate_date(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
        }
        cursor.close();
        return ret;
    }

    /**
     * T_TRIAL_RESULTテーブルから値を取得<br>
     * WHERE UPDATE_FLG = "1"<br>
     * ORDER BY YEAR ASC, SEASON ASC, TRIAL_NO ASC, HAKO_BANGOU_1 ASC, HAKO_BANGOU_2 ASC
     * @return T_TRIAL_RESULTレコードリスト
     */
    public List<TrialResult> selectUpdatedTrialResult(){
        List<TrialResult> ret = new ArrayList<>();
        String sql = "SELECT YEAR, SEASON, TRIAL_NO, HAKO_BANGOU_1, HAKO_BANGOU_2, " +
                "KAITOU_BI, SHUKKO_BI, TEISHOKU_BI, KAIKA_BI, " +
                "KUSA_TAKE_1, KUSA_TAKE_2, TSUBOMI_SUU_1, TSUBOMI_SUU_2, DAI_ICHIKA_NO_TSUBOMI_CHOU, " +
                "HAYAKE_HONSUU, KUDO_KETSU_HONSUU, KIKEI_HANA_HONSUU_BUI, TSUBOMI_TOBI_HONSUU, " +
                "SHOKI_HAKKON, KYUUSUI_RYOKU, KOU_EC_TAISEI, HASAKI_SHOUGAI, HA_IRO, HA_GATA, " +
                "TSUBOMI_NO_MIZU_OCHI, TSUBOMI_NO_MUKI, TSUBOMI_NO_IRO_NORI, HANA_IRO, HANA_GATA, " +
                "HANA_MOCHI, SOUGOU_HYOUKA, INSHOU " +
                "FROM T_TRIAL_RESULT " +
                "WHERE UPDATE_FLG = ? " +
                "ORDER BY YEAR ASC, SEASON ASC, TRIAL_NO ASC, HAKO_BANGOU_1 ASC, HAKO_BANGOU_2 ASC;";
        // Uses the same flag constant as the plan query, so both updated sets are selected by one
        // shared value.
        String[] args = {Const.UPDATE_FLG_UPDATED};
        Cursor cursor = db.rawQuery(sql, args);
        for(boolean eoc = cursor.moveToFirst(); eoc==true; eoc = cursor.moveToNext()){
            TrialResult rec = new TrialResult();
            rec.setYear(getLong(cursor, "YEAR"));
            rec.setSeason(cursor.getString(cursor.getColumnIndex("SEASON")));
            rec.setTrial_no(getLong(cursor, "TRIAL_NO"));
            rec.setHako_bangou_1(cursor.getString(cursor.getColumnIndex("HAKO_BANGOU_1")));
            rec.setHako_bangou_2(getLong(cursor, "HAKO_BANGOU_2"));
            rec.setKaitou_bi(cursor.getString(cursor.getColumnIndex("KAITOU_BI")));
            rec.setShukko_bi(cursor.getString(cursor.getColumnIndex("SHUKKO_BI")));
            rec.setTeishoku_bi(cursor.getString(cursor.getColumnIndex("TEISHOKU_BI")));
            rec.setKaika_bi(cursor.getString(cursor.getColumnIndex("KAIKA_BI")));
            rec.setKusa_take_1(cursor.getString(cursor.getColumnIndex("KUSA_TAKE_1")));
            rec.setKusa_take_2(cursor.getString(cursor.getColumnIndex("KUSA_TAKE_2")));
            rec.setTsubomi_suu_1(cursor.getString(cursor.getColumnIndex("TSUBOMI_SUU_1")));
            rec.setTsubomi_suu_2(cursor.getString(cursor.getColumnIndex("TSUBOMI_SUU_2")));
            rec.setDai_ichika_no_tsubomi_chou(cursor.getString(cursor.getColumnIndex("DAI_ICHIKA_NO_TSUBOMI_CHOU")));
            rec.setHayake_honsuu(cursor.getString(cursor.getColumnIndex("HAYAKE_HONSUU")));
            rec.setKudo_ketsu_honsuu(cursor.getString(cursor.getColumnIndex("KUDO_KETSU_HONSUU")));
            rec.setKikei_hana_honsuu_bui(cursor.getString(cursor.getColumnIndex("KIKEI_HANA_HONSUU_BUI")));
            rec.setTsubomi_tobi_honsuu(cursor.getString(cursor.getColumnIndex("TSUBOMI_TOBI_HONSUU")));
            rec.setShoki_hakkon(cursor.getString(cursor.getColumnIndex("SHOKI_HAKKON")));
            rec.setKyuusui_ryoku(cursor.getString(cursor.getColumnIndex("KYUUSUI_RYOKU")));
            rec.setKou_ec_taisei(cursor.getString(cursor.getColumnIndex("KOU_EC_TAISEI")));
            rec.setHasaki_shougai(cursor.getString(cursor.getColumnIndex("HASAKI_SHOUGAI")));
            rec.setHa_iro(cursor.getString(cursor.getColumnIndex("HA_IRO")));
            rec.setHa_gata(cursor.getString(cursor.getColumnIndex("HA_GATA")));
            rec.setTsubomi_no_mizu_ochi(cursor.getString(cursor.getColumnIndex("TSUBOMI_NO_MIZU_OCHI")));
            rec.setTsubomi_no_muki(cursor.getString(cursor.getColumnIndex("TSUBOMI_NO_MUKI")));
            rec.setTsubomi_no_iro_nori(cursor.getString(cursor.getColumnIndex("TSUBOMI_NO_IRO_NORI")));
            rec.setHana_iro(cursor.getString(cursor.getColumnIndex("HANA_IRO")));
            rec.setHana_gata(cursor.getString(cursor.getColumnIndex("HANA_GATA")));
            rec.setHana_mochi(cursor.getString(cursor.getColumnIndex("HANA_MOCHI")));
            rec.setSougou_hyouka(cursor.getString(cursor.getColumnIndex("SOUGOU_HYOUKA")));
            rec.setInshou(cursor.getString(cursor.getColumnIndex("INSHOU")));
            ret.add(rec);
        }
        cursor.close();
        return ret;
    }

    /**
     * T_TRIAL_RESULTテーブルに値をINSERTする
     * @param rec T_TRIAL_RESULTレコード
     */
     public void insertTrialResult(TrialResult rec){
        // Thirty-seven positional placeholders across three string pieces; their order must match
        // the table's column order.
        String sql = "INSERT INTO T_TRIAL_RESULT VALUES " +
                 "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                 "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                 "?, ?, ?, ?, ?, ?, ?, ?, ?);";
         // Compiled per call because this overload inserts a single record; the list overload
         // below reuses one statement for many.
         SQLiteStatement stmt = db.compileStatement(sql);
        // rec is dereferenced without a check, so a null record fails here with a
        // NullPointerException before anything is inserted.
        bindLong(stmt, 1, rec.getYear());
        bindString(stmt, 2, rec.getSeason());
        bindLong(stmt, 3, rec.getTrial_no());
        bindString(stmt, 4, rec.getHako_bangou_1());
        bindLong(stmt, 5, rec.getHako_bangou_2());
        bindString(stmt, 6, rec.getKaitou_bi());
        bindString(stmt, 7, rec.getShukko_bi());
        bindString(stmt, 8, rec.getTeishoku_bi());
        bindString(stmt, 9, rec.getKaika_bi());
        bindString(stmt, 10, rec.getKusa_take_1());
        bindString(stmt, 11, rec.getKusa_take_2());
        bindString(stmt, 12, rec.getTsubomi_suu_1());
        bindString(stmt, 13, rec.getTsubomi_suu_2());
        bindString(stmt, 14, rec.getDai_ichika_no_tsubomi_chou());
        bindString(stmt, 15, rec.getHayake_honsuu());
        bindString(stmt, 16, rec.getKudo_ketsu_honsuu());
        bindString(stmt, 17, rec.getKikei_hana_honsuu_bui());
        bindString(stmt, 18, rec.getTsubomi_tobi_honsuu());
        bindString(stmt, 19, rec.getShoki_hakkon());
        bindString(stmt, 20, rec.getKyuusui_ryoku());
        bindString(stmt, 21, rec.getKou_ec_taisei());
        bindString(stmt, 22, rec.getHasaki_shougai());
        bindString(stmt, 23, rec.getHa_iro());
        bindString(stmt, 24, rec.getHa_gata());
        bindString(stmt, 25, rec.getTsubomi_no_mizu_ochi());
        bindString(stmt, 26, rec.getTsubomi_no_muki());
        bindString(stmt, 27, rec.getTsubomi_no_iro_nori());
        bindString(stmt, 28, rec.getHana_iro());
        bindString(stmt, 29, rec.getHana_gata());
        bindString(stmt, 30, rec.getHana_mochi());
        bindString(stmt, 31, rec.getSougou_hyouka());
        bindString(stmt, 32, rec.getInshou());
        // The two photo fields are bound as Longs, so a null value is stored as SQL NULL.
        bindLong(stmt, 33, rec.getShashin_1());
        bindLong(stmt, 34, rec.getShashin_2());
        bindLong(stmt, 35, rec.getUpdate_user());
        bindString(stmt, 36, rec.getUpdate_date());
        // The flag is taken from the entity, so a result inserted with the updated value is picked
        // up by selectUpdatedTrialResult.
        bindString(stmt, 37, rec.getUpdate_flg());
        stmt.executeInsert();
        // Closed directly after the single insert, so nothing from this call is held open
        // afterwards.
        stmt.close();
    }

    /**
     * T_TRIAL_RESULTテーブルに値をINSERTする
     * @param recList T_TRIAL_RESULTレコードリスト
     */
    public void insertTrialResult(List<TrialResult> recList){
        if(!CommonUtility.isNullOrEmpty(recList)){
            // Same 37-column layout as the single-record insert; any column change has to be made
            // in both methods.
            String sql = "INSERT INTO T_TRIAL_RESULT VALUES " +
                    "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?);";
            SQLiteStatement stmt = db.compileStatement(sql);
            // Each iteration rebinds all 37 positions, so no value from an earlier record carries
            // over into the next row.
            for(int i=0; i<recList.size(); i++){
                TrialResult rec = recList.get(i);
                bindLong(stmt, 1, rec.getYear());
                bindString(stmt, 2, rec.getSeason());
                bindLong(stmt, 3, rec.getTrial_no());
                bindString(stmt, 4, rec.getHako_bangou_1());
                bindLong(stmt, 5, rec.getHako_bangou_2());
                bindString(stmt, 6, rec.getKaitou_bi());
                bindString(stmt, 7, rec.getShukko_bi());
                bindString(stmt, 8, rec.getTeishoku_bi());
                bindString(stmt, 9, rec.getKaika_bi());
                bindString(stmt, 10, rec.getKusa_take_1());
                bindString(stmt, 11, rec.getKusa_take_2());
                bindString(stmt, 12, rec.getTsubomi_suu_1());
                bindString(stmt, 13, rec.getTsubomi_suu_2());
                bindString(stmt, 14, rec.getDai_ichika_no_tsubomi_chou());
                bindString(stmt, 15, rec.getHayake_honsuu());
                bindString(stmt, 16, rec.getKudo_ketsu_honsuu());
                bindString(stmt, 17, rec.getKikei_hana_honsuu_bui());
                bindString(stmt, 18, rec.getTsubomi_tobi_honsuu());
                bindString(stmt, 19, rec.getShoki_hakkon());
                bindString(stmt, 20, rec.getKyuusui_ryoku());
                bindString(stmt, 21, rec.getKou_ec_taisei());
                bindString(stmt, 22, rec.getHasaki_shougai());
                bindString(stmt, 23, rec.getHa_iro());
                bindString(stmt, 24, rec.getHa_gata());
                bindString(stmt, 25, rec.getTsubomi_no_mizu_ochi());
                bindString(stmt, 26, rec.getTsubomi_no_muki());
                bindString(stmt, 27, rec.getTsubomi_no_iro_nori());
                bindString(stmt, 28, rec.getHana_iro());
                bindString(stmt, 29, rec.getHana_gata());
                bindString(stmt, 30, rec.getHana_mochi());
                bindString(stmt, 31, rec.getSougou_hyouka());
                bindString(stmt, 32, rec.getInshou());
                bindLong(stmt, 33, rec.getShashin_1());
                bindLong(stmt, 34, rec.getShashin_2());
                bindLong(stmt, 35, rec.getUpdate_user());
                bindString(stmt, 36, rec.getUpdate_date());
                bindString(stmt, 37, rec.getUpdate_flg());
                stmt.executeInsert();
            }
            stmt.close();
        }
    }

    /**
     * T_TRIAL_RESULTテーブルの値をUPDATEする<br>
     * WHERE YEAR = ? AND SEASON = ? AND TRIAL_NO = ? AND HAKO_BANGOU_1 = ? AND HAKO_BANGOU_2 = ?
     * @param rec T_TRIAL_RESULTレコード
     * @return 更新件数
     */
    public int updateTrialResult(TrialResult rec){
        // Updates the measured and rated fields plus the update metadata; the key columns and the
        // two photo columns are left as stored.
        ContentValues cv = new ContentValues();
        cv.put("KAITOU_BI", rec.getKaitou_bi());
        cv.put("SHUKKO_BI", rec.getShukko_bi());
        cv.put("TEISHOKU_BI", rec.getTeishoku_bi());
        cv.put("KAIKA_BI", rec.getKaika_bi());
        cv.put("KUSA_TAKE_1", rec.getKusa_take_1());
        cv.put("KUSA_TAKE_2", rec.getKusa_take_2());
        cv.put("TSUBOMI_SUU_1", rec.getTsubomi_suu_1());
        cv.put("TSUBOMI_SUU_2", rec.getTsubomi_suu_2());
        cv.put("DAI_ICHIKA_NO_TSUBOMI_CHOU", rec.getDai_ichika_no_tsubomi_chou());
        cv.put("HAYAKE_HONSUU", rec.getHayake_honsuu());
        cv.put("KUDO_KETSU_HONSUU", rec.getKudo_ketsu_honsuu());
        cv.put("KIKEI_HANA_HONSUU_BUI", rec.getKikei_hana_honsuu_bui());
        cv.put("TSUBOMI_TOBI_HONSUU", rec.getTsubomi_tobi_honsuu());
        cv.put("SHOKI_HAKKON", rec.getShoki_hakkon());
        cv.put("KYUUSUI_RYOKU", rec.getKyuusui_ryoku());
        cv.put("KOU_EC_TAISEI", rec.getKou_ec_taisei());
        cv.put("HASAKI_SHOUGAI", rec.getHasaki_shougai());
        cv.put("HA_IRO", rec.getHa_iro());
        cv.put("HA_GATA", rec.getHa_gata());
        cv.put("TSUBOMI_NO_MIZU_OCHI", rec.getTsubomi_no_mizu_ochi());
        cv.put("TSUBOMI_NO_MUKI", rec.getTsubomi_no_muki());
        cv.put("TSUBOMI_NO_IRO_NORI", rec.getTsubomi_no_iro_nori());
        cv.put("HANA_IRO", rec.getHana_iro());
        cv.put("HANA_GATA", rec.getHana_gata());
        cv.put("HANA_MOCHI", rec.getHana_mochi());
        cv.put("SOUGOU_HYOUKA", rec.getSougou_hyouka());
        cv.put("INSHOU", rec.getInshou());
        // UPDATE_USER is a Long and may be null, in which case the column is set to NULL.
        cv.put("UPDATE_USER", rec.getUpdate_user());
        cv.put("UPDATE_DATE", rec.getUpdate_date());
        cv.put("UPDATE_FLG", rec.getUpdate_flg());
        // Same key order and numeric-to-string conversion as updateTrialPlan; a result of 0 means
        // no row had this key.
        int ret = db.update("T_TRIAL_RESULT", cv, "YEAR = ? AND SEASON = ? AND TRIAL_NO = ? AND HAKO_BANGOU_1 = ? AND HAKO_BANGOU_2 = ?",
                new String[] { CommonUtility.convertNumericalValueString(rec.getYear()), rec.getSeason(), CommonUtility.convertNumericalValueString(rec.getTrial_no()), rec.getHako_bangou_1(), CommonUtility.convertNumericalValueString(rec.getHako_bangou_2())});
        return ret;
    }

    /** T_TRIAL_RESULTテーブルのデータを全て削除する */
    public void deleteAllTrialResult() {
        // Deletes all result rows, with the same transaction behaviour as the other full deletes.
        String sql = "DELETE FROM T_TRIAL_RESULT;";
        db.execSQL(sql);
    }

    /**
     * T_SUGGESTテーブルから値を取得<br>
     * WHERE CODE = ? AND VALUE LIKE '%'||?||'%'<br>
     * ORDER BY SORT_ORDER ASC LIMIT 10
     * @param code コード
     * @param value 値
     * @return T_SUGGESTレコードリスト
     */
    public List<Suggest> selectSuggest(String code, String value) {
        List<Suggest> ret = new ArrayList<>();
        // The value is wrapped in percent signs inside SQL, so it matches anywhere in VALUE; any
        // percent or underscore in the input also acts as a wildcard. At most ten rows come back,
        // in SORT_ORDER order.
        String sql = "SELECT VALUE FROM T_SUGGEST WHERE CODE = ? AND VALUE LIKE '%' || ? || '%' ORDER BY SORT_ORDER ASC LIMIT 10;";
        // The code is bound as a string and compared against the CODE column, with the search text
        // as the second argument.
        String[] args = {code, value};
        Cursor cursor = db.rawQuery(sql, args);
        for(boolean eoc = cursor.moveToFirst(); eoc==true; eoc = cursor.moveToNext()){
            Suggest rec = new Suggest();
            // Only VALUE is selected, so the other fields of each Suggest stay unset in this
            // overload.
            rec.setValue(cursor.getString(cursor.getColumnIndex("VALUE")));
            ret.add(rec);
        }
        cursor.close();
        return ret;
    }

    /**
     * T_SUGGESTテーブルから値を取得<br>
     * WHERE CODE = ? ORDER BY CATEGORY ASC, SORT_ORDER ASC
     * @param code コード
     * @return T_SUGGESTレコードリスト
     */
    public List<Suggest> selectSuggest(String code) {
        List<Suggest> ret = new ArrayList<>();
        // Returns the full list for one code, grouped by CATEGORY and then ordered by SORT_ORDER
        // within each category, with no row limit.
        String sql = "SELECT CODE, SEQ_NO, VALUE, CATEGORY FROM T_SUGGEST WHERE CODE = ? ORDER BY CATEGORY ASC, SORT_ORDER ASC;";
        String[] args = {code};
        Cursor cursor = db.rawQuery(sql, args);
        for(boolean eoc = cursor.moveToFirst(); eoc==true; eoc = cursor.moveToNext()){
            Suggest rec = new Suggest();
            // CODE and SEQ_NO are read through getLong, so NULL values arrive as null Longs.
            rec.setCode(getLong(cursor, "CODE"));
            rec.setSeq_no(getLong(cursor, "SEQ_NO"));
            rec.setValue(cursor.getString(cursor.getColumnIndex("VALUE")));
            rec.setCategory(cursor.getString(cursor.getColumnIndex("CATEGORY")));
            ret.add(rec);
        }
        cursor.close();
        return ret;
    }

    /**
     * T_SUGGESTテーブルに値をINSERTする
     * @param recList T_SUGGESTレコードリスト
     */
    public void insertSuggest(List<Suggest> recList){
        if(!CommonUtility.isNullOrEmpty(recList)){
            // Seven positional placeholders in the table's column order: code, sequence, value,
            // sort order, category, user, date.
            String sql = "INSERT INTO T_SUGGEST VALUES (?, ?, ?, ?, ?, ?, ?);";
            SQLiteStatement stmt = db.compileStatement(sql);
            for(int i=0; i<recList.size(); i++){
                Suggest rec = recList.get(i);
                bindLong(stmt, 1, rec.getCode());
                bindLong(stmt, 2, rec.getSeq_no());
                bindString(stmt, 3, rec.getValue());
                // SORT_ORDER is stored as an integer, so the ORDER BY in the suggestion reads
                // compares numbers rather than text.
                bindLong(stmt, 4, rec.getSort_order());
                bindString(stmt, 5, rec.getCategory());
                bindLong(stmt, 6, rec.getUpdate_user());
                bindString(stmt, 7, rec.getUpdate_date());
                stmt.executeInsert();
            }
            stmt.close();
        }
    }

    /** T_SUGGESTテーブルのデータを全て削除する */
    public void deleteAllSuggest() {
        // Clears every suggestion row, so a replacement list has to be inserted in the same
        // transaction to avoid leaving the table empty when it commits.
        String sql = "DELETE FROM T_SUGGEST;";
        db.execSQL(sql);
    }
}
