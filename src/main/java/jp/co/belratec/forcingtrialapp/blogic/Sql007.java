/*
 * Reads one stored trial result, chosen by year, season, trial number and both box-number parts,
 * and returns it as JSON. initialize copies the five request parameters into fields, and the check
 * methods read those fields. They require all five, require year, trial_no and hako_bangou_2 to be
 * numeric, and check the format of season, trial_no and hako_bangou_1. execute looks up the
 * matching row and returns a JSON array with zero or one item, and a missing row still counts as
 * success. clear nulls the five fields before the base class clears its own state.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialResult;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 試験結果テーブルを抽出
 */
public class Sql007 extends AbstractBLogic {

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
     * @param userIndex
     * @param requestId
     * @param query
     * @param dbHelper
     * @param Log
     */
    public Sql007(Long userIndex, String requestId, LinkedHashMap<String, String> query,
            SQLiteOpenHelper dbHelper, Log Log) {
        // All arguments go to AbstractBLogic unchanged; the five key parameters are read later in
        // initialize.
        super(userIndex, requestId, query, dbHelper, Log);
    }

    /**
     * (non-Javadoc)
     * @see jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic#initialize()
     */
    @Override
    protected void initialize() {
        // Set to false because this class only reads from the database.
        needCommit = false;
        year = query.get("year");
        season = query.get("season");
        trial_no = query.get("trial_no");
        hako_bangou_1 = query.get("hako_bangou_1");
        hako_bangou_2 = query.get("hako_bangou_2");
        // All five key values are logged as received, including null ones, before any check runs.
        log.info("パラメータ 年度[" + year + "] 春夏/夏秋[" + season + "] 試験NO[" + trial_no + "] 箱番号[" + hako_bangou_1 + "] 箱番号枝番[" + hako_bangou_2 + "]");
    }

    /**
     * (non-Javadoc)
     * @see jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic#checkRequired()
     */
    @Override
    protected boolean checkRequired() {
        // Every part of the key is required; an empty string is rejected the same as null.
        boolean result = true;
        // 年度・春夏/夏秋・試験NO・箱番号・箱番号枝番が未設定の場合
        if (CommonUtility.isNullOrEmpty(year)
                || CommonUtility.isNullOrEmpty(season)
                || CommonUtility.isNullOrEmpty(trial_no)
                || CommonUtility.isNullOrEmpty(hako_bangou_1)
                || CommonUtility.isNullOrEmpty(hako_bangou_2)) {
            // 必須チェックエラー
            resultObject.setCode(Const.CODE_CHECK_REQUIRED_ERROR);
            result = false;
        }
        return result;
    }

    /**
     * (non-Javadoc)
     * @see jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic#checkDataType()
     */
    @Override
    protected boolean checkDataType() {
        // hako_bangou_1 is left out of the numeric check because checkValue checks its format with
        // checkHakoBangou1.
        boolean result = true;
        // 年度・試験NO・箱番号枝番に数値以外が設定されている場合
        if (!CommonUtility.isNumericalValue(year)
                || !CommonUtility.isNumericalValue(trial_no)
                || !CommonUtility.isNumericalValue(hako_bangou_2)) {
            // データ型チェックエラー
            resultObject.setCode(Const.CODE_CHECK_DATA_TYPE_ERROR);
            result = false;
        }
        return result;
    }

    /**
     * (non-Javadoc)
     * @see jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic#checkValue()
     */
    @Override
    protected boolean checkValue() {
        boolean result = true;
        // 春夏/夏秋・試験NO・箱番号の形式確認
        if (CommonUtility.checkSeason(season)
                && CommonUtility.checkTrialNo(trial_no)
                && CommonUtility.checkHakoBangou1(hako_bangou_1)) {
            // The && chain stops at the first failing check, and all three failures share one
            // value-check error code.
            result = true;
        } else {
            resultObject.setCode(Const.CODE_CHECK_VALUE_ERROR);
            result = false;
        }
        return result;
    }

    /**
     * (non-Javadoc)
     * @see jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic#execute()
     */
    @Override
    protected boolean execute() {
        // The five values are passed as the strings received, and at most one TrialResult comes
        // back.
        TrialResult trialResult = dbAccess.selectTrialResult(year, season, trial_no, hako_bangou_1, hako_bangou_2);
        // 結果リスト
        JSONArray results = new JSONArray();
        // A null result skips building the item, so the caller gets an empty array with a success
        // code.
        if (trialResult != null) {
            try {
                JSONObject item = new JSONObject();
                // The keys match those that Sql006 reads from the server. SHASHIN_1, SHASHIN_2 and
                // the update flag are not written to the output.
                item.put("YEAR", trialResult.getYear());
                item.put("SEASON", trialResult.getSeason());
                item.put("TRIAL_NO", trialResult.getTrial_no());
                item.put("HAKO_BANGOU_1", trialResult.getHako_bangou_1());
                item.put("HAKO_BANGOU_2", trialResult.getHako_bangou_2());
                item.put("KAITOU_BI", trialResult.getKaitou_bi());
                item.put("SHUKKO_BI", trialResult.getShukko_bi());
                item.put("TEISHOKU_BI", trialResult.getTeishoku_bi());
                item.put("KAIKA_BI", trialResult.getKaika_bi());
                item.put("KUSA_TAKE_1", trialResult.getKusa_take_1());
                item.put("KUSA_TAKE_2", trialResult.getKusa_take_2());
                item.put("TSUBOMI_SUU_1", trialResult.getTsubomi_suu_1());
                item.put("TSUBOMI_SUU_2", trialResult.getTsubomi_suu_2());
                item.put("DAI_ICHIKA_NO_TSUBOMI_CHOU", trialResult.getDai_ichika_no_tsubomi_chou());
                item.put("HAYAKE_HONSUU", trialResult.getHayake_honsuu());
                item.put("KUDO_KETSU_HONSUU", trialResult.getKudo_ketsu_honsuu());
                item.put("KIKEI_HANA_HONSUU_BUI", trialResult.getKikei_hana_honsuu_bui());
                item.put("TSUBOMI_TOBI_HONSUU", trialResult.getTsubomi_tobi_honsuu());
                item.put("SHOKI_HAKKON", trialResult.getShoki_hakkon());
                item.put("KYUUSUI_RYOKU", trialResult.getKyuusui_ryoku());
                item.put("KOU_EC_TAISEI", trialResult.getKou_ec_taisei());
                item.put("HASAKI_SHOUGAI", trialResult.getHasaki_shougai());
                item.put("HA_IRO", trialResult.getHa_iro());
                item.put("HA_GATA", trialResult.getHa_gata());
                item.put("TSUBOMI_NO_MIZU_OCHI", trialResult.getTsubomi_no_mizu_ochi());
                item.put("TSUBOMI_NO_MUKI", trialResult.getTsubomi_no_muki());
                item.put("TSUBOMI_NO_IRO_NORI", trialResult.getTsubomi_no_iro_nori());
                item.put("HANA_IRO", trialResult.getHana_iro());
                item.put("HANA_GATA", trialResult.getHana_gata());
                item.put("HANA_MOCHI", trialResult.getHana_mochi());
                item.put("SOUGOU_HYOUKA", trialResult.getSougou_hyouka());
                item.put("INSHOU", trialResult.getInshou());
                item.put("UPDATE_USER", trialResult.getUpdate_user());
                item.put("UPDATE_DATE", trialResult.getUpdate_date());
                // The array ends up with exactly one item when a row was found.
                results.put(item);
            } catch (JSONException e) {
                // 例外エラー
                resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
                // The JSON error message is returned and logged with the exception error code, and
                // no object is set.
                resultObject.setMessage(e.getMessage());
                log.error(e.getMessage());
                return false;
            }
        }
        // The array is set even when it is empty, so callers can test its length instead of
        // checking for null.
        resultObject.setObject(results);

        resultObject.setCode(Const.CODE_SUCCESS);
        return true;
    }

    /**
     * (non-Javadoc)
     * @see jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic#clear()
     */
    @Override
    protected void clear() {
        // Nulling the five fields keeps one request's key values from carrying over into the next
        // use of this object.
        year = null;
        season = null;
        trial_no = null;
        hako_bangou_1 = null;
        hako_bangou_2 = null;
        super.clear();
    }

}
