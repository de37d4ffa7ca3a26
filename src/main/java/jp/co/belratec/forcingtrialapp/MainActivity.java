/*
 * Hosts a WebView that loads a bundled HTML page and acts as the page's back end. Requests whose
 * URL starts with browser, camera, proc, sqlite or sreq are intercepted. The URL authority serves
 * as a request ID that picks an intent or a business-logic object, and the outcome is returned to
 * the page as JSON built from a ResultObject. onCreate first prepares file paths, the database
 * helper, the log and the permission checks, then wires the WebView clients and loads the start
 * page. The two permission status fields are written both by the check methods and by
 * onRequestPermissionsResult. userIndex is set by a successful SREQ001 login and cleared by
 * SREQ002; camera results come back through onActivityResult as a finishedCamera JavaScript call.
 */
package jp.co.belratec.forcingtrialapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic;
import jp.co.belratec.forcingtrialapp.blogic.AbstractBLogicForNotAccessDb;
import jp.co.belratec.forcingtrialapp.blogic.Proc001;
import jp.co.belratec.forcingtrialapp.blogic.Proc002;
import jp.co.belratec.forcingtrialapp.blogic.Proc003;
import jp.co.belratec.forcingtrialapp.blogic.Proc004;
import jp.co.belratec.forcingtrialapp.blogic.ResultObject;
import jp.co.belratec.forcingtrialapp.blogic.Sql001;
import jp.co.belratec.forcingtrialapp.blogic.Sql002;
import jp.co.belratec.forcingtrialapp.blogic.Sql003;
import jp.co.belratec.forcingtrialapp.blogic.Sql004;
import jp.co.belratec.forcingtrialapp.blogic.Sql005;
import jp.co.belratec.forcingtrialapp.blogic.Sql006;
import jp.co.belratec.forcingtrialapp.blogic.Sql007;
import jp.co.belratec.forcingtrialapp.blogic.Sql008;
import jp.co.belratec.forcingtrialapp.blogic.Sql009;
import jp.co.belratec.forcingtrialapp.blogic.Sql010;
import jp.co.belratec.forcingtrialapp.blogic.Sql013;
import jp.co.belratec.forcingtrialapp.blogic.Sql014;
import jp.co.belratec.forcingtrialapp.blogic.Sql015;
import jp.co.belratec.forcingtrialapp.blogic.Sql016;
import jp.co.belratec.forcingtrialapp.blogic.Sql017;
import jp.co.belratec.forcingtrialapp.blogic.Sql018;
import jp.co.belratec.forcingtrialapp.blogic.Sreq001;
import jp.co.belratec.forcingtrialapp.blogic.Sreq002;
import jp.co.belratec.forcingtrialapp.blogic.Sreq003;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.JpegFileFilter;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 画面制御ActivityComponent.<br>
 * </p>
 *
 */
public class MainActivity extends Activity {

    /**
     * システム定数.<br>
     */
    private static final String SYSTEM_NAME = "株式会社 テスト商事\n" +
                                              "促成栽培試験データベース 試験結果登録画面";

    /** ストレージパーミッション用リクエストコード */
    private static final int REQUEST_CODE_STORAGE = 1;

    /** カメラパーミッション用リクエストコード */
    private static final int REQUEST_CODE_CAMERA  = 2;

    /** 処理ステータス：初期値(許可待ち) */
    private static final int STATUS_WAIT_PERMISSION = 0;

    /** 処理ステータス：許可されず */
    private static final int STATUS_NOT_PERMITTED = 1;

    /** ストレージ処理ステータス：許可 */
    private static final int STORAGE_STATUS_PERMITTED = 2;

    /** カメラ処理ステータス：許可 */
    private static final int CAMERA_STATUS_PERMITTED = 2;

    /** 実行情報ファイル名 */
    private String execInfoFileName = null;

    /** 実行情報ファイルパス(ファイル名を含むフルパス) */
    private String execInfoFilePath = null;

    /** sqliteデータベースファイル名 */
    private String dbFileName = null;

    /** sqliteデータベースファイル名(ファイル名を含むフルパス) */
    private String dbFilePath = null;

    /** sqliteデータベースヘルパー */
    private SQLiteOpenHelper helper = null;

    /** 写真データ格納用ディレクトリ(フルパス) */
    private String picturesFolderPath = null;

    /** ログディレクトリ */
    private String logFolderPath = null;

    /** データベースファイル存在(フラグ)(ファイルが存在する場合「true」、存在しない場合「false」) */
    private boolean dbFileExists = false;

    /** ログクラス */
    private Log log = null;

    /** ストレージ処理ステータス */
    private int storageStatus = STATUS_WAIT_PERMISSION;

    /** カメラ処理ステータス */
    private int cameraStatus = STATUS_WAIT_PERMISSION;

    /** webView */
    private WebView webView = null;

    /** ユーザーインデックス */
    private Long userIndex = null;

    /** 撮影写真ファイルパス(ファイル名を含むフルパス) */
    private String pictureFilePath = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: Resources must be initialized before getInstance, and the paths must
        // exist before the helper and the log are built. The permission checks run before the
        // start log and before the start URL is chosen, because both read storageStatus.
        super.onCreate(savedInstanceState);

        /*
         * リソースクラス初期化.<br>
         */
        Resources.initialize(getApplicationContext());
        // Supplies the exec info and database file names used to build the paths below and to open
        // the matching assets.
        Resources resources = Resources.getInstance();

        setContentView(R.layout.activity_main);

        /*
         * 実行情報ファイルパス(フルパス)を取得.<br>
         */
        execInfoFileName = resources.getExecInfoFileName();
        // copyExecInfo writes to this exact path and ExecInfo.initialize reads from it, so the
        // asset name and the stored name are always the same.
        execInfoFilePath = getExternalFilesDir("config").getAbsolutePath() + File.separator + execInfoFileName;

        /*
         * sqliteデータベースファイルパス(フルパス)を取得.<br>
         */
        dbFileName  = resources.getDbFileName();
        // The same path is used by the helper, by the existence check in SREQ001, by copyDBFile
        // and by deleteDBFile.
        dbFilePath = getExternalFilesDir("database").getAbsolutePath() + File.separator + dbFileName;

        /*
         * sqliteデータベースヘルパー初期化.<br>
         */
        helper = new SQLiteOpenHelper(getApplicationContext(), dbFilePath);

        /*
         * 写真データ格納用ディレクトリ(フルパス)を取得.<br>
         */
        picturesFolderPath = getExternalFilesDir("pictures").getAbsolutePath();

        /*
         * ログクラス初期化.<br>
         */
        logFolderPath = getExternalFilesDir("logs").getAbsolutePath() + File.separator;
        // logFolderPath ends with a separator, so Log receives a directory prefix rather than a
        // file name.
        log = new Log(logFolderPath, getContentResolver());
        // init=true copies the exec info right away if storage is already granted.
        // requestPermission=true may open the system dialog, and in that case storageStatus stays
        // STATUS_WAIT_PERMISSION until onRequestPermissionsResult runs.
        checkStoragePermission(true, true);
        // If the permission is not yet granted on API 23 or later, cameraStatus is left at
        // STATUS_WAIT_PERMISSION after the request is sent.
        checkCameraPermission(true);

        /*
         * ストレージ権限が許可されている場合、起動ログを出力する.<br>
         */
        if (storageStatus == STORAGE_STATUS_PERMITTED) {
            // The newline in the title is replaced with a space so the start entry is a single log
            // line. It is written only when storage was already granted at this point.
            log.info(SYSTEM_NAME.replace("\n", " ") + " 起動");
        }

        /*
         * 画面作成.<br>
         */
        webView = findViewById(R.id.webView);
        // Every resource load of the WebView passes through this client, including the asset HTML
        // pages and the internal request URLs.
        webView.setWebViewClient(new WebViewClient() {

            // Only the String-URL overload is overridden, and the annotation silences its
            // deprecation warning.
            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Stays null if parsing fails before the authority is read, so error responses
                // from the URISyntaxException path carry a null request ID.
                String requestId  = null;
                // Every branch that does not return early assigns result, so the JSON conversion
                // at the end always has an object to convert.
                ResultObject result = null;

                // Rechecks the permission without prompting on every request, so a later grant or
                // revoke in the system settings takes effect on the next call.
                checkStoragePermission(false, false);
                if (storageStatus == STORAGE_STATUS_PERMITTED) {

                    log.info("URL[" + url.replaceAll("password=[^&]*", "password=****") + "]");

                    try {

                        if (url.startsWith("browser") || url.startsWith("camera") ||
                            url.startsWith("proc") || url.startsWith("sqlite") || url.startsWith("sreq")) {

                            /*
                             * URLを変換し、リクエストIDとクエリを取得する.<br>
                             */
                            String convertUrl = url.replaceAll("\\+", "%20");
                            // Uri.decode in parseQuery does not turn '+' into a space, so plus
                            // signs are turned into %20 first. For example "name=a+b" decodes to
                            // "a b"; a literal plus must arrive as %2B.
                            URI uri = new URI(convertUrl);
                            requestId  = uri.getAuthority();
                            // The query is read raw and decoded one parameter at a time in
                            // parseQuery.
                            LinkedHashMap<String, String> query = parseQuery(uri.getRawQuery());

                            /*
                             * リクエストIDをログ出力する.<br>
                             */
                            log.info("リクエストID[" + requestId + "]");

                            /*
                             * リクエスト種別ごとに処理を振り分ける.<br>
                             */
                            if (url.startsWith("browser")) {
                                /*
                                 * アプリケーションダウンロードの場合、ブラウザのインテントを起動する.<br>
                                 */
                                if ("BROWSER001".equals(requestId)) {
                                    // dbFileExists is false when SREQ001 copied the database from
                                    // the assets, and also before any SREQ001 has run. In both
                                    // cases the file is removed before the app hands off to the
                                    // browser.
                                    if (!dbFileExists) {
                                        deleteDBFile();
                                    }
                                    // The target is the decoded apk_url parameter, and ACTION_VIEW
                                    // lets the system pick which app opens it.
                                    Uri apkUri = Uri.parse(query.get("apk_url"));
                                    Intent intent = new Intent(Intent.ACTION_VIEW, apkUri);
                                    startActivity(intent);

                                    // Success here only means the intent was started; the download
                                    // itself is not tracked.
                                    result = new ResultObject();
                                    result.setCode(Const.CODE_SUCCESS);
                                    result.setRequestId(requestId);
                                } else {
                                    /*
                                     * それ以外のリクエストIDは、呼び出し不可.<br>
                                     */
                                    result = new ResultObject();
                                    // Unknown IDs under a handled prefix get CODE_EXCEPTION_ERROR
                                    // plus a logged message; the other prefixes below repeat this
                                    // pattern.
                                    result.setCode(Const.CODE_EXCEPTION_ERROR);
                                    result.setRequestId(requestId);
                                    result.setMessage("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                                    log.error("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                                }
                            } else if (url.startsWith("camera")) {
                                /*
                                 * カメラ起動の場合、カメラのインテントを起動する.<br>
                                 */
                                if ("CAMERA001".equals(requestId)) {
                                    // Called without prompting, so after this the status is either
                                    // CAMERA_STATUS_PERMITTED or STATUS_NOT_PERMITTED.
                                    checkCameraPermission(false);
                                    // Code 6 is the same code the storage-refusal branch returns,
                                    // so the page sees one code for a missing permission.
                                    if (cameraStatus == STATUS_NOT_PERMITTED) {
                                        result = new ResultObject();
                                        result.setCode(6);
                                        result.setRequestId(requestId);
                                        result.setMessage("カメラの使用が許可されていないため、写真の撮影が出来ません。");
                                        log.error("カメラの使用が許可されていないため、写真の撮影が出来ません。");
                                    } else {
                                        StringBuilder fileName = new StringBuilder();
                                        // Builds the file name prefix from five query values. The
                                        // serial number and ".jpg" are appended further down.
                                        fileName.append(CommonUtility.getJpegFileNamePattern(query.get("year"), query.get("season"),
                                                                                             query.get("trial_no"),
                                                                                             query.get("hako_bangou_1"), query.get("hako_bangou_2")));
                                        // The serial starts at "0000", so with no earlier match
                                        // the first photo gets serial 0001.
                                        String shashinRenban = "0000";
                                        File dir = new File(picturesFolderPath);
                                        if (dir.exists()) {
                                            // Existing photos are scanned only when the folder
                                            // already exists; a newly created folder keeps the
                                            // serial at "0000".
                                            String[] jpgArray = dir.list(new JpegFileFilter());
                                            if (jpgArray.length > 0) {
                                                for (int i = 0; i < jpgArray.length; i++) {
                                                    // Only files for the same year, season, trial and
                                                    // box numbers count toward the serial.
                                                    if (jpgArray[i].startsWith(fileName.toString())) {
                                                        int index = jpgArray[i].lastIndexOf("_");
                                                        // Takes the four characters after the last
                                                        // underscore; for "<prefix>0007.jpg" this yields
                                                        // "0007" when the underscore sits right before the
                                                        // serial.
                                                        String curShashinRenban = jpgArray[i].substring(index + 1, index + 5);
                                                        // String comparison is enough because serials are
                                                        // zero-padded to four digits, so "0010" compares
                                                        // greater than "0009" just as 10 > 9.
                                                        if (curShashinRenban.compareTo(shashinRenban) > 0) {
                                                            shashinRenban = curShashinRenban;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            dir.mkdir();
                                        }

                                        // The highest serial plus one, padded to four digits:
                                        // "0007" becomes 8, which becomes "0008". A non-numeric
                                        // serial makes parseInt throw, and the generic catch turns
                                        // that into an error result.
                                        fileName.append(String.format("%1$04d", Integer.parseInt(shashinRenban) + 1));
                                        fileName.append(".jpg");
                                        File pictureFile = new File(picturesFolderPath + File.separator + fileName.toString());
                                        // Query values become part of the file name, so the
                                        // canonical-path check rejects names that would land
                                        // outside the pictures folder. An IOException from the
                                        // check also ends up in the generic catch.
                                        if (!isInsideFolder(dir, pictureFile)) {
                                            result = new ResultObject();
                                            result.setCode(Const.CODE_EXCEPTION_ERROR);
                                            result.setRequestId(requestId);
                                            result.setMessage("写真ファイル名が不正です。(リクエストID[" + requestId + "])");
                                            log.error("写真ファイル名が不正です。(リクエストID[" + requestId + "])");
                                        } else {
                                            // Kept in a field because the outcome arrives later in
                                            // onActivityResult. A new CAMERA001 call overwrites
                                            // it, so only the latest capture is tracked.
                                            pictureFilePath = pictureFile.getPath();
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            // EXTRA_OUTPUT tells the camera app to write the image
                                            // to this file instead of returning it in the result
                                            // intent.
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureFilePath)));
                                            // REQUEST_CODE_CAMERA is also the camera permission
                                            // request code. The two uses do not clash because they
                                            // come back through different callbacks.
                                            startActivityForResult(intent, REQUEST_CODE_CAMERA);

                                            // Success here only means the camera was launched; the
                                            // photo outcome reaches the page later through
                                            // finishedCamera.
                                            result = new ResultObject();
                                            result.setCode(Const.CODE_SUCCESS);
                                            result.setRequestId(requestId);
                                        }
                                    }
                                } else {
                                    /*
                                     * それ以外のリクエストIDは、呼び出し不可.<br>
                                     */
                                    result = new ResultObject();
                                    result.setCode(Const.CODE_EXCEPTION_ERROR);
                                    result.setRequestId(requestId);
                                    result.setMessage("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                                    log.error("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                                }
                            } else if (url.startsWith("proc")) {
                                // PROC logic does not receive the database helper; only Proc002
                                // gets the pictures folder as well.
                                AbstractBLogicForNotAccessDb bLogic = null;
                                if ("PROC001".equals(requestId)) {
                                    bLogic = new Proc001(userIndex, requestId, query, log);
                                } else if ("PROC002".equals(requestId)) {
                                    bLogic = new Proc002(userIndex, requestId, query, log, picturesFolderPath);
                                } else if ("PROC003".equals(requestId)) {
                                    bLogic = new Proc003(userIndex, requestId, query, log);
                                } else if ("PROC004".equals(requestId)) {
                                    bLogic = new Proc004(userIndex, requestId, query, log);
                                } else {
                                    /*
                                     * それ以外のリクエストIDは、呼び出し不可.<br>
                                     */
                                    result = new ResultObject();
                                    result.setCode(Const.CODE_EXCEPTION_ERROR);
                                    result.setRequestId(requestId);
                                    result.setMessage("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                                    log.error("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                                }
                                // bLogic is null only when the error result was already built
                                // above.
                                if (bLogic != null) {
                                    result = bLogic.exec();
                                }

                            } else if (url.startsWith("sqlite")) {
                                /*
                                 * DB処理の場合、該当する業務ロジックを呼び出す.<br>
                                 */
                                AbstractBLogic bLogic = null;
                                // Each SQL ID maps to its own class, all sharing the helper, log
                                // and current userIndex. Any other ID, SQL011 and SQL012 included,
                                // falls to the error branch.
                                if ("SQL001".equals(requestId)) {
                                    bLogic = new Sql001(userIndex, requestId, query, helper, log);
                                } else if ("SQL002".equals(requestId)) {
                                    bLogic = new Sql002(userIndex, requestId, query, helper, log);
                                } else if ("SQL003".equals(requestId)) {
                                    bLogic = new Sql003(userIndex, requestId, query, helper, log);
                                } else if ("SQL004".equals(requestId)) {
                                    bLogic = new Sql004(userIndex, requestId, query, helper, log);
                                } else if ("SQL005".equals(requestId)) {
                                    bLogic = new Sql005(userIndex, requestId, query, helper, log);
                                } else if ("SQL006".equals(requestId)) {
                                    bLogic = new Sql006(userIndex, requestId, query, helper, log);
                                } else if ("SQL007".equals(requestId)) {
                                    bLogic = new Sql007(userIndex, requestId, query, helper, log);
                                } else if ("SQL008".equals(requestId)) {
                                    bLogic = new Sql008(userIndex, requestId, query, helper, log);
                                } else if ("SQL009".equals(requestId)) {
                                    bLogic = new Sql009(userIndex, requestId, query, helper, log);
                                } else if ("SQL010".equals(requestId)) {
                                    bLogic = new Sql010(userIndex, requestId, query, helper, log);
                                } else if ("SQL013".equals(requestId)) {
                                    bLogic = new Sql013(userIndex, requestId, query, helper, log);
                                } else if ("SQL014".equals(requestId)) {
                                    bLogic = new Sql014(userIndex, requestId, query, helper, log);
                                } else if ("SQL015".equals(requestId)) {
                                    bLogic = new Sql015(userIndex, requestId, query, helper, log);
                                } else if ("SQL016".equals(requestId)) {
                                    bLogic = new Sql016(userIndex, requestId, query, helper, log);
                                } else if ("SQL017".equals(requestId)) {
                                    bLogic = new Sql017(userIndex, requestId, query, helper, log);
                                } else if ("SQL018".equals(requestId)) {
                                    bLogic = new Sql018(userIndex, requestId, query, helper, log);
                                } else {
                                    /*
                                     * それ以外のリクエストIDは、呼び出し不可.<br>
                                     */
                                    result = new ResultObject();
                                    result.setCode(Const.CODE_EXCEPTION_ERROR);
                                    result.setRequestId(requestId);
                                    result.setMessage("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                                    log.error("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                                }
                                // Same guard as the PROC branch: exec runs only when an ID
                                // matched.
                                if (bLogic != null) {
                                    result = bLogic.exec();
                                }
                            } else if ("SREQ001".equals(requestId) || "SREQ002".equals(requestId)) {
                                /*
                                 * SREQの場合、該当する業務ロジックを呼び出す.<br>
                                 */
                                AbstractBLogic bLogic = null;
                                // Login: if the database file is absent, a copy is made from the
                                // assets. The flag records that it was absent, so a failed login
                                // or a BROWSER001 request can delete that copy again.
                                if ("SREQ001".equals(requestId)) {
                                    File file = new File(dbFilePath);
                                    if (file.exists()) {
                                        dbFileExists = true;
                                    } else {
                                        dbFileExists = false;
                                        copyDBFile();
                                    }
                                    // The user index is passed as null because no user is signed
                                    // in before this request.
                                    bLogic = new Sreq001(null, requestId, query, helper, log, dbFileExists);
                                } else {
                                    bLogic = new Sreq002(userIndex, requestId, query, helper, log);
                                }
                                // Both SREQ001 and SREQ002 run their logic first, and the code it
                                // returns then drives the post-processing below.
                                result = bLogic.exec();
                                int code = result.getCode();

                                if ("SREQ001".equals(requestId)) {
                                    /*
                                     * ユーザーインデックスを取得する.<br>
                                     */
                                    JSONArray object = null;
                                    // The initial true is never used, because status is reset to
                                    // false whenever code is success, and it is only read together
                                    // with a success code.
                                    boolean status = true;
                                    if (code == Const.CODE_SUCCESS) {
                                        object = result.getObject();
                                        /*
                                         * 取得したステータスが「true」の場合、システム利用者認証成功とする.<br>
                                         */
                                        status = false;
                                        try {
                                            // Reads "status" from the first row. An empty array or
                                            // a missing key throws JSONException, which leaves
                                            // status false, so the login counts as failed.
                                            status = object.getJSONObject(0).getBoolean("status");
                                        } catch (JSONException e) {
                                            // ステータスが取得できない場合は認証失敗とする
                                        }
                                    }
                                    if (code == Const.CODE_SUCCESS && status) {
                                        try {
                                            // The user_index string is converted through
                                            // CommonUtility, and later requests pass the result to
                                            // their logic objects.
                                            userIndex = CommonUtility.convertNumericalValue(object.getJSONObject(0).getString("user_index"));
                                            /*
                                             * ユーザーID/パスワードをログインユーザー情報に設定する.<br>
                                             */
                                            ExecInfo execInfo = ExecInfo.getInstance();
                                            // The decoded user_id and password from this request's
                                            // query are stored in the ExecInfo singleton.
                                            execInfo.setLoginInfo(query.get("user_id"), query.get("password"));
                                        } catch (JSONException e) {
                                             // A missing user_index leaves userIndex null, and the
                                             // success log below still runs with that null.
                                             userIndex = null;
                                        }
                                        log.info("システム利用者認証成功 ユーザ番号[" + userIndex + "]");
                                    } else {
                                        // After a failed login, only a database copied by this
                                        // same request is removed, so the next login copies it
                                        // fresh; a file that existed before is kept.
                                        if (!dbFileExists) {
                                            /*
                                             * DBファイル削除.<br>
                                             */
                                            deleteDBFile();
                                        }
                                    }
                                } else {
                                    // After a successful logout the database and its journal are
                                    // always deleted, and userIndex is cleared, so later requests
                                    // pass null.
                                    if (code == Const.CODE_SUCCESS) {
                                        /*
                                         * DBファイル削除.<br>
                                         */
                                        deleteDBFile();
                                        userIndex = null;
                                        log.info("システム利用終了");
                                    }
                                }
                            } else if ("SREQ003".equals(requestId)) {
                                // SREQ003 is handled without the database helper.
                                AbstractBLogicForNotAccessDb bLogic = new Sreq003(userIndex, requestId, query, log);
                                result = bLogic.exec();
                            } else {
                                /*
                                 * それ以外の値は、呼び出し不可.<br>
                                 */
                                result = new ResultObject();
                                result.setCode(Const.CODE_EXCEPTION_ERROR);
                                result.setRequestId(requestId);
                                result.setMessage("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                                log.error("不正な内部リクエストです。(リクエストID[" + requestId + "])");
                            }
                        } else {
                            // Non-internal URLs get the default behaviour, so WebView loads them
                            // normally.
                            return super.shouldInterceptRequest(view, url);
                        }
                    } catch (URISyntaxException e) {
                        // requestId is still null if new URI failed, because the authority was
                        // never read.
                        result = new ResultObject();
                        result.setCode(Const.CODE_EXCEPTION_ERROR);
                        result.setRequestId(requestId);
                        result.setMessage(e.getClass().getName() + "\n" + e.getMessage());
                        log.error(e.getClass().getName() + "\n" + e.getMessage());
                    } catch (Exception e) {
                        result = new ResultObject();
                        result.setCode(Const.CODE_EXCEPTION_ERROR);
                        result.setRequestId(requestId);
                        result.setMessage(e.getClass().getName() + "\n" + e.getMessage());
                        log.error(e.getClass().getName() + "\n" + e.getMessage());
                    }
                } else {
                    /*
                     * ストレージ権限が許可でない場合、エラーとする.<br>
                     */
                    result = new ResultObject();
                    // requestId is always null on this path since the URL was never parsed. Unlike
                    // the other error paths, no log entry is written here.
                    result.setCode(6);
                    result.setRequestId(requestId);
                    result.setMessage("外部ストレージの使用が許可されていないため、アプリケーションの利用が出来ません。");
                }

                /*
                 * 引数の内容を変換する(ResultObject→ByteArrayInputStream)
                 */
                JSONObject jsonObject = new JSONObject(result.getData());
                // The result's data map becomes a JSON object. getBytes uses the platform charset,
                // which is UTF-8 on Android and matches the declared MIME type.
                InputStream inputStream = new ByteArrayInputStream(jsonObject.toString().getBytes());

                /*
                 * WebResourceResponseのコンストラクタ.<br>
                 * 第１引数：レスポンスのMIMEタイプ
                 * 第２引数：レスポンスのエンコーディング
                 * 第３引数：レスポンスのInputStream
                 */
                return new WebResourceResponse("application/json; charset=UTF-8","", inputStream);
            }
        });
        // Replaces the page's alert and confirm calls with native dialogs titled with the system
        // name.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
                boolean flag = true;
                // Returning false for an empty message leaves the WebView to handle the alert its
                // default way.
                if (!CommonUtility.isNullOrEmpty(message)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(SYSTEM_NAME);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                     });
                    // The dialog cannot be dismissed, so the JsResult is always resolved through a
                    // button and the page's script does not stay blocked.
                    builder.setCancelable(false);
                    builder.setMessage(message).create().show();
                } else {
                    flag = false;
                }
                return flag;
            }
            @Override
            public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
                boolean flag = true;
                // Same empty-message rule as onJsAlert: false hands the prompt back to the
                // WebView.
                if (!CommonUtility.isNullOrEmpty(message)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(SYSTEM_NAME);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // NO resolves the prompt through cancel, so the page's confirm()
                            // returns false.
                            result.cancel();
                        }
                     });
                    builder.setCancelable(false);
                    builder.setMessage(message).create().show();
                } else {
                    flag = false;
                }
                return flag;
            }
        });
        // JavaScript must be on both for the page's own logic and for the calls made by
        // execJavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setBuiltInZoomControls(false);
        String url = "file:///android_asset/html/SC1001.html";
        // The page starts its initial view only when storage was already granted; otherwise
        // onRequestPermissionsResult calls initView after the grant.
        if (storageStatus == STORAGE_STATUS_PERMITTED) {
            url += "?initview=1";
        }
        webView.loadUrl(url);
    }

    /**
     * Only the first entry is checked, because each request in this class asks for a single
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE && permissions.length > 0 && grantResults.length > 0
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                /*
                 * パーミッションが許可された場合、実行情報ファイルをコピーする.<br>
                 */
                copyExecInfo();
                // The exec info is copied before the status is set and initView is called, so
                // ExecInfo is loaded before the page starts sending requests.
                storageStatus = STORAGE_STATUS_PERMITTED;
                execJavaScript("JavaScript:initView();");
            } else {
                // With storage refused, each intercepted request returns code 6 until the
                // permission is granted in settings, since the check runs again on every request.
                storageStatus = STATUS_NOT_PERMITTED;
            }
            // Android drops the camera request sent at start while this one is open, so it is
            // asked now.
            if (cameraStatus == STATUS_WAIT_PERMISSION) {
                checkCameraPermission(true);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && permissions.length > 0 && grantResults.length > 0
                && Manifest.permission.CAMERA.equals(permissions[0])) {
            // This is the result of the request sent at start or at the retry after the storage
            // dialog; CAMERA001 itself never prompts.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraStatus = CAMERA_STATUS_PERMITTED;
            } else {
                cameraStatus = STATUS_NOT_PERMITTED;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Turns the camera outcome into a code: success plus media registration on RESULT_OK, 5 on
     * cancel, and CODE_EXCEPTION_ERROR otherwise. The page is then told through JavaScript.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA) {

            ResultObject resultObject = new ResultObject();

            switch (resultCode) {
            case RESULT_OK:
                // The photo file is registered only when the camera reports success.
                CommonUtility.registAndroidDB("image/jpeg", pictureFilePath, getContentResolver());
                resultObject.setCode(Const.CODE_SUCCESS);
                resultObject.setMessage("");
                break;
            case RESULT_CANCELED:
                // キャンセル処理
                resultObject.setCode(5);
                resultObject.setMessage("");
                break;
            default:
                resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
                resultObject.setMessage("撮影に失敗しました。");
                log.error("撮影に失敗しました。");
            }

            // Fixed to CAMERA001, because this is the only request that starts the camera
            // activity.
            resultObject.setRequestId("CAMERA001");

            // The values are put in double quotes without escaping. A cancel, for example,
            // produces finishedCamera("5", "CAMERA001", ""); the messages used here are empty or
            // fixed text.
            String js = "JavaScript:finishedCamera(\"" + resultObject.getCode() + "\", \"" + resultObject.getRequestId() + "\", \"" + resultObject.getMessage() + "\");";

            execJavaScript(js);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*
         * 戻るボタンが押された場合、処理を停止する.<br>
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it neither closes the activity nor goes
            // back in the WebView.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ストレージへのアクセス権限が付与されているか確認し、未許可の場合は権限リクエストを送る.<br>
     * 権限が許可されている場合、実行情報ファイルを外部ストレージにコピーする.<br>
     * <li>パラメータ「init」がtrueの場合、権限が許可されている場合に実行情報ファイルをコピーする
     * <li>パラメータ「requestPermission」がtrueの場合、権限がない場合に権限リクエストを送る
     * @param init
     * @param requestPermission
     */
    private void checkStoragePermission(boolean init, boolean requestPermission) {
        // The status is reset first. After the call it is PERMITTED when granted, stays WAIT while
        // a request dialog is pending, and becomes NOT_PERMITTED when no request is made.
        storageStatus = STATUS_WAIT_PERMISSION;
        if (hasSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (init) {
                copyExecInfo();
            }
            storageStatus = STORAGE_STATUS_PERMITTED;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (requestPermission) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_STORAGE
                    );
                } else {
                    storageStatus = STATUS_NOT_PERMITTED;
                }
            } else {
                storageStatus = STATUS_NOT_PERMITTED;
            }
        }
    }

    /**
     * 指定されたパーミッションがデバイス上で許可されているか判定する.<br>
     * @param permission
     * @return パーミッションが許可されている場合はtrue
     */
    private boolean hasSelfPermission(String permission) {
        // Below API 23, permissions are granted at install time, so they are treated as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 実行情報ファイルを外部ストレージにコピーする.<br>
     */
    private void copyExecInfo() {
        File file = new File(execInfoFilePath);
        // The copy runs only when the file is absent, so an existing file in storage is never
        // overwritten.
        if (!file.exists()) {
            try {
                /*
                 * 実行情報ファイルを外部ストレージへコピーする.<br>
                 */
                CommonUtility.copyFile(getAssets().open(execInfoFileName), new FileOutputStream(execInfoFilePath));
                // Runs only after a copy that did not throw; a failed copy is swallowed.
                CommonUtility.registAndroidDB("text/plain", execInfoFilePath, getContentResolver());
            } catch (IOException e) {
                // コピーに失敗しても処理を継続する
            }
        }
        /*
         * 実行情報をシングルトンオブジェクトで初期化する.<br>
         */
        ExecInfo.initialize(execInfoFilePath);
    }

    /**
     * JavaScriptを実行する.<br>
     * @param js JavaScript
     */
    private void execJavaScript(String js) {
        // Both callers pass strings that start with "JavaScript:". loadUrl treats that as a
        // javascript: URL, while evaluateJavascript parses the prefix as a statement label and
        // runs the code after it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js);
        }
    }

    /**
     * カメラへのアクセス権限が付与されているか確認し、未許可の場合は権限リクエストを送る.<br>
     * @param requestPermission
     */
    private void checkCameraPermission(boolean requestPermission) {
        // Same three outcomes as the storage check: PERMITTED, WAIT while a request is pending, or
        // NOT_PERMITTED without a request.
        cameraStatus = STATUS_WAIT_PERMISSION;
        if (hasSelfPermission(Manifest.permission.CAMERA)) {
            cameraStatus = CAMERA_STATUS_PERMITTED;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (requestPermission) {
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_CAMERA
                    );
                } else {
                    cameraStatus = STATUS_NOT_PERMITTED;
                }
            } else {
                cameraStatus = STATUS_NOT_PERMITTED;
            }
        }
    }

    /**
     * DBファイルをコピーする.<br>
     */
    private void copyDBFile() {
        try {
            // This overwrites any existing file, but it is only called when the file is absent. A
            // failed copy is swallowed, and the login then goes on with dbFileExists false.
            CommonUtility.copyFile(getAssets().open(dbFileName), new FileOutputStream(dbFilePath));
            CommonUtility.registAndroidDB("application/x-sqlite3", dbFilePath, getContentResolver());
        } catch (IOException e) {
            // コピーに失敗しても処理を継続する
        }
    }

    /**
     * 指定ファイルが指定ディレクトリ配下にあるか判定する.<br>
     * @param base ディレクトリ
     * @param target ファイル
     * @return ディレクトリ配下にある場合はtrue
     * @throws IOException
     */
    private boolean isInsideFolder(File base, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the comparison.
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/x/pictures2/a.jpg" from passing as
        // inside "/x/pictures".
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * DBファイルを削除する.<br>
     */
    private void deleteDBFile() {
        CommonUtility.deleteFile(dbFilePath);
        // Also removes SQLite's rollback journal, which sits next to the database as the name plus
        // "-journal".
        CommonUtility.deleteFile(dbFilePath + "-journal");
    }

    /**
     * クエリをパースし、パースデータを戻す.<br>
     * @param query クエリ
     * @return パースデータ
     */
    private LinkedHashMap<String, String> parseQuery(String query) {
        // LinkedHashMap keeps the order in which keys first appeared. A repeated key takes the
        // later value but keeps its first position.
        LinkedHashMap<String, String> ret = new LinkedHashMap<String, String>();

        if (!CommonUtility.isNullOrEmpty(query)) {
            // The raw query is split first and each part decoded after, so an encoded & or =
            // inside a value stays in the value.
            String[] paramArray = query.split("&");

            for (int i = 0; i < paramArray.length; i++)
            {
                // "a=b" gives key a with value b. "a", "a=" and "a=b=c" all store a with an empty
                // value, because split drops trailing empty parts and a third part fails the
                // length check. "=x" stores the empty key with value x.
                String[] paramElement = paramArray[i].split("=");

                if (paramElement.length == 2) {
                    ret.put(Uri.decode(paramElement[0]), Uri.decode(paramElement[1]));
                } else {
                    ret.put(Uri.decode(paramElement[0]), "");
                }
            }
        }
        // An empty or null query yields an empty map, so query.get returns null for every key.
        return ret;
    }
}
