/*
 * Lists the trial-plan headers for one year and season as a JSON array. initialize reads both
 * parameters, and the checks require both, a numeric year and a season accepted by checkSeason.
 * execute passes the two strings to selectTrialPlanHeader and copies five fields of each header
 * into the response. needCommit is set to false because nothing is written.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlanHeader;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 対象試験取得ビジネスロジック
 * リクエストを受けて対象トライアル一覧を取得します。
 *
 */
public class Sql013 extends AbstractBLogic {

	/** 作業年度 */
	private String year = null;
	/** 春夏／夏秋 */
	private String season = null;
	
	/**
	 * コンストラクタ
	 * 
	 * @param user_index ユーザindex
	 * @param request_id リクエストID
	 * @param query クエリストリング
	 * @param database データベース
	 * @param log ログ
	 */
	public Sql013(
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
		// False because execute only reads.
		this.needCommit = false;

		this.year = query.get("year");
		this.season = query.get("season");
		
		log.info(
				"パラメータ " +
					"年度[" + year + "] " +
					"春夏/夏秋[" + season + "]");
	}
	/**
	 * {@inheritDoc}<br>
	 * パラメータ値に不足がないかを判定します。<br>
	 * 作業年度と春夏／夏秋のいずれかが入力されていない場合は、<br>
	 * requiredエラーとします。<br>
	 */
	@Override
	boolean checkRequired() {
		// 必須チェック
		if(CommonUtility.isNullOrEmpty(year) ||
		   CommonUtility.isNullOrEmpty(season) ){
			this.resultObject.setCode(Const.CODE_CHECK_REQUIRED_ERROR);
			return false;
		}

		return true;
	}
	/**
	 * {@inheritDoc}<br>
	 * パラメータ値のデータ型を判定します。<br>
	 * 作業年度が数値であるか判定<br>
	 */
	@Override
	boolean checkDataType() {

		// season is not type-checked here; its content is left to checkValue.
		if(!CommonUtility.isNumericalValue(year)) {
			this.resultObject.setCode(Const.CODE_CHECK_DATA_TYPE_ERROR);
			return false;
		}
		return true;
	}
	/**
	 * {@inheritDoc}<br>
	 * 春夏／夏秋が不正な値の場合は<br>
	 * invalidエラーとします。<br>
	 */
	@Override
	boolean checkValue() {
		// Any season that checkSeason rejects yields the value-error code; no other field is
		// examined.
		if(!CommonUtility.checkSeason(season)) {
			this.resultObject.setCode(Const.CODE_CHECK_VALUE_ERROR);
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 試験計画ヘッダから対象の年度/春夏で該当するものをリストアップします。<br>
	 */
	@Override
	boolean execute() {

		List<TrialPlanHeader> trialPlanHeaderList = this.dbAccess.selectTrialPlanHeader(year,season);

		// 試験計画ヘッダ情報をオブジェクトにセット
		JSONArray objects = new JSONArray();
		try{
			for(int i=0;i<trialPlanHeaderList.size();i++){
				TrialPlanHeader trialPlanHeader = trialPlanHeaderList.get(i);
				JSONObject object = new JSONObject();
				// Each header becomes one object with YEAR, SEASON, TRIAL_NO, TITLE and
				// TRIAL_TITLE, in list order. No matching headers gives an empty array with a
				// success code.
				object.put("YEAR", trialPlanHeader.getYear());
				object.put("SEASON",trialPlanHeader.getSeason());
				object.put("TRIAL_NO",trialPlanHeader.getTrial_no());
				object.put("TITLE",trialPlanHeader.getTitle());
				object.put("TRIAL_TITLE",trialPlanHeader.getTrial_title());
				objects.put(object);
			}
		}catch (JSONException e) {
			this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			this.resultObject.setMessage(e.getMessage());
			log.error(e.getMessage());
			// On a JSONException no object is set, and the partly built array is discarded.
			return false;
		}
		this.resultObject.setObject(objects);
		this.resultObject.setCode(Const.CODE_SUCCESS);
		return true;
	}

	@Override
	protected void clear(){
		// Both parameters are nulled before super.clear() resets the base state.
		year = null;
		season = null;
		super.clear();
	}
}
