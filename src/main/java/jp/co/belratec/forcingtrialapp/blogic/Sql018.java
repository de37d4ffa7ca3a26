/*
 * Lists the key of every trial plan header as a JSON array of objects holding year, season and
 * trial number. No request parameters are read, so initialize only sets needCommit to false and
 * the three checks always pass. execute calls the no-argument dbAccess.selectTrialPlanHeader and
 * copies three columns from each header.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlanHeader;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 試験計画情報一覧取得
 *
 */
public class Sql018 extends AbstractBLogic {

    /**
     * コンストラクタ
     *
     * @param userIndex ユーザーIndex
     * @param requestId 要求ID
     * @param query 要求データ
     * @param helper SQLiteOpenHelper
     * @param log ログ機能
     */
    public Sql018(Long userIndex, String requestId, LinkedHashMap<String, String> query,
            SQLiteOpenHelper helper, Log log) {
        super(userIndex, requestId, query, helper, log);
    }

    /**
     * 初期化
     *
     */
    void initialize() {
        // Nothing is read from query, so any values the request carries are ignored.
        this.needCommit = false;
    }

    /**
     * 項目存在チェック
     *
     */
    boolean checkRequired() {
        return true;
    }

    /**
     * データ型チェック
     *
     */
    boolean checkDataType() {
        return true;
    }

    /**
     * 値チェック
     *
     */
    boolean checkValue() {
        return true;
    }

    /**
     * SQL実行
     *
     */
    boolean execute() {
        List<TrialPlanHeader> trialPlanHeaderList = dbAccess.selectTrialPlanHeader();
        JSONArray object = new JSONArray();
        try {
            // Only the three key columns are copied; Sql016 returns the full header for one key.
            for (int i = 0; i < trialPlanHeaderList.size(); i++) {
                TrialPlanHeader trialPlanHeader = trialPlanHeaderList.get(i);
                JSONObject element = new JSONObject();
                element.put("YEAR", trialPlanHeader.getYear());
                element.put("SEASON", trialPlanHeader.getSeason());
                element.put("TRIAL_NO", trialPlanHeader.getTrial_no());
                object.put(element);
            }
        } catch (JSONException e) {
            // A JSON error on any row discards the whole list, because setObject is never reached.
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
        // The class has no fields of its own, so clear only delegates.
        super.clear();
    }
}
