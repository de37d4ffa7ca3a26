/*
 * Replaces the local trial plan table with the plans the server returns for request RQ0401, after
 * requiring year and season in the query. initialize copies both into fields and logs them, and
 * the three check methods validate those fields in turn, each setting a distinct error code before
 * returning false. execute forwards the query map unchanged and stops with the server's code,
 * request ID and message on a non-success code. Otherwise it deletes all stored plans and maps
 * each element of the response's object array into a TrialPlan. Every row is inserted with its
 * update flag set to not updated, whatever the server sent.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlan;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;
import jp.co.belratec.forcingtrialapp.util.RequestUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 強制試験 試験計画同期 BLogic<br>
 *<br>
 */
public class Sql004 extends AbstractBLogic
{
	/**
	 * Copied from the query in initialize, used only for validation and logging, and reset to null
	 * by clear.
	 */
	private String year = null;
	private String season = null;
	
	/**
	 * コンストラクタ
	 * @param userIndex ユーザーインデックス
	 * @param requestId リクエストID
	 * @param query クエリ情報
	 * @param dbOpenHelper SQLiteOpenHelper
	 * @param log Logインスタンス
	 */
	public Sql004
	(Long userIndex, String requestId, LinkedHashMap<String,String> query, 
		SQLiteOpenHelper dbOpenHelper, Log log) 
	{
		super(userIndex, requestId, query, dbOpenHelper, log);
	}

	@Override
	void initialize() 
	{
		super.needCommit = true;
		
		this.year = super.query.get("year");
		this.season = super.query.get("season");
		
		//パラメータ情報をlogに出力
		super.log.info("パラメータ" + " 年度[" + this.year + "]" + 
				" 春夏/夏秋[" + this.season + "]");
	}

	@Override
	boolean checkRequired() 
	{
		// Relies on the fields set by initialize; if either parameter is absent from the query,
		// its field is null.
		if (	CommonUtility.isNullOrEmpty(this.year) || 
				CommonUtility.isNullOrEmpty(this.season))
		{
			//必須チェックエラー
			super.resultObject.setCode(Const.CODE_CHECK_REQUIRED_ERROR);
			return false;
		}
		
		return true;
	}

	@Override
	boolean checkDataType() 
	{
		if (CommonUtility.isNumericalValue(this.year) == false)
		{
			//データタイプエラー
			super.resultObject.setCode(Const.CODE_CHECK_DATA_TYPE_ERROR);
			return false;
		}
		
		return true;
	}

	@Override
	boolean checkValue() 
	{
		// checkSeason decides which season strings are accepted; year gets no range check, only
		// the numeric check above.
		if (CommonUtility.checkSeason(this.season) == false)
		{
			//値エラー
			super.resultObject.setCode(Const.CODE_CHECK_VALUE_ERROR);
			return false;
		}
		
		return true;
	}

	@Override
	boolean execute() 
	{
		try
		{	
			CommonUtility.setProcDescription("試験計画を同期中です。");
			
			//試験計画取得リクエスト送信
			JSONObject responseObj = RequestUtility.doRequest
										(true,"RQ0401", super.query);
			
			// getInt throws JSONException when code is absent or not numeric, so a malformed
			// response ends in the catch rather than in this branch.
			int responseCode = responseObj.getInt("code");
			if (responseCode != Const.CODE_SUCCESS)
			{
				//レスポンス異常
				super.resultObject.setCode(responseCode);
				super.resultObject.setRequestId("RQ0401");
				
				//error log
				super.log.error("試験計画取得(" + 
						"RQ0401" + ") エラーコードが不正です。" + 
						" エラーコード[" + responseCode + "]");
				
				if (CommonUtility.checkJSONItem(responseObj, "message") == true)
				{
					String message = responseObj.getString("message");
					super.resultObject.setMessage(message);
					
					//error log
					super.log.error(message);
				}
				
				return false;
			}
			
			//既存レコードを削除
			super.dbAccess.deleteAllTrialPlan();

			// deleteAllTrialPlan takes no year or season, so the delete is not limited by the
			// request parameters. A success response without object, or with an empty array,
			// leaves the table empty.
			if (CommonUtility.checkJSONItem(responseObj, "object") == true)
			{
				CommonUtility.setProcDescription("試験計画テーブルを更新中です。");
				
				//object
				JSONArray jsonArray = responseObj.getJSONArray("object");
				
				//レコードがある場合のみ登録
				if (jsonArray.length() > 0)
				{
					//取り扱いレコードのリスト
					List<TrialPlan> planList = new ArrayList<TrialPlan>();
					
					//レコード数分繰り返す
					for (int idx = 0; idx < jsonArray.length(); idx++)
					{
						//1レコード分
						JSONObject obj = jsonArray.getJSONObject(idx);
						
						//試験計画エンティティ
						TrialPlan plan = new TrialPlan();
						
						// YEAR, TRIAL_NO, HAKO_BANGOU_2, RENBAN and the status and user columns
						// are read with getJSONLongValue, while HAKO_BANGOU_1 and every date
						// column are read as strings, so the two box number parts differ in type.
						plan.setYear
							(CommonUtility.getJSONLongValue(obj, "YEAR"));
						plan.setSeason
							(CommonUtility.getJSONStringValue(obj, "SEASON"));
						plan.setTrial_no
							(CommonUtility.getJSONLongValue(obj, "TRIAL_NO"));
						plan.setHako_bangou_1
							(CommonUtility.getJSONStringValue
								(obj, "HAKO_BANGOU_1"));
						plan.setHako_bangou_2
							(CommonUtility.getJSONLongValue
								(obj, "HAKO_BANGOU_2"));
						plan.setRenban
							(CommonUtility.getJSONLongValue(obj, "RENBAN"));
						plan.setToriatsukai
							(CommonUtility.getJSONStringValue
								(obj, "TORIATSUKAI"));
						plan.setHinshu_mei_1
							(CommonUtility.getJSONStringValue
								(obj, "HINSHU_MEI_1"));
						plan.setHinshu_mei_2
							(CommonUtility.getJSONStringValue
								(obj, "HINSHU_MEI_2"));
						plan.setSize
							(CommonUtility.getJSONStringValue(obj, "SIZE"));
						plan.setKeitou
							(CommonUtility.getJSONStringValue(obj, "KEITOU"));
						plan.setLot_no_1
							(CommonUtility.getJSONStringValue(obj, "LOT_NO_1"));
						plan.setLot_no_2
							(CommonUtility.getJSONStringValue(obj, "LOT_NO_2"));
						plan.setKyuukon_size_1
							(CommonUtility.getJSONStringValue
								(obj, "KYUUKON_SIZE_1"));
						plan.setKyuukon_size_2
							(CommonUtility.getJSONStringValue
								(obj, "KYUUKON_SIZE_2"));
						plan.setKyuukon_size_3
							(CommonUtility.getJSONStringValue
								(obj, "KYUUKON_SIZE_3"));
						plan.setKyuukon_size_4
							(CommonUtility.getJSONStringValue
								(obj, "KYUUKON_SIZE_4"));
						plan.setNyuuka_bi
							(CommonUtility.getJSONStringValue(obj, "NYUUKA_BI"));
						plan.setIkushu_nouhin_sha
							(CommonUtility.getJSONStringValue
								(obj, "IKUSHU_NOUHIN_SHA"));
						plan.setHana_iro
							(CommonUtility.getJSONStringValue
								(obj, "HANA_IRO"));
						plan.setHana_iro_color
							(CommonUtility.getJSONStringValue
								(obj, "HANA_IRO_COLOR"));
						plan.setHatsuga_bi
							(CommonUtility.getJSONStringValue
								(obj, "HATSUGA_BI"));
						// The result-entry and photo states, users and dates are copied as the
						// server holds them, so the locally stored status starts from the server's
						// values.
						plan.setKekka_kinyuu_joutai
							(CommonUtility.getJSONLongValue
								(obj, "KEKKA_KINYUU_JOUTAI"));
						plan.setKekka_kinyuu_user
							(CommonUtility.getJSONLongValue
								(obj, "KEKKA_KINYUU_USER"));
						plan.setKekka_kinyuu_date
							(CommonUtility.getJSONStringValue
								(obj, "KEKKA_KINYUU_DATE"));
						plan.setShashin_satsuei_joutai
							(CommonUtility.getJSONLongValue
								(obj, "SHASHIN_SATSUEI_JOUTAI"));
						plan.setShashin_satsuei_user
							(CommonUtility.getJSONLongValue
								(obj, "SHASHIN_SATSUEI_USER"));
						plan.setShashin_satsuei_date
							(CommonUtility.getJSONStringValue
								(obj, "SHASHIN_SATSUEI_DATE"));
						plan.setUpdate_user
							(CommonUtility.getJSONLongValue
								(obj, "UPDATE_USER"));
						plan.setUpdate_date
							(CommonUtility.getJSONStringValue
								(obj, "UPDATE_DATE"));
						// The flag is not read from the response; every downloaded row starts as
						// UPDATE_FLG_NOT_UPDATED.
						plan.setUpdate_flg(Const.UPDATE_FLG_NOT_UPDATED);
						
						//リストに要素を追加
						planList.add(plan);
					}
					
					//insert
					super.dbAccess.insertTrialPlan(planList);
				}
			}
		} 
		catch (JSONException e) 
		{
			//レスポンス異常
			super.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			// A parse failure part way through the loop is caught before insertTrialPlan runs, so
			// none of that batch is inserted, though the delete has already been issued.
			super.resultObject.setMessage(e.getMessage());
			
			//error log
			super.log.error(e.getMessage());
			return false;
		}
		
		super.resultObject.setCode(Const.CODE_SUCCESS);
		
		return true;
	}
	
	@Override
	protected void clear()
	{
		// Resetting the fields keeps a previous request's parameters out of a later one if the
		// instance is reused.
		this.year = null;
		this.season = null;
		
		super.clear();
	}
}
