package jp.co.belratec.forcingtrialapp.blogic;

import java.util.HashMap;
import java.util.Map;

import jp.co.belratec.forcingtrialapp.Const;

import org.json.JSONArray;

/**
 * Holds the result of one business-logic run as a map keyed by the Const.KEY_* names. getData()
 * exposes the whole map.
 */
public class ResultObject {
	private Map data = new HashMap();
	
	public ResultObject() {
		// All four keys are present from the start. The code defaults to CODE_SUCCESS, so a run
		// that never sets a code reports success.
		this.setCode(Const.CODE_SUCCESS);
		this.setRequestId(null);
		this.setObject(null);
		this.setMessage(null);
	}


	/**
	 * 実行結果を格納するMap
	 * @return data
	 */
	public Map getData() {
		return data;
	}

	/**
	 * @return code
	 */
	public int getCode() {
		// Unboxing never sees null, because the constructor and setCode always store an int.
		return (Integer)data.get(Const.KEY_CODE);
	}


	/**
	 * @param code
	 *            設定する code
	 */
	public void setCode(int code) {
		this.data.put(Const.KEY_CODE, code);
	}


	/**
	 * @return requestId
	 */
	public String getRequestId() {
		return (String)data.get(Const.KEY_REQUEST_ID);
	}


	/**
	 * @param requestId
	 *            設定する requestId
	 */
	public void setRequestId(String requestId) {
		this.data.put(Const.KEY_REQUEST_ID, requestId);
	}


	/**
	 * @return object
	 */
	public JSONArray getObject() {
		return (JSONArray)data.get(Const.KEY_OBJECT);
	}


	/**
	 * @param object
	 *            設定する object
	 */
	public void setObject(JSONArray object) {
		this.data.put(Const.KEY_OBJECT, object);
	}


	/**
	 * @return message
	 */
	public String getMessage() {
		return (String)data.get(Const.KEY_MESSAGE);
	}


	/**
	 * @param message 設定する message
	 */
	public void setMessage(String message) {
		this.data.put(Const.KEY_MESSAGE, message);
	}
}
