/*
 * Looks up the stored trial plans for one year, season and trial number and returns a trimmed JSON
 * view of each for the box list. initialize reads the three parameters from the query and logs
 * them. The checks then require all three, require year and trial_no to be numeric, and pass
 * season and trial_no to their value checks. execute passes the fields to selectTrialPlan and
 * converts each row; nothing is written, so needCommit is false.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlan;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 強制試験 試験計画一覧 BLogic<br>
 *<br>
 */
public class Sql005 extends AbstractBLogic
{
	private String year = null;
	private String season = null;
	/**
	 * Unlike the sync classes, these fields are passed to the database query, so the checks
	 * directly guard the values used to filter rows.
	 */
	private String trial_no = null;
	
	/**
	 * コンストラクタ
	 * @param userIndex ユーザーインデックス
	 * @param requestId リクエストID
	 * @param query クエリ情報
	 * @param dbOpenHelper SQLiteOpenHelper
	 * @param log Logインスタンス
	 */
	public Sql005
	(Long userIndex, String requestId, LinkedHashMap<String,String> query, 
		SQLiteOpenHelper dbOpenHelper, Log log) 
	{
		super(userIndex, requestId, query, dbOpenHelper, log);
	}

	@Override
	protected void initialize() 
	{
		super.needCommit = false;
		
		this.year = super.query.get("year");
		this.season = super.query.get("season");
		this.trial_no = super.query.get("trial_no");
		
		//パラメータ情報をlogに出力
		super.log.info("パラメータ" + " 年度[" + this.year + "]" + 
				" 春夏/夏秋[" + this.season + "]" + 
				" 試験NO[" + this.trial_no + "]");
	}

	@Override
	protected boolean checkRequired() 
	{
		if (	CommonUtility.isNullOrEmpty(this.year) || 
				CommonUtility.isNullOrEmpty(this.season) || 
				CommonUtility.isNullOrEmpty(this.trial_no))
		{
			//必須チェックエラー
			super.resultObject.setCode(Const.CODE_CHECK_REQUIRED_ERROR);
			return false;
		}
		
		return true;
	}

	@Override
	protected boolean checkDataType() 
	{
		// trial_no must pass both this numeric check and checkTrialNo in checkValue.
		if (	CommonUtility.isNumericalValue(this.year) == false || 
				CommonUtility.isNumericalValue(this.trial_no) == false)
		{
			//データタイプエラー
			super.resultObject.setCode(Const.CODE_CHECK_DATA_TYPE_ERROR);
			return false;
		}
		
		return true;
	}

	@Override
	protected boolean checkValue() 
	{
		if (	CommonUtility.checkSeason(this.season) == false || 
				CommonUtility.checkTrialNo(this.trial_no) == false)
		{
			//値エラー
			super.resultObject.setCode(Const.CODE_CHECK_VALUE_ERROR);
			return false;
		}
		return true;
	}

	@Override
	protected boolean execute() 
	{
		CommonUtility.setProcDescription
				("箱一覧に表示するデータを検索中です。");
		
		//SQLiteのクエリを実行する
		List<TrialPlan> trialPlanList = super.dbAccess.selectTrialPlan
				(this.year, this.season, this.trial_no);
		
		//取得できたデータはobjectに格納する
		JSONArray jsonArray = new JSONArray();
		
		try
		{
			// An empty result still produces an empty array and a success code.
			for (int idx = 0; idx < trialPlanList.size(); idx++)
			{
				//1レコード分
				TrialPlan plan = trialPlanList.get(idx);
				
				JSONObject obj = new JSONObject();
				// Only these eleven keys are written; fields such as RENBAN, SIZE and the lot
				// numbers are left out, and under org.json a null string value drops its key.
				obj.put("YEAR", plan.getYear());
				obj.put("SEASON", plan.getSeason());
				obj.put("TRIAL_NO", plan.getTrial_no());
				obj.put("HAKO_BANGOU_1", plan.getHako_bangou_1());
				obj.put("HAKO_BANGOU_2", plan.getHako_bangou_2());
				obj.put("TORIATSUKAI", plan.getToriatsukai());
				obj.put("HINSHU_MEI_1", plan.getHinshu_mei_1());
				obj.put("HINSHU_MEI_2", plan.getHinshu_mei_2());
				obj.put("KEKKA_KINYUU_JOUTAI", 
							plan.getKekka_kinyuu_joutai());
				obj.put("SHASHIN_SATSUEI_JOUTAI", 
							plan.getShashin_satsuei_joutai());
				// UPDATE_DATE is the only value reformatted, through convertDisplayDateTime; the
				// stored row is not changed.
				obj.put("UPDATE_DATE", 
						CommonUtility.convertDisplayDateTime
							(plan.getUpdate_date()));
				
				jsonArray.put(obj);
			}
		}
		catch (JSONException e) 
		{
			//JSON生成エラー
			super.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			super.resultObject.setMessage(e.getMessage());
			
			//error log
			super.log.error(e.getMessage());
			return false;
		}
		
		super.resultObject.setObject(jsonArray);
		super.resultObject.setCode(Const.CODE_SUCCESS);
		
		return true;
	}
	
	@Override
	protected void clear()
	{
		// Clears all three parameters before delegating, so a reused instance starts without them.
		this.year = null;
		this.season = null;
		this.trial_no = null;
		
		super.clear();
	}
}
