/*
 * Answers the version-name request without input or database: all three checks pass, and execute
 * puts one object with key version_name into a one-element JSON array and marks success.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * バージョン名称取得
 *
 */
public class Proc001 extends AbstractBLogicForNotAccessDb {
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
	public Proc001(Long user_index, String requestId, LinkedHashMap<String, String> query, Log log) {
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
		JSONArray resultJson = new JSONArray();

		try {
			JSONObject obj = new JSONObject();
			// The name is a literal in code, so it changes only when this line changes; nothing is
			// read from the build or the package.
			obj.put("version_name", "1.0.1");
			resultJson.put(obj);
		} catch (JSONException e) {
			// On failure the object stays null, as ResultObject starts it, and the message carries
			// the exception text.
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
