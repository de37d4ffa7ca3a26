/*
 * Appends log lines to one file in a given folder, each with a timestamp, a level, the calling
 * file and line number, and the message. Before each write it checks the file size and, past 3
 * MiB, shifts the file into numbered generations. Each file it newly creates, current or rotated,
 * is registered in the device media database as text/plain through the ContentResolver. The append
 * stream is opened for each entry and closed right after the write, so no file handle stays open
 * between calls.
 */
package jp.co.belratec.forcingtrialapp.util;

import android.content.ContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ログ出力機能を定義する<br/>
 *
 * <ul>
 * <li>出力時は必ずエラー、警告、情報の3種類のログに対応する</li>
 * </ul>
 */
public class Log {

    /** 日時フォーマットクラス */
    private static final SimpleDateFormat LOG_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");

    /** ログファイル名 */
    private static final String LOG_FILE_NAME = "ForcingTrialApp.log";

    /** ログファイル最大容量 */
    private static final int MAX_FILE_SIZE = 3 * 1024 * 1024;

    /** ログの世代数 */
    private static final int MAX_ROTATE_FILE_NUM = 3;

    /** ログファイル格納フォルダパス */
    private String logFolderPath = null;

    /** ContentResolverオブジェクト */
    private ContentResolver contentResolver = null;

    /** ログファイルを一時的にオープンするストリームオブジェクト */
    private FileOutputStream logOutputStream = null;

    /**
     * コンストラクタ
     *
     * @param logFolderPath ログファイル格納フォルダパス
     * @param contentResolver ContentResolverオブジェクト
     */
    public Log(String logFolderPath, ContentResolver contentResolver) {
        // The folder path is prefixed directly onto file names with no separator added, so it has
        // to end with a path separator.
        this.logFolderPath = logFolderPath;
        this.contentResolver = contentResolver;
    }

    /**
     * オブジェクト破棄時に、ログファイルストリームのクローズを行う
     */
    @Override
    protected void finalize() {
        // Because output closes the stream after every successful write, this usually finds the
        // stream already null and does nothing.
        close();
    }

    /**
     * エラー用ログを出力する
     *
     * @param message ログメッセージ
     */
    public void error(String message) {
        // error, warn and info must stay the only callers of output, because output reads a fixed
        // stack depth to find the line that called them.
        output("ERROR", message);
    }

    /**
     * 警告用ログを出力する
     *
     * @param message ログメッセージ
     */
    public void warn(String message) {
        output("WARN", message);
    }

    /**
     * 情報用ログを出力する
     *
     * @param message ログメッセージ
     */
    public void info(String message) {
        output("INFO", message);
    }

    /**
     * ログファイルへのログ出力を行う
     *
     * @param level ログ名称
     * @param message ログメッセージ
     */
    private void output(String level, String message) {

        // ローテートを実行
        logRotate();

        // 呼び出し元情報を取得
        StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[4];

        // The stack frame fetched above, index 4, is taken as the caller of error, warn or info;
        // adding or removing one call layer would make it name the wrong file and line.
        StringBuilder outputBuilder = new StringBuilder();
        // An entry reads as timestamp, then "[WARN ]" with the level padded to five characters,
        // then "Foo.java(42)", then the message.
        outputBuilder.append(LOG_DATE_TIME_FORMAT.format(new Date()));
        outputBuilder.append(" [");
        // ログレベルを5文字幅で左詰め表示する
        outputBuilder.append(String.format("%1$-5s", level));
        outputBuilder.append("] ");
        outputBuilder.append(stackTrace.getFileName());
        outputBuilder.append('(');
        outputBuilder.append(stackTrace.getLineNumber());
        outputBuilder.append(") ");

        outputBuilder.append(message);
        // Each entry ends with CR LF, not just LF.
        outputBuilder.append("\r\n");

        // ログファイルへの出力
        String filePath = logFolderPath + LOG_FILE_NAME;
        File file = new File(filePath);
        // Checked before opening, since opening in append mode creates the file; this flag decides
        // whether the new file is registered afterwards.
        boolean isExistedFile = file.exists();
        // If the file can't be opened, the stream stays null and the entry is dropped silently.
        if (logOutputStream == null) {
            try {
                logOutputStream = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
                // 何もしない
            }
        }
        if (logOutputStream != null) {
            try {
                // ファイルに追記する
                logOutputStream.write(outputBuilder.toString().getBytes());

                // Registration happens only on the entry that created the file, so an existing
                // file is not inserted into the media database again.
                if (!isExistedFile) {
                    // 端末内部のDBにファイルを登録
                    registAndroidDB(filePath);
                }

                // 毎回close()を実行する
                close();
            } catch (IOException e) {
                // 出力できない場合は何もしない
            }
        }
    }

    /**
     * ログローテートを実施する
     */
    private void logRotate() {

        File file = new File(logFolderPath + LOG_FILE_NAME);

        // ログファイルのサイズが最大容量を超えた場合ログローテートを起動
        if (file.exists() && file.length() > MAX_FILE_SIZE) {
            try {
                // ログファイルストリームをクローズする
                close();

                StringBuilder inputFilePathBuilder = new StringBuilder();
                StringBuilder outputFilePathBuilder = new StringBuilder();

                // Runs from the oldest generation down: i=3 copies -2 to -3, i=2 copies -1 to -2,
                // i=1 copies the current file to -1. This order copies each file before it is
                // overwritten and drops the old -3. Afterwards only the current file is deleted;
                // if a copy throws, that delete is skipped and rotation is tried again on the next
                // entry.
                for (int i = MAX_ROTATE_FILE_NUM; 0 < i; i--) {

                    File inputFile = null;
                    if (i == 1) {
                        // 現行のログファイル
                        inputFile = file;
                    }
                    else {
                        inputFilePathBuilder.setLength(0);
                        inputFilePathBuilder.append(logFolderPath);
                        inputFilePathBuilder.append("ForcingTrialApp-");
                        inputFilePathBuilder.append(i - 1);
                        inputFilePathBuilder.append(".log");
                        inputFile = new File(inputFilePathBuilder.toString());
                    }

                    // Generations that don't exist yet are skipped, so the first rotation only
                    // creates -1.
                    if (inputFile.exists()) {

                        // 保存先ファイル名を取得
                        outputFilePathBuilder.setLength(0);
                        outputFilePathBuilder.append(logFolderPath);
                        outputFilePathBuilder.append("ForcingTrialApp-");
                        outputFilePathBuilder.append(i);
                        outputFilePathBuilder.append(".log");
                        File outputFile = new File(outputFilePathBuilder.toString());
                        // Read before copying, because the copy creates the target file.
                        boolean isExistedFile = outputFile.exists();

                        // ファイルコピー
                        CommonUtility.copyFile(new FileInputStream(inputFile), new FileOutputStream(outputFilePathBuilder.toString()));

                        // copyFile closes both streams, and the output stream truncates an
                        // existing target, so every generation is replaced whole.
                        if (!isExistedFile) {
                            // 端末内部のDBにファイルを登録
                            registAndroidDB(outputFilePathBuilder.toString());
                        }
                    }
                }

                // 現行ログファイルだけ削除
                file.delete();

            } catch (IOException e) {
                // ログローテートでエラー発生時はロギングをあきらめる
            }
        }
    }

    /**
     * 端末内DBに登録する
     * @param filePath 登録対象
     */
    private void registAndroidDB(String filePath) {
        CommonUtility.registAndroidDB("text/plain", filePath, contentResolver);
    }

    /**
     * ログファイル出力ストリームをクローズする
     */
    private void close() {
        try {
            if (logOutputStream != null) {
                logOutputStream.close();
                // Setting it to null makes the next output reopen the file, which may by then be a
                // new file after rotation.
                logOutputStream = null;
            }
        } catch (IOException e) {
        }
    }
}
