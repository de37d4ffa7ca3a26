package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;
import jp.co.belratec.forcingtrialapp.util.RequestUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * システム利用開始リクエストロジック
 */
public class Sreq001 extends AbstractBLogic {
	/** DBファイル有無判定 */
	private boolean dbFileExists;

	/**
	 * コンストラクタ
	 * 
	 * @param userIndex ユーザインデックス
	 * @param requestId リクエストID
	 * @param query クエリ
	 * @param dbAccess SQLiteOpenHelperインスタンス
	 * @param log ログ
	 * @param dbFileExists DBファイル存在判定
	 */
	public Sreq001(Long userIndex, String requestId, LinkedHashMap<String, String> query,
			SQLiteOpenHelper dbAccess, Log log, boolean dbFileExists) {
		super(userIndex, requestId, query, dbAccess, log);
		this.dbFileExists = dbFileExists;
	}

	/**
	 * 初期化
	 */
	@Override
	protected void initialize() {
		// Nothing is written to the local database by this request, so there is nothing to commit.
		this.needCommit = false;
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
	 * 
	 * @return 実行結果
	 */
	@Override
	protected boolean execute() {

		try {

			// RQ0001リクエスト実行（システム利用者認証）
			JSONObject result = RequestUtility.doRequest(false, "RQ0001", this.query);
			// Any code other than 0 from the server is treated as a failure, and that code is
			// passed on unchanged.
			int code = result.getInt("code");
			if (code != Const.CODE_SUCCESS) {

				// エラー設定
				this.resultObject.setCode(code);
				this.resultObject.setRequestId("RQ0001");

				// エラーログ
				this.log.error("システム利用者認証(RQ0001) エラーコードが不正です。 エラーコード[" + code + "]");
				if (CommonUtility.checkJSONItem(result, "message")) {
					String message = result.getString("message");
					this.resultObject.setMessage(message);

					// エラーログ
					this.log.error(message);
				}
				// The returned result carries the server code and, if the reply had one, the server
				// message.
				return false;
			}

			// Blogic実行結果を設定
			JSONArray object = new JSONArray();
			// If "object" is missing, a JSONException is thrown and caught below, and the result
			// code becomes -1.
			JSONObject element = result.getJSONObject("object");
			object.put(element);

			// システム利用権限があるなら
			if (element.getBoolean("status")) {

				// DBファイル有無をリクエスト実行結果に設定して返す
				JSONObject infoObject = new JSONObject();
				// db_exists is added as a second array element only when status is true. Otherwise
				// the array holds just the server object.
				infoObject.put("db_exists", this.dbFileExists);
				object.put(infoObject);
			}
			this.resultObject.setObject(object);

		} catch (JSONException e) {
			// -1 marks a reply that could not be read, as distinct from an error code sent by the
			// server.
			this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			this.resultObject.setMessage(e.getMessage());

			// エラーログ
			this.log.error(e.getMessage());
			return false;
		}

		// 正常終了
		this.resultObject.setCode(Const.CODE_SUCCESS);
		return true;
	}

	/**
	 * 終了処理
	 */
	@Override
	protected void clear() {
		super.clear();
	}
}
