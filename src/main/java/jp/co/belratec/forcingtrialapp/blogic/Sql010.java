/*
 * Looks up stored suggestion values for an item number and a candidate value and returns them as a
 * JSON array. initialize reads code and value from query, checkRequired demands both, and
 * checkDataType demands a numeric code. execute then passes both strings to selectSuggest.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.Suggest;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 候補データ取得ビジネスロジック
 * リクエストを受けて候補データを取得します。
 *
 */
public class Sql010 extends AbstractBLogic {

	/** 項目番号 */
	private String code = null;
	/** 候補値 */
	private String value = null;

	/**
	 * コンストラクタ
	 * 
	 * @param user_index ユーザindex
	 * @param request_id リクエストID
	 * @param query クエリストリング
	 * @param database データベース
	 * @param log ログ
	 */
	public Sql010(
			Long user_index,
			String request_id,
			LinkedHashMap<String, String> query,
			SQLiteOpenHelper database,
			Log log) {
		super(user_index, request_id, query, database,log);
	}
	/**
	 * {@inheritDoc}<br>
	 * 送信された値からパラメタをそれぞれ取り出します。
	 */
	@Override
	void initialize() {
		// False because execute only reads from the database.
		this.needCommit = false;

		this.code = query.get("code");
		this.value = query.get("value");

		log.info(
				"パラメータ " +
					"項目番号[" + code + "] " +
					"候補値[" + value + "]");
	}
	/**
	 * {@inheritDoc}<br>
	 * パラメータ値に不足がないかを判定します。<br>
	 * 項目番号と候補値のいずれかが入力されていない場合はrequiredエラーとします。
	 */
	@Override
	boolean checkRequired() {
		// 必須チェック
		if(CommonUtility.isNullOrEmpty(code) ||
		   CommonUtility.isNullOrEmpty(value)){
			this.resultObject.setCode(Const.CODE_CHECK_REQUIRED_ERROR);
			return false;
		}

		return true;
	}
	/**
	 * {@inheritDoc}<br>
	 * パラメータ値のデータ型を判定します。<br>
	 * 項目番号が数値であるか判定<br>
	 */
	@Override
	boolean checkDataType() {

		// value gets no type or content check, so any non-empty string reaches selectSuggest.
		if(!CommonUtility.isNumericalValue(code)) {
			this.resultObject.setCode(Const.CODE_CHECK_DATA_TYPE_ERROR);
			return false;
		}
		return true;
	}
	/**
	 * {@inheritDoc}<br>
	 * 不要なため判定されません。
	 */
	@Override
	boolean checkValue() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 候補データテーブルから、<br>
	 * 渡された項目番号の中から候補値を取得します。<br> 
	 */
	@Override
	boolean execute() {
		// 候補データ取得
		List<Suggest> suggestList = this.dbAccess.selectSuggest(code,value);
		// 候補データをオブジェクトにセット
		JSONArray objects = new JSONArray();
		try{
			// Only VALUE is copied from each Suggest, giving one single-key object per row. An
			// empty result yields an empty array and still reports success.
			for(int i=0;i<suggestList.size();i++){
				Suggest suggest = suggestList.get(i);
				JSONObject object = new JSONObject();
				object.put("VALUE", suggest.getValue());
				objects.put(object);
			}
		}catch (JSONException e) {
			this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			this.resultObject.setMessage(e.getMessage());
			log.error(e.getMessage());
			return false;
		}
		// The array is attached only after every element has been built; a JSONException returns
		// false before any object is set.
		this.resultObject.setObject(objects);
		this.resultObject.setCode(Const.CODE_SUCCESS);
		return true;
	}

	@Override
	protected void clear(){
		// Nulls both parameters before the base reset.
		code = null;
		value = null;
		super.clear();
	}
}
