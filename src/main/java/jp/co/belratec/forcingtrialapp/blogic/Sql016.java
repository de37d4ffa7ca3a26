/*
 * Reads the header record of one trial, keyed by year, season and trial number, and returns it as
 * a JSON array. initialize copies the three key values from query. Each of the three checks sets
 * an error code in resultObject and returns false when a value is missing, non-numeric or fails
 * its rule. execute calls dbAccess.selectTrialPlanHeader with the three strings and maps the
 * header columns into one JSON object. clear nulls the keys and then calls the inherited clear.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlanHeader;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 試験計画情報（ヘッダ）取得
 *
 */
public class Sql016 extends AbstractBLogic {

    /** 年度 */
    private String year = null;

    /** 春夏/夏秋 */
    private String season = null;

    /** 試験NO */
    private String trial_no = null;

    /**
     * コンストラクタ
     *
     * @param userIndex ユーザーIndex
     * @param requestId 要求ID
     * @param query 要求データ
     * @param helper SQLiteOpenHelper
     * @param log ログ機能
     */
    public Sql016(Long userIndex, String requestId, LinkedHashMap<String, String> query,
            SQLiteOpenHelper helper, Log log) {
        super(userIndex, requestId, query, helper, log);
    }

    /**
     * 初期化
     *
     */
    protected void initialize() {
        this.needCommit = false;
        // 年度
        this.year = query.get("year");
        // 春夏/夏秋
        this.season = query.get("season");
        // 試験NO
        this.trial_no = query.get("trial_no");
        log.info("パラメータ" + " 年度[" + this.year + "]" + " 春夏/夏秋[" + this.season + "]"
                + " 試験NO[" + this.trial_no + "]");
    }

    /**
     * 項目存在チェック
     *
     */
    protected boolean checkRequired() {
        boolean result = true;
        // All three key parts are required; the first missing one ends the chain with
        // CODE_CHECK_REQUIRED_ERROR.
        if (CommonUtility.isNullOrEmpty(this.year) || CommonUtility.isNullOrEmpty(this.season)
                || CommonUtility.isNullOrEmpty(this.trial_no)) {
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
        // season is text and is not type-checked here; it is tested only by checkSeason in
        // checkValue.
        if (CommonUtility.isNumericalValue(this.year)
                && CommonUtility.isNumericalValue(this.trial_no)) {
            result = true;
        } else {
            resultObject.setCode(Const.CODE_CHECK_DATA_TYPE_ERROR);
            result = false;
        }
        return result;
    }

    /**
     * 値チェック
     *
     */
    protected boolean checkValue() {
        boolean result = false;
        // The success branch returns true directly; the local result is only read after the else
        // branch has set it to false.
        if (CommonUtility.checkSeason(this.season) && CommonUtility.checkTrialNo(this.trial_no)) {
            return true;
        } else {
            resultObject.setCode(Const.CODE_CHECK_VALUE_ERROR);
            result = false;
        }
        return result;
    }

    /**
     * SQL実行
     *
     */
    protected boolean execute() {
        // This is the three-argument select for one header; Sql018 uses the no-argument form to
        // list all of them.
        TrialPlanHeader trialPlanHeader =
                dbAccess.selectTrialPlanHeader(this.year, this.season, this.trial_no);
        // No match gives an empty array with CODE_SUCCESS, so callers must test the array length
        // rather than the code to detect a missing header.
        JSONArray object = new JSONArray();
        if (trialPlanHeader != null) {
            try {
                JSONObject element = new JSONObject();
                // Under org.json put rules, a getter that returns null leaves its key out of the
                // element.
                element.put("YEAR", trialPlanHeader.getYear());
                element.put("SEASON", trialPlanHeader.getSeason());
                element.put("TRIAL_NO", trialPlanHeader.getTrial_no());
                element.put("TITLE", trialPlanHeader.getTitle());
                element.put("TRIAL_TITLE", trialPlanHeader.getTrial_title());
                element.put("EIJI_TITLE", trialPlanHeader.getEiji_title());
                element.put("HINSHU_SUU", trialPlanHeader.getHinshu_suu());
                element.put("LOT_SUU", trialPlanHeader.getLot_suu());
                element.put("SHIYOU_KYUUKON", trialPlanHeader.getShiyou_kyuukon());
                element.put("KAITOU_BI", trialPlanHeader.getKaitou_bi());
                element.put("TEISHOKU_BI", trialPlanHeader.getTeishoku_bi());
                element.put("SETTI_BI", trialPlanHeader.getSetti_bi());
                element.put("YOBI_1", trialPlanHeader.getYobi_1());
                element.put("YOBI_2", trialPlanHeader.getYobi_2());
                element.put("BIKOU", trialPlanHeader.getBikou());
                element.put("GAIYOU", trialPlanHeader.getGaiyou());
                element.put("REIZOU_SHORI_TO_JUNKA_SAGYOU",
                        trialPlanHeader.getReizou_shori_to_junka_sagyou());
                element.put("KEISAI_BI", trialPlanHeader.getKeisai_bi());
                element.put("UPDATE_USER", trialPlanHeader.getUpdate_user());
                element.put("UPDATE_DATE", trialPlanHeader.getUpdate_date());
                object.put(element);
            } catch (JSONException e) {
                // On a JSON error, setObject is never called and false is returned with the
                // exception message as the result message.
                resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
                resultObject.setMessage(e.getMessage());
                log.error(e.getMessage());
                return false;
            }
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
        this.year = null;
        this.season = null;
        this.trial_no = null;
        super.clear();
    }
}
