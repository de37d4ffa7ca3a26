/*
 * Returns the current state text: no parameters are read and all checks pass, and execute wraps
 * the string from CommonUtility.getProcDescription in a single object under proc_description.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 実行状態を表す文字列の取得
 *
 */
public class Proc003 extends AbstractBLogicForNotAccessDb {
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
	public Proc003(Long user_index, String requestId, LinkedHashMap<String, String> query, Log log) {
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
			// The whole value comes from CommonUtility.getProcDescription; nothing from the query
			// reaches it, so identical calls differ only when that method's result does.
			obj.put("proc_description", CommonUtility.getProcDescription());
			resultJson.put(obj);
		} catch (JSONException e) {
			// This is the only failure path: code -1, the exception text as message, and no array.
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
