/*
 * Opens the app's SQLite database at the file path the caller passes, at schema version 1 and with
 * no cursor factory. The tables come inside the database file itself, so onCreate and onUpgrade
 * are empty and nothing here builds or migrates a schema.
 */
package jp.co.belratec.forcingtrialapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite3データベースヘルパー<br>
 * 外部ストレージ上のデータベースファイル(アセットからコピーしたもの)を開く。
 */
public class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

    /** データベースバージョン */
    private static final int DB_VERSION = 1;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param dbFilePath データベースファイルパス(ファイル名を含むフルパス)
     */
    public SQLiteOpenHelper(Context context, String dbFilePath) {
        // If DB_VERSION rises above the version stored in an existing file, the framework calls
        // the empty onUpgrade, so the file's tables are left exactly as they were.
        super(context, dbFilePath, null, DB_VERSION);
    }

    /**
     * {@inheritDoc}<br>
     * テーブルはアセットのデータベースファイルが持つため、作成しない。
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
