/*
 * Returns the suggestion entries stored for one item code as a JSON array. initialize reads the
 * code from query, checkRequired and checkDataType require it to be present and numeric, and
 * checkValue accepts any value. execute copies each Suggest row from dbAccess.selectSuggest into a
 * JSON object with its code, sequence number, value and category.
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
 * 項目サジェスト取得
 *
 */
public class Sql017 extends AbstractBLogic {

    /** 項目番号 */
    private String code = null;

    /**
     * コンストラクタ
     *
     * @param userIndex ユーザーIndex
     * @param requestId 要求ID
     * @param query 要求データ
     * @param helper SQLiteOpenHelper
     * @param log ログ機能
     */
    public Sql017(Long userIndex, String requestId, LinkedHashMap<String, String> query,
            SQLiteOpenHelper helper, Log log) {
        super(userIndex, requestId, query, helper, log);
    }

    /**
     * 初期化
     *
     */
    protected void initialize() {
        this.needCommit = false;
        this.code = query.get("code");
        log.info("パラメータ" + " 項目番号[" + this.code + "]");
    }

    /**
     * 項目存在チェック
     *
     */
    protected boolean checkRequired() {
        boolean result = true;
        if (CommonUtility.isNullOrEmpty(this.code)) {
            resultObject.setCode(Const.CODE_CHECK_REQUIRED_ERROR);
            result = false;
        }
        return result;
    }

    /**
     * データ型チェック
     *
     */
    protected boolean checkDataType() {
        boolean result = false;
        // The test is inverted compared with the other requests, but the outcome is the same: a
        // value that fails isNumericalValue sets CODE_CHECK_DATA_TYPE_ERROR and returns false.
        if (!CommonUtility.isNumericalValue(this.code)) {
            resultObject.setCode(Const.CODE_CHECK_DATA_TYPE_ERROR);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 値チェック
     *
     */
    protected boolean checkValue() {
        // No range rule applies to the item code; any numeric code reaches execute.
        return true;
    }

    /**
     * SQL実行
     *
     */
    protected boolean execute() {
        List<Suggest> suggestList = dbAccess.selectSuggest(this.code);
        JSONArray object = new JSONArray();
        try {
            // Rows are copied in the order the list holds them; an empty list yields an empty
            // array with CODE_SUCCESS.
            for (int i = 0; i < suggestList.size(); i++) {
                Suggest suggest = suggestList.get(i);
                JSONObject element = new JSONObject();
                element.put("CODE", suggest.getCode());
                element.put("SEQ_NO", suggest.getSeq_no());
                element.put("VALUE", suggest.getValue());
                element.put("CATEGORY", suggest.getCategory());
                object.put(element);
            }
        } catch (JSONException e) {
            // A JSON error on any row discards the rows already copied, because setObject is never
            // reached.
            resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
            resultObject.setMessage(e.getMessage());
            log.error(e.getMessage());
            return false;
        }
        resultObject.setObject(object);
        resultObject.setCode(Const.CODE_SUCCESS);
        return true;
    }

    /**
     * クリア
     *
     */
    protected void clear() {
        this.code = null;
        super.clear();
    }
}
