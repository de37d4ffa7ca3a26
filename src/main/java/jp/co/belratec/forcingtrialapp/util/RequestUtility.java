/*
 * Sends form-encoded POST requests to a server API and returns the reply as JSON. The URL is built
 * from the scheme, host and environment in ExecInfo, the API path from Resources, a fixed "Exec/"
 * segment and the request ID. A static cookie store is passed to each new HTTP client and saved
 * back after a response, so session cookies carry over between calls until clearCookie drops them.
 * On a status other than 200, an I/O failure or a body that is not JSON, an error object is
 * returned in the same shape as a server reply, with code, request_id and message.
 */
package jp.co.belratec.forcingtrialapp.util;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.ExecInfo;
import jp.co.belratec.forcingtrialapp.Resources;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * サーバーリクエスト関連の処理を扱う
 */
public class RequestUtility {

    /** APIリクエストルートパス */
    private static final String PATH_EXEC = "Exec/";

    /** Cookieマネージャ */
    private static CookieStore store = null;

    /**
     * リクエストを実行する
     *
     * @param secureApiFlg セキュア必要フラグ
     * @param requestId リクエストID
     * @param query リクエストパラメータ
     * @return サーバー結果
     */
    public static JSONObject doRequest(boolean secureApiFlg, String requestId, LinkedHashMap<String, String> query) {
        // RequestURL作成
        Uri.Builder builder = makeBuilder(secureApiFlg, PATH_EXEC, requestId);

        // リクエストパラメータの設定
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null or empty query sends an empty form body.
        if (!CommonUtility.isNullOrEmpty(query)) {

            // The LinkedHashMap's insertion order sets the order of the parameters in the body.
            for (Map.Entry<String, String> param : query.entrySet()) {

                params.add(new BasicNameValuePair(param.getKey(), param.getValue()));
            }
        }

        // リクエストを実行する
        HttpPost httppost = new HttpPost(builder.toString());
        // A new client is made for each request; only the static cookie store links one call to
        // the next.
        DefaultHttpClient client = new DefaultHttpClient();

        // Cookieを保持
        client.setCookieStore(store);

        JSONObject ret = null;
        try {
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // Only after a response arrives is the client's store, including cookies set by this
            // response, written back to the static field; on an IOException it is not saved.
            HttpResponse response = client.execute(httppost);

            // レスポンスからCookieを保持
            store = client.getCookieStore();

            // 接続結果確認
            int status = response.getStatusLine().getStatusCode();
            // Only 200 counts as success; any other status, such as 204 or 302, takes the error
            // path.
            if (status == HttpStatus.SC_OK){
                // A body that is not valid JSON throws JSONException and becomes an error object
                // carrying the parser's message.
                String responseStr = EntityUtils.toString(response.getEntity(),"UTF-8");

                // 取得JSONデータを整形
                ret = new JSONObject(responseStr);
            }
            else {
                // リクエスト失敗
                ret = makeJSONObjectForError(requestId, "サーバーとの通信に失敗しました。(ステータス[" + status + "])");
            }
        } catch (IOException e) {
            // 取得JSONデータをエラー用に作成
            ret = makeJSONObjectForError(requestId, e.getMessage());
        } catch (JSONException e) {
            // 取得JSONデータをエラー用に作成
            ret = makeJSONObjectForError(requestId, e.getMessage());
        } finally {
            // Shutting down in finally releases the connection on success and on each caught
            // failure.
            client.getConnectionManager().shutdown();
        }

        return ret;
    }

    /**
     * リクエスト用のBuilderを作成する
     *
     * @param secureApiFlag セキュアAPI必要フラグ
     * @param appendPath 追加パス
     * @param requestId リクエストID
     * @return Builder
     */
    private static Uri.Builder makeBuilder(boolean secureApiFlag, String appendPath, String requestId) {

        Resources resources = Resources.getInstance();
        ExecInfo execInfo = ExecInfo.getInstance();

        Uri.Builder builder = new Uri.Builder();
        builder.scheme(execInfo.getServerSchema());
        builder.authority(execInfo.getServerURL());

        // The flag only picks the API path; the segments are joined with no separators added, so
        // each has to carry its own slashes.
        if (secureApiFlag) {
            builder.path(execInfo.getEnvironment() + resources.getServerSecureApiPath() + appendPath + requestId);
        }
        else {
            builder.path(execInfo.getEnvironment() + resources.getServerApiPath() + appendPath + requestId);
        }

        return builder;
    }

    /**
     * エラー時のJSONObjectを作成する
     *
     * @param requestId リクエストID
     * @param message エラーメッセージ
     * @return SVの共通レスポンス形式
     */
    private static JSONObject makeJSONObjectForError(String requestId, String message) {
        JSONObject errorJson = new JSONObject();

        try {
            // Passing null to JSONObject.put removes the key, so the error object has no "object"
            // entry at all.
            errorJson.put("code", Const.CODE_EXCEPTION_ERROR);
            errorJson.put("request_id", requestId);
            errorJson.put("object", null);
            errorJson.put("message", message);
        } catch (JSONException e) {
            // 何もしない
        }

        return errorJson;
    }

    /**
     * Cookieデータクリアを行う
     *
     */
    public static void clearCookie() {
        // The fresh client's own store is empty; the effective step is setting the static store to
        // null, so the next request starts without earlier cookies.
        DefaultHttpClient client = new DefaultHttpClient();
        client.getCookieStore().clear();
        store = null;
    }
}
