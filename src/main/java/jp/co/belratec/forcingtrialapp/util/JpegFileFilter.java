/*
 * Accepts a file name when its extension is jpg in any letter case, so ".JPG" passes and ".jpeg"
 * does not.
 */
package jp.co.belratec.forcingtrialapp.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * jpeg画像ファイルのフィルタリングを行うクラス
 */
public class JpegFileFilter implements FilenameFilter {

    /**
     * ファイルのフィルタリング処理を実装する
     *
     * @return true:フィルタリング対象
     */
    @Override
    public boolean accept(File dir, String filename) {

        // "."を基準に拡張子を取得する
        int index = filename.lastIndexOf(".");
        // With no dot, lastIndexOf returns -1 and the whole name becomes the extension, so a file
        // named just "jpg" is accepted.
        String ext = filename.substring(index + 1).toLowerCase();

        // 拡張子がJPGかどうかを判定
        return "jpg".equals(ext);
    }
}
