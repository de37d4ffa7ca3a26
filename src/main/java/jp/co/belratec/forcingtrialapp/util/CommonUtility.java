package jp.co.belratec.forcingtrialapp.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリ内で共通的に使用するAPIを定義する
 */
public class CommonUtility {

    /** 処理概要 */
    private static String procDescription = null;

    /**
     * @return procDescription
     */
    public static String getProcDescription() {
        return procDescription;
    }

    /**
     * @param procDescription セットする procDescription
     */
    public static void setProcDescription(String procDescription) {
        CommonUtility.procDescription = procDescription;
    }

    /**
     * ObjectのnullもしくはUnderflowを判定する
     * @param str 判定対象文字列
     * @return true:nullもしくは空文字　false:上記以外
     */
    public static boolean isNullOrEmpty(String str) {
        boolean ret = false;

        if (str == null || str.isEmpty()) {
            // null もしくは空文字の場合
            ret = true;
        }
        return ret;
    }

    /**
     * ObjectのnullもしくはUnderflowを判定する
     * @param list 判定対象文字列リスト
     * @return true:nullもしくは空リスト　false:上記以外
     */
    public static boolean isNullOrEmpty(List list) {
        boolean ret = false;

        if (list == null || list.isEmpty()) {
            ret = true;
        }

        return ret;
    }

    /**
     * ObjectのnullもしくはUnderflowを判定する
     * @param map 判定対象文字列マップ
     * @return true:nullもしくは空マップ　false:上記以外
     */
    public static boolean isNullOrEmpty(Map map) {
        boolean ret = false;

        if (map == null || map.isEmpty()) {
            ret = true;
        }

        return ret;
    }

    /**
     * 数値変換可能な値か判定する。
     * @param str 判定対象文字列
     * @return true 数値  false 非数値
     */
    public static boolean isNumericalValue(String str) {

        // 数値変換
        Long value = convertNumericalValue(str);
        // リターン
        return (value != null);
    }

    /**
     * 文字列を数値に変換する。
     * @param str 判定対象文字列
     * @return 数値の場合 ：String→Long値  非数値の場合 ：null
     */
    public static Long convertNumericalValue(String str) {

        Long value = null;

        // NULLもしくはブランクか判断
        if (!isNullOrEmpty(str)) {
            // 数値判定
            try {
                value = Long.valueOf(str);
            } catch(NumberFormatException e) {
                // 数値ではない
            }
        }

        // リターン
        return value;
    }

    /**
     * 数値を整数値表現の文字列に変換する。
     * @param value 変換対象数値
     * @return ：String
     */
    public static String convertNumericalValueString(Long value) {

        String strValue = null;
        if (value != null) {
            strValue = String.valueOf(value);
        }

        // リターン
        return strValue;
    }

    /**
     * 季節チェック
     * @param season
     * @return true:チェックOK  false:チェックNG
     */
    public static boolean checkSeason(String season) {
        return ("S".equals(season) || "Y".equals(season));
    }

    /**
     * 試験区チェック
     * @param trial_no
     * @return true:チェックOK  false:チェックNG
     */
    public static boolean checkTrialNo(String trial_no) {
        boolean ret = false;

        Long convTrialNo = convertNumericalValue(trial_no);
        if (convTrialNo != null) {
            if (convTrialNo >= 1L && convTrialNo <= 4L) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 箱番号1チェック（4文字チェック用）
     * @param hako_bangou_1
     * @return true:チェックOK  false:チェックNG
     */
    public static boolean checkHakoBangou1(String hako_bangou_1) {
        boolean ret = false;

        if (!isNullOrEmpty(hako_bangou_1) && hako_bangou_1.length() == 4) {
            ret = true;
        }

        return ret;
    }

    /**
     * JSONObjectから指定された項目の値を取得する
     *
     * @param json JSON値
     * @param item 項目名
     * @return 取得値
     */
    public static String getJSONStringValue(JSONObject json, String item) {
        String ret = null;

        if (checkJSONItem(json, item)) {
            try {
                ret = json.getString(item);
            } catch (JSONException e) {
                // 何もしない
            }
        }

        return ret;
    }

    /**
     * JSONObjectに指定された項目が存在するかチェックする
     *
     * @param json JSON値
     * @param item 項目名
     * @return true:存在する  false:存在しない
     */
    public static boolean checkJSONItem(JSONObject json, String item) {
        boolean ret = (
                json != null
                && !isNullOrEmpty(item)
                && !json.isNull(item)
                );

        return ret;
    }

    /**
     * JSONObjectから指定された項目の値を取得する
     *
     * @param json JSON値
     * @param item 項目名
     * @return 取得値
     */
    public static Long getJSONLongValue(JSONObject json, String item) {
        Long ret = null;

        if (checkJSONItem(json, item)) {
            try {
                ret = json.getLong(item);
            } catch (JSONException e) {
                // 何もしない
            }
        }

        return ret;
    }

    /**
     * 表示用日時文字列に変換する
     *
     * @param dateTimeStr DB日時文字列
     * @return 表示用文字列
     */
    public static String convertDisplayDateTime(String dateTimeStr) {
        String ret = "";

        if (!isNullOrEmpty(dateTimeStr)) {
            SimpleDateFormat dbDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat displayDateTimeFormat = new SimpleDateFormat("M/d\nH:mm");
            try {
                ret = displayDateTimeFormat.format(dbDateTimeFormat.parse(dateTimeStr));
            } catch (ParseException e) {
                ret = "";
            }
        }

        return ret;
    }

    /**
     * nullもしくは空文字列の場合にnullに変換する
     *
     * @param value 対象文字列
     * @return 空文字の場合はnull、それ以外は元の文字列
     */
    public static String convertBlankToNull(String value) {
        String ret = null;

        if (!isNullOrEmpty(value)) {
            ret = value;
        }

        return ret;
    }

    /**
     * JPEGファイル名パターン文字列を取得する
     *
     * @param year 年度
     * @param season 季節
     * @param trialNo 試験区
     * @param hakoBangou1 箱番号1
     * @param hakoBangou2 箱番号2
     * @return ファイル名パターン文字列
     */
    public static String getJpegFileNamePattern(String year, String season, String trialNo, String hakoBangou1, String hakoBangou2) {
        StringBuilder namePatternBuilder = new StringBuilder();

        namePatternBuilder.append(year);
        namePatternBuilder.append('_');
        namePatternBuilder.append(season);
        namePatternBuilder.append('_');
        namePatternBuilder.append(trialNo);
        namePatternBuilder.append('_');
        namePatternBuilder.append(hakoBangou1);
        namePatternBuilder.append('_');
        namePatternBuilder.append(hakoBangou2);
        namePatternBuilder.append('_');

        return namePatternBuilder.toString();
    }

    /**
     * 現在の日時をDB日時文字列で取得する
     *
     * @return DB日時文字列
     */
    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * ファイルコピーを行う
     *
     * @param input 入力ストリーム
     * @param output 出力ストリーム
     * @throws IOException ファイルアクセスエラー発生時
     */
    public static void copyFile(InputStream input, OutputStream output) throws IOException {

        try {
            byte[] buffer = new byte[4096];
            int n = 0;
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
            }
        } finally {

            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Android標準のDBにアプリで作成したファイルを登録する
     * @param contentType ファイルのContentType
     * @param filePath 登録するファイルのパス
     * @param resolver コンテンツ
     */
    public static void registAndroidDB(String contentType, String filePath, ContentResolver resolver) {
        // ファイルパスとContentTypeをContentResolverに設定する
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, contentType);
        values.put(MediaStore.Images.Media.DATA, filePath);
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * ファイル・ディレクトリを削除する
     *
     * @param filePath 対象ファイル・ディレクトリパス
     */
    public static void deleteFile(String filePath) {
        deleteFile(new File(filePath));
    }

    /**
     * ファイル・ディレクトリを再帰的に削除する
     *
     * @param file 対象ファイル・ディレクトリ
     */
    private static void deleteFile(File file) {

        if (file.exists()) {

            // ディレクトリの場合は子ファイルを削除
            if (file.isDirectory()) {

                File[] fileArray = file.listFiles();
                for (int i = 0; i < fileArray.length; i++) {
                    deleteFile(fileArray[i]);
                }
            }

            file.delete();
        }
    }

    /**
     * Encrypts and returns Base64-encoded strings by AES
     *
     * @param plain
     * @param ky
     * @return Base64-encoded strings
     */
    public static String encrypt(String plain, String ky) {

        String ret = "";

        if (!isNullOrEmpty(plain)) {
            try {
                SecretKeySpec key = new SecretKeySpec (ky.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES");

                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] encrypted = cipher.doFinal(plain.getBytes());
                ret = Base64.encodeToString(encrypted,Base64.DEFAULT);
            } catch (Exception e) {
                // 何もしない
            }
        }

        return ret;
    }

    /**
     * Parse the 'Base64-encoded' string and decrypts it by AES
     *
     * @param encStr
     * @param key
     * @return plain string
     */
    public static String decrypt(String encStr, String key) {

        String ret = "";

        if (!isNullOrEmpty(encStr)) {
            try{
                byte[] encrypted = Base64.decode(encStr.getBytes(), Base64.DEFAULT);
                SecretKeySpec k = new SecretKeySpec(key.getBytes(),"AES");

                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, k);
                byte[] decrypted = cipher.doFinal(encrypted);
                ret = new String(decrypted);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return ret;
    }
}
