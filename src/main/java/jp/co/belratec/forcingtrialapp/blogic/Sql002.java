/*
 * Reads every stored trial header from the local database and returns them as a JSON array of
 * objects holding YEAR and SEASON only; TITLE_1 is not copied. Nothing is validated and nothing is
 * written, so needCommit is false. An empty table yields an empty array with a success code.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialHeader;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 強制試験 試験ヘッダリスト取得 BLogic<br>
 *<br>
 */
public class Sql002 extends AbstractBLogic
{
	/**
	 * コンストラクタ
	 * @param userIndex ユーザーインデックス
	 * @param requestId リクエストID
	 * @param query クエリ情報
	 * @param dbOpenHelper SQLiteOpenHelper
	 * @param log Logインスタンス
	 */
	public Sql002
	(Long userIndex, String requestId, LinkedHashMap<String,String> query, 
		SQLiteOpenHelper dbOpenHelper, Log log) 
	{
		super(userIndex, requestId, query, dbOpenHelper, log);
	}
	
	@Override
	void initialize()
	{
		super.needCommit = false;
	}

	@Override
	boolean checkRequired() 
	{
		return true;
	}

	@Override
	boolean checkDataType() 
	{
		return true;
	}

	@Override
	boolean checkValue() 
	{
		return true;
	}

	@Override
	boolean execute() 
	{
		//SQLiteのクエリを実行する
		List<TrialHeader> trialHeader = super.dbAccess.selectTrialHeader();
		
		//取得できたデータはobjectに格納する
		JSONArray jsonArray = new JSONArray();
		
		try
		{
			for (int idx = 0; idx < trialHeader.size(); idx++)
			{
				//1レコード分
				TrialHeader header = trialHeader.get(idx);
				
				JSONObject obj = new JSONObject();
				// org.json drops a key whose value is null, so a header with a null season
				// produces an object without SEASON.
				obj.put("YEAR", header.getYear());
				obj.put("SEASON", header.getSeason());
				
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
		
		// The array is attached only after every row has converted; on a JSON error this method
		// attaches no object.
		super.resultObject.setObject(jsonArray);
		super.resultObject.setCode(Const.CODE_SUCCESS);
		
		return true;
	}
	
	@Override
	protected void clear()
	{
		super.clear();
	}
}
