/*
 * Refreshes the local suggestion table from a remote request. execute sends RQ1004 with the
 * incoming query and, when the response code is the success code, deletes every stored suggestion
 * and inserts the entries of the response's object array. No parameters are read, so the three
 * checks always return true, and clear resets the progress text that execute sets.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.Suggest;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;
import jp.co.belratec.forcingtrialapp.util.RequestUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 候補データ更新ビジネスロジック
 * リクエストを受けて候補データを同期＆更新します。
 *
 */
public class Sql009 extends AbstractBLogic {

	/**
	 * コンストラクタ
	 * 
	 * @param user_index ユーザindex
	 * @param request_id リクエストID
	 * @param query クエリストリング
	 * @param database データベース
	 * @param log ログ
	 */
	public Sql009(
			Long user_index,
			String request_id,
			LinkedHashMap<String, String> query,
			SQLiteOpenHelper database,
			Log log) {
		super(user_index, request_id, query, database,log);
	}
	/**
	 * {@inheritDoc}<br>
	 * パラメタは取り出しません。
	 */
	@Override
	protected void initialize() {
		// Set true because execute deletes and inserts rows.
		this.needCommit = true;
	}
	/**
	 * {@inheritDoc}<br>
	 * 不要なため判定しません。
	 */
	@Override
	protected boolean checkRequired() {
		return true;
	}
	/**
	 * {@inheritDoc}<br>
	 * 不要なため判定しません。
	 */
	@Override
	protected boolean checkDataType() {
		return true;
	}
	/**
	 * {@inheritDoc}<br>
	 * 不要なため判定しません。
	 */
	@Override
	protected boolean checkValue() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 候補データをリクエストします。<br>
	 * 候補データテーブルを全件削除し、<br>
	 * リクエストより取得したリストを登録します。<br>
	 */
	@Override
	protected boolean execute() {

		try{
			CommonUtility.setProcDescription("候補データを同期中です。");

			// リクエストの実行
			JSONObject response = RequestUtility.doRequest(true,"RQ1004", query);
			
			// getInt throws JSONException when code is missing, and the catch below turns that
			// into the exception-error code.
			int code = response.getInt("code");
			if (code != Const.CODE_SUCCESS) {
				// A failing remote code is passed through unchanged together with the request ID
				// RQ1004 and any message. The table is left untouched on this path because the
				// deletion comes later.
				this.resultObject.setCode(code);
				this.resultObject.setRequestId("RQ1004");
				if (CommonUtility.checkJSONItem(response, "message")) {
					String message = response.getString("message");
					this.resultObject.setMessage(message);
					log.error(message);
				}
		        return false;
			}
			
			// データを更新
			this.dbAccess.deleteAllSuggest();
			// 取得した候補データを登録
			if (CommonUtility.checkJSONItem(response, "object")) {
				CommonUtility.setProcDescription("候補データテーブルを更新中です。");
				// The table has already been emptied at this point, so a response without object,
				// or with an empty array, leaves it empty. A JSONException while reading entries
				// also comes after the deletion and stops before insertSuggest.
				JSONArray objects = response.getJSONArray("object");
				if (objects.length() > 0) {
					List<Suggest> suggestList = new ArrayList<Suggest>();
					for(int i=0; i < objects.length(); i++) {
						JSONObject object = objects.getJSONObject(i);
						Suggest suggest = new Suggest();
						// Each element maps seven keys into a Suggest through the typed JSON
						// getters, and the whole list is inserted in one call after the loop.
						suggest.setCode(CommonUtility.getJSONLongValue(object, "CODE"));
						suggest.setSeq_no(CommonUtility.getJSONLongValue(object, "SEQ_NO"));
						suggest.setValue(CommonUtility.getJSONStringValue(object, "VALUE"));
						suggest.setSort_order(CommonUtility.getJSONLongValue(object, "SORT_ORDER"));
						suggest.setCategory(CommonUtility.getJSONStringValue(object, "CATEGORY"));
						suggest.setUpdate_user(CommonUtility.getJSONLongValue(object, "UPDATE_USER"));
						suggest.setUpdate_date(CommonUtility.getJSONStringValue(object, "UPDATE_DATE"));
						suggestList.add(suggest);
					}
					this.dbAccess.insertSuggest(suggestList);
				}
			}
		}catch (JSONException e) {
			this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			this.resultObject.setMessage(e.getMessage());
			log.error(e.getMessage());
			return false;
		}
		this.resultObject.setCode(Const.CODE_SUCCESS);
		return true;
	}

	@Override
	protected void clear(){
		// Clears the progress description set during execute before resetting the base state.
		CommonUtility.setProcDescription(null);
		super.clear();
	}
}
