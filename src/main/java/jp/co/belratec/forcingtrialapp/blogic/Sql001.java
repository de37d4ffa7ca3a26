/*
 * Replaces the local trial header table with the list the server returns for request RQ0202.
 * execute sends the query map unchanged. On a non-success code it stops with the server's code,
 * request ID and message; otherwise it deletes all stored headers and inserts one TrialHeader per
 * element of the response's object array. The three check methods accept everything, so every
 * request reaches execute, and a JSON parsing failure is reported through resultObject as an
 * exception error.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialHeader;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;
import jp.co.belratec.forcingtrialapp.util.RequestUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 強制試験 試験ヘッダ同期 BLogic<br>
 *<br>
 */
public class Sql001 extends AbstractBLogic
{
	/**
	 * コンストラクタ
	 * @param userIndex ユーザーインデックス
	 * @param requestId リクエストID
	 * @param query クエリ情報
	 * @param dbOpenHelper SQLiteOpenHelper
	 * @param log Logインスタンス
	 */
	public Sql001
	(Long userIndex, String requestId, LinkedHashMap<String,String> query, 
		SQLiteOpenHelper dbOpenHelper, Log log) 
	{
		super(userIndex, requestId, query, dbOpenHelper, log);
	}
	
	@Override
	protected void initialize()
	{
		// Set to true because execute deletes and inserts rows; the classes in this package that
		// only select rows set it to false.
		super.needCommit = true;
	}
	
	@Override
	protected boolean checkRequired() 
	{
		return true;
	}

	@Override
	protected boolean checkDataType() 
	{
		return true;
	}

	@Override
	protected boolean checkValue() 
	{
		return true;
	}

	@Override
	protected boolean execute() 
	{
		try
		{	
			CommonUtility.setProcDescription("試験ヘッダを同期中です。");
			
			//試験ヘッダリスト取得リクエスト送信
			JSONObject responseObj = RequestUtility.doRequest
										(true,"RQ0202",super.query);
			
			// getInt throws JSONException when code is missing or not numeric, which lands in the
			// catch below with CODE_EXCEPTION_ERROR.
			int responseCode = responseObj.getInt("code");
			if (responseCode != Const.CODE_SUCCESS)
			{
				//レスポンス異常
				super.resultObject.setCode(responseCode);
				// Recorded only on this error path, naming the server request whose code was
				// rejected.
				super.resultObject.setRequestId("RQ0202");
				
				//error log
				super.log.error("試験ヘッダリスト取得(" + 
						"RQ0202" + ") エラーコードが不正です。" + 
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
			super.dbAccess.deleteAllTrialHeader();

			// The delete above runs before object is examined, so a success response without
			// object, or with an empty array, leaves the table empty.
			if (CommonUtility.checkJSONItem(responseObj, "object") == true)
			{
				CommonUtility.setProcDescription("試験ヘッダテーブルを更新中です。");
				
				//object
				JSONArray jsonArray = responseObj.getJSONArray("object");
				
				//レコードがある場合のみ登録
				if (jsonArray.length() > 0)
				{
					//取り扱いレコードのリスト
					List<TrialHeader> headerList = new ArrayList<TrialHeader>();
					
					//レコード数分繰り返す
					for (int idx = 0; idx < jsonArray.length(); idx++)
					{
						//1レコード分
						JSONObject obj = jsonArray.getJSONObject(idx);
						
						//試験ヘッダエンティティ
						TrialHeader header = new TrialHeader();
						
						// YEAR is read as a long, and SEASON and TITLE_1 as strings; an array
						// element that is not an object makes getJSONObject throw, which ends the
						// loop in the catch.
						header.setYear
							(CommonUtility.getJSONLongValue(obj, "YEAR"));
						header.setSeason
							(CommonUtility.getJSONStringValue(obj, "SEASON"));
						header.setTitle_1
							(CommonUtility.getJSONStringValue(obj, "TITLE_1"));
						
						//リストに要素を追加
						headerList.add(header);
					}
					
					//insert
					super.dbAccess.insertTrialHeader(headerList);
				}
			}
		} 
		catch (JSONException e) 
		{
			//レスポンス異常
			super.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			// When a parse error in the loop is caught, the delete has already been issued and no
			// rows from the batch have been inserted, since insertion happens once after the loop.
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
		super.clear();
	}
}
