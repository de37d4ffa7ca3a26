/*
 * Reports the current execution settings held by the ExecInfo singleton: user id, password and a
 * base URL built from schema, server URL and environment. No parameters are read and every check
 * passes. ExecInfo.initialize must have run first, or getInstance throws a RuntimeException that
 * execute does not catch and that propagates out of exec().
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.io.File;
import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.ExecInfo;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリケーション実行情報の取得
 *
 */
public class Proc004 extends AbstractBLogicForNotAccessDb {
	/**
	 * コンストラクタ
	 * 
	 * @param user_index
	 *            ユーザインデックス
	 * @param requestId
	 *            リクエストID
	 * @param query
	 *            クエリ文字列
	 * @param log
	 *            ログ出力用オブジェクト
	 */
	public Proc004(Long user_index, String requestId, LinkedHashMap<String, String> query, Log log) {
		super(user_index, requestId, query, log);
	}

	@Override
	protected void initialize() {
		// 特になし
	}


	/**
	 * 未入力チェック(パラメータなしのため何もしない)
	 * 
	 * @return true
	 */
	@Override
	protected boolean checkRequired() {
		return true;
	}

	/**
	 * 入力パラメータ 型チェック(パラメータなしのため何もしない)
	 * 
	 * @return true
	 */
	@Override
	protected boolean checkDataType() {
		return true;
	}

	/**
	 * 入力パラメータ 値チェック
	 * 
	 * @return true:値正常, false:値異常
	 */
	@Override
	protected boolean checkValue() {
		return true;
	}
	

	/**
	 * 処理内容を記述
	 */
	@Override
	protected void execute() {
		// 取得情報
		ExecInfo execInfo = ExecInfo.getInstance();
		// URLの生成
		StringBuilder urlStr = new StringBuilder();
		// (サーバースキーマ)://(サーバーURL)/(環境)/
		urlStr.append(execInfo.getServerSchema());
		urlStr.append("://");
		urlStr.append(execInfo.getServerURL());
		urlStr.append(File.separator);
		urlStr.append(execInfo.getEnvironment());
		urlStr.append(File.separator);
		
		JSONArray resultJson = new JSONArray();

		try {
			JSONObject obj = new JSONObject();
			obj.put("user_id", execInfo.getUserId());
			// This is the value ExecInfo holds: the decrypted password from the file, or the one
			// last passed to setLoginInfo.
			obj.put("password", execInfo.getPassword());
			obj.put("url", urlStr.toString());
			
			resultJson.put(obj);
		} catch (JSONException e) {
			this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			this.resultObject.setMessage(e.getMessage());
			this.log.error(e.getMessage());
			return;
		}

		this.resultObject.setObject(resultJson);
		this.resultObject.setCode(Const.CODE_SUCCESS);
	}


	/**
	 * フィールドをクリア
	 */
	@Override
	protected void clear() {
		super.clear();
	}


	
}
