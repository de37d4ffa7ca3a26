/*
 * Asks the server about a version upgrade without touching the local database. execute adds
 * version 1.0.1 to the query, sends RQ9901 and, on success, wraps the reply's object in a
 * one-element array as the result. On a failing code or a JSONException it stores the code,
 * request ID and message instead. execute returns nothing, so the outcome is read only from
 * resultObject's code.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;
import jp.co.belratec.forcingtrialapp.util.RequestUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * バージョンアップ確認リクエストロジック
 */
public class Sreq003 extends AbstractBLogicForNotAccessDb {

	/**
	 * コンストラクタ
	 * 
	 * @param userIndex ユーザインデックス
	 * @param requestId リクエストID
	 * @param query クエリ
	 * @param log ログ
	 */
	public Sreq003(Long userIndex, String requestId, LinkedHashMap<String, String> query, Log log) {
		super(userIndex, requestId, query, log);
	}

	/**
	 * 初期化
	 */
	@Override
	protected void initialize() {
	}

	/**
	 * 入力値⊃必須項目 判定
	 * 
	 * @return 判定結果
	 */
	@Override
	protected boolean checkRequired() {

		// このリクエストは、クリア以外必須/任意/文字種類のチェックは不要
		return true;
	}

	/**
	 * 入力値項目 文字種類判定
	 * 
	 * @return 判定結果
	 */
	@Override
	protected boolean checkDataType() {

		// このリクエストは、クリア以外必須/任意/文字種類のチェックは不要
		return true;
	}

	/**
	 * 入力値項目 値判定
	 * 
	 * @return 判定結果
	 */
	@Override
	protected boolean checkValue() {

		// このリクエストは、クリア以外必須/任意/文字種類のチェックは不要
		return true;
	}

	/**
	 * 実行
	 */
	@Override
	protected void execute() {

		// リクエストバージョン設定
		this.query.put("version", "1.0.1");

		// The version entry was put into this.query itself, so the map held by this instance still
		// carries it after execute returns.
		try {

			// RQ9901リクエスト実行（バージョンアップ確認）
			JSONObject result = RequestUtility.doRequest(true, "RQ9901", this.query);
			int code = result.getInt("code");
			if (code != Const.CODE_SUCCESS) {

				// エラー設定
				this.resultObject.setCode(code);
				this.resultObject.setRequestId("RQ9901");

				// エラーログ
				this.log.error("バージョンアップ確認(RQ9901) エラーコードが不正です。 エラーコード[" + code + "]");
				if (CommonUtility.checkJSONItem(result, "message")) {
					String message = result.getString("message");
					this.resultObject.setMessage(message);

					// エラーログ
					this.log.error(message);
				}
				// Returning here skips setting CODE_SUCCESS, leaving the server's code in
				// resultObject.
				return;
			}

			// Blogic実行結果を設定
			JSONArray object = new JSONArray();
			// getJSONObject throws JSONException when object is missing, which the catch below
			// reports as CODE_EXCEPTION_ERROR.
			object.put(result.getJSONObject("object"));
			this.resultObject.setObject(object);

		} catch (JSONException e) {
			this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			this.resultObject.setMessage(e.getMessage());

			// エラーログ
			this.log.error(e.getMessage());
			return;
		}

		// 正常終了
		this.resultObject.setCode(Const.CODE_SUCCESS);
	}

	/**
	 * 終了処理
	 */
	@Override
	protected void clear() {
		super.clear();
	}
}
