/*
 * Looks up one trial plan row by its five-part key (year, season, trial number, box number and box
 * sub-number) and returns it as a JSON array. initialize copies the five request values from query
 * into fields. checkRequired, checkDataType and checkValue each test those fields; on failure they
 * record an error code in resultObject and return false. execute passes the same fields to
 * dbAccess.selectTrialPlan and writes the array and a success code into resultObject. The fields
 * stay null until initialize runs, so it must come before the checks and execute; clear nulls them
 * again and then runs the inherited clear.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlan;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 試験計画詳細取得
 *
 */
public class Sql014 extends AbstractBLogic {

    /** 年度 */
    private String year = null;

    /** 春夏/夏秋 */
    private String season = null;

    /** 試験NO */
    private String trial_no = null;

    /** 箱番号 */
    private String hako_bangou_1 = null;

    /** 箱番号枝番 */
    private String hako_bangou_2 = null;

    /**
     * コンストラクタ
     *
     * @param userIndex ユーザーIndex
     * @param requestId 要求ID
     * @param query 要求データ
     * @param helper SQLiteOpenHelper
     * @param log ログ機能
     */
    public Sql014(Long userIndex, String requestId, LinkedHashMap<String, String> query,
            SQLiteOpenHelper helper, Log log) {
        super(userIndex, requestId, query, helper, log);
    }

    /**
     * 初期化
     *
     */
    protected void initialize() {
        // needCommit stays false here, while the update request Sql015 sets it true; this class's
        // execute only calls the select method.
        this.needCommit = false;
        // 年度
        this.year = query.get("year");
        // 春夏/夏秋
        this.season = query.get("season");
        // 試験NO
        this.trial_no = query.get("trial_no");
        // 箱番号
        this.hako_bangou_1 = query.get("hako_bangou_1");
        // 箱番号枝番
        this.hako_bangou_2 = query.get("hako_bangou_2");
        // Every parameter is logged as received, before any check runs; a key missing from query
        // prints as "null" through string concatenation.
        log.info("パラメータ" + " 年度[" + this.year + "]" + " 春夏/夏秋[" + this.season + "]"
                + " 試験NO[" + this.trial_no + "]" + " 箱番号[" + this.hako_bangou_1 + "]"
                + " 箱番号枝番[" + this.hako_bangou_2 + "]");
    }

    /**
     * 項目存在チェック
     *
     */
    protected boolean checkRequired() {
        boolean result = true;
        // All five key parts are required, and the || chain stops at the first one that fails; for
        // example, a request lacking only hako_bangou_2 still ends here with
        // CODE_CHECK_REQUIRED_ERROR.
        if (CommonUtility.isNullOrEmpty(this.year) || CommonUtility.isNullOrEmpty(this.season)
                || CommonUtility.isNullOrEmpty(this.trial_no)
                || CommonUtility.isNullOrEmpty(this.hako_bangou_1)
                || CommonUtility.isNullOrEmpty(this.hako_bangou_2)) {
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
        // Only year, trial_no and hako_bangou_2 must be numeric; season and hako_bangou_1 are text
        // and are tested instead by the CommonUtility rules in checkValue.
        if (CommonUtility.isNumericalValue(this.year)
                && CommonUtility.isNumericalValue(this.trial_no)
                && CommonUtility.isNumericalValue(this.hako_bangou_2)) {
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
        // All three rules must pass, and any failure gives CODE_CHECK_VALUE_ERROR; year and
        // hako_bangou_2 get no check here beyond the numeric test in checkDataType.
        if (CommonUtility.checkSeason(this.season) && CommonUtility.checkTrialNo(this.trial_no)
                && CommonUtility.checkHakoBangou1(this.hako_bangou_1)) {
            result = true;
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
        // The raw request strings are passed to the query as received; no numeric conversion is
        // done here, unlike the update in Sql015.
        TrialPlan trialPlan =
                dbAccess.selectTrialPlan(this.year, this.season, this.trial_no, this.hako_bangou_1,
                        this.hako_bangou_2);
        // The array is created even when no row matches, so the caller gets an array in both
        // cases: one element for a hit, none for a miss, and CODE_SUCCESS either way.
        JSONArray object = new JSONArray();
        if (trialPlan != null) {
            try {
                // Keys are the upper-case column names; under org.json put rules, a getter that
                // returns null leaves its key out of the element instead of storing a value.
                JSONObject element = new JSONObject();
                element.put("YEAR", trialPlan.getYear());
                element.put("SEASON", trialPlan.getSeason());
                element.put("TRIAL_NO", trialPlan.getTrial_no());
                element.put("HAKO_BANGOU_1", trialPlan.getHako_bangou_1());
                element.put("HAKO_BANGOU_2", trialPlan.getHako_bangou_2());
                element.put("RENBAN", trialPlan.getRenban());
                element.put("TORIATSUKAI", trialPlan.getToriatsukai());
                element.put("HINSHU_MEI_1", trialPlan.getHinshu_mei_1());
                element.put("HINSHU_MEI_2", trialPlan.getHinshu_mei_2());
                element.put("SIZE", trialPlan.getSize());
                element.put("KEITOU", trialPlan.getKeitou());
                element.put("LOT_NO_1", trialPlan.getLot_no_1());
                element.put("LOT_NO_2", trialPlan.getLot_no_2());
                element.put("KYUUKON_SIZE_1", trialPlan.getKyuukon_size_1());
                element.put("KYUUKON_SIZE_2", trialPlan.getKyuukon_size_2());
                element.put("KYUUKON_SIZE_3", trialPlan.getKyuukon_size_3());
                element.put("KYUUKON_SIZE_4", trialPlan.getKyuukon_size_4());
                element.put("NYUUKA_BI", trialPlan.getNyuuka_bi());
                element.put("IKUSHU_NOUHIN_SHA", trialPlan.getIkushu_nouhin_sha());
                element.put("HANA_IRO", trialPlan.getHana_iro());
                element.put("HANA_IRO_COLOR", trialPlan.getHana_iro_color());
                element.put("HATSUGA_BI", trialPlan.getHatsuga_bi());
                element.put("KEKKA_KINYUU_JOUTAI", trialPlan.getKekka_kinyuu_joutai());
                element.put("KEKKA_KINYUU_USER", trialPlan.getKekka_kinyuu_user());
                element.put("KEKKA_KINYUU_DATE", trialPlan.getKekka_kinyuu_date());
                element.put("SHASHIN_SATSUEI_JOUTAI", trialPlan.getShashin_satsuei_joutai());
                element.put("SHASHIN_SATSUEI_USER", trialPlan.getShashin_satsuei_user());
                element.put("SHASHIN_SATSUEI_DATE", trialPlan.getShashin_satsuei_date());
                element.put("UPDATE_USER", trialPlan.getUpdate_user());
                element.put("UPDATE_DATE", trialPlan.getUpdate_date());
                object.put(element);
            } catch (JSONException e) {
                // On a JSON error, setObject is never called; the error code, the exception
                // message and a log entry are the only output, and false is returned.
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
        // Nulling every request field before the inherited clear means none of this request's
        // values survive into a later initialize on the same instance.
        this.year = null;
        this.season = null;
        this.trial_no = null;
        this.hako_bangou_1 = null;
        this.hako_bangou_2 = null;
        super.clear();
    }
}
