/*
 * Replaces the local trial plan header table with the list the server returns for request RQ0302,
 * after requiring year and season in the query. initialize copies both values from the query map
 * into fields and logs them. checkRequired, checkDataType and checkValue then read those fields,
 * so they depend on initialize having run first, and each sets its own error code before returning
 * false. execute sends the whole query map unchanged, so the checked fields are not sent
 * separately. On success every stored header is deleted and one TrialPlanHeader is inserted per
 * element of the response's object array.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlanHeader;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;
import jp.co.belratec.forcingtrialapp.util.RequestUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 強制試験 試験計画ヘッダ同期 BLogic<br>
 *<br>
 */
public class Sql003 extends AbstractBLogic
{
	/**
	 * Raw query strings filled by initialize and reset to null by clear; they are used only for
	 * validation and logging.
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
	public Sql003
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
		// Only year is type-checked; season is a string, and its value is validated in checkValue.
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
			CommonUtility.setProcDescription("試験計画ヘッダを同期中です。");
			
			//試験計画ヘッダリスト取得リクエスト送信
			JSONObject responseObj = RequestUtility.doRequest
										(true,"RQ0302", super.query);
			
			// A missing or non-numeric code makes getInt throw, which the catch reports as
			// CODE_EXCEPTION_ERROR.
			int responseCode = responseObj.getInt("code");
			if (responseCode != Const.CODE_SUCCESS)
			{
				//レスポンス異常
				super.resultObject.setCode(responseCode);
				super.resultObject.setRequestId("RQ0302");
				
				//error log
				super.log.error("試験計画ヘッダリスト取得(" + 
						"RQ0302" + ") エラーコードが不正です。" + 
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
			super.dbAccess.deleteAllTrialPlanHeader();

			// The delete above is unconditional once the code is success, so a response without
			// object, or with an empty array, leaves the table empty.
			if (CommonUtility.checkJSONItem(responseObj, "object") == true)
			{
				CommonUtility.setProcDescription("試験計画ヘッダテーブルを更新中です。");
				
				//object
				JSONArray jsonArray = responseObj.getJSONArray("object");
				
				//レコードがある場合のみ登録
				if (jsonArray.length() > 0)
				{
					//取り扱いレコードのリスト
					List<TrialPlanHeader> headerList = 
											new ArrayList<TrialPlanHeader>();
					
					//レコード数分繰り返す
					for (int idx = 0; idx < jsonArray.length(); idx++)
					{
						//1レコード分
						JSONObject obj = jsonArray.getJSONObject(idx);
						
						//試験計画ヘッダエンティティ
						TrialPlanHeader header = new TrialPlanHeader();
						
						// TRIAL_NO is read as a long alongside YEAR, while TITLE and TRIAL_TITLE
						// are strings.
						header.setYear
							(CommonUtility.getJSONLongValue(obj, "YEAR"));
						header.setSeason
							(CommonUtility.getJSONStringValue(obj, "SEASON"));
						header.setTrial_no
							(CommonUtility.getJSONLongValue(obj, "TRIAL_NO"));
						header.setTitle
							(CommonUtility.getJSONStringValue(obj, "TITLE"));
						header.setTrial_title
							(CommonUtility.getJSONStringValue
								(obj, "TRIAL_TITLE"));
						
						//リストに要素を追加
						headerList.add(header);
					}
					
					//insert
					super.dbAccess.insertTrialPlanHeader(headerList);
				}
			}
		} 
		catch (JSONException e) 
		{
			//レスポンス異常
			super.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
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
		// Resetting these keeps values from a previous request out of a later one if the instance
		// is reused.
		this.year = null;
		this.season = null;
		
		super.clear();
	}
}
