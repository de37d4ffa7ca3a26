/*
 * Synchronises the local trial-result table with the server for one year and season. The
 * AbstractBLogic hooks in this class share the year and season fields: initialize fills them from
 * the request map, and the three check methods read them. Each check reports a failure by setting
 * a code on resultObject and returning false. execute sends request RQ0501 and, if the reply code
 * is success, deletes every stored trial result. It then inserts the rows from the reply's object
 * array, each marked as not updated. clear empties the fields and the progress text before the
 * base class clears its own state.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialResult;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;
import jp.co.belratec.forcingtrialapp.util.RequestUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 試験結果を同期取得
 */
public class Sql006 extends AbstractBLogic {

    /** 年度 */
    private String year = null;
    /** 春夏/夏秋 */
    private String season = null;

    /**
     * コンストラクタ
     * @param userIndex
     * @param requestId
     * @param query
     * @param dbHelper
     * @param Log
     */
    public Sql006(Long userIndex, String requestId, LinkedHashMap<String, String> query,
            SQLiteOpenHelper dbHelper, Log Log) {
        // All arguments go to AbstractBLogic unchanged; the request parameters are not read here
        // but later in initialize, from the query map.
        super(userIndex, requestId, query, dbHelper, Log);
    }

    /**
     * (non-Javadoc)
     * @see jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic#initialize()
     */
    @Override
    void initialize() {
        // Set to true because execute deletes and inserts rows, while the read-only Sql007 sets it
        // to false.
        needCommit = true;
        // Both values come straight from the request map and may be null here; checkRequired is
        // what rejects a missing one.
        year = query.get("year");
        season = query.get("season");
        log.info("パラメータ 年度[" + year + "] 春夏/夏秋[" + season + "]");
    }

    /**
     * (non-Javadoc)
     * @see jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic#checkRequired()
     */
    @Override
    boolean checkRequired() {
        // Only year and season are required; an empty string counts as missing, the same as null.
        boolean result = true;
        // 年度・春夏/夏秋が未設定の場合
        if (CommonUtility.isNullOrEmpty(year) || CommonUtility.isNullOrEmpty(season)) {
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
    boolean checkDataType() {
        // Only year is type-checked; season is a code string that checkValue checks instead.
        boolean result = true;
        // 年度に数値以外が設定されている場合
        if (!CommonUtility.isNumericalValue(year)) {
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
    boolean checkValue() {
        boolean result = true;
        // A season that fails checkSeason gets the value-check error; year's range is not checked
        // here.
        if (!CommonUtility.checkSeason(season)) {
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
    boolean execute() {
        try {
            CommonUtility.setProcDescription("試験結果を同期中です。");
            // The same query map, holding year and season, is forwarded as the RQ0501 request; the
            // reply is read as a JSON object with a code and optional message and object entries.
            JSONObject response = RequestUtility.doRequest(true, "RQ0501", query);

            // ステータスコードが不正の場合
            int code = response.getInt("code");
            // getInt throws JSONException when code is missing or not numeric, which ends in the
            // catch below. A non-success code is copied into the result together with the request
            // ID RQ0501, so the caller sees the server's error rather than a local code. The
            // return comes before the delete, so the local table is left as it was.
            if (code != Const.CODE_SUCCESS) {
                // 相手のエラー内容で終了
                resultObject.setCode(code);
                resultObject.setRequestId("RQ0501");
                log.error("試験結果取得(RQ0501) エラーコードが不正です。 エラーコード["
                        + code + "]");
                // メッセージがあれば出力
                if (CommonUtility.checkJSONItem(response, "message")) {
                    // The message is optional; it is copied and logged only when checkJSONItem
                    // accepts the message key.
                    String message = response.getString("message");
                    resultObject.setMessage(message);
                    log.error(message);
                }
                return false;
            }
            
            // 既存の試験結果を削除
            dbAccess.deleteAllTrialResult();

            // 結果
            if (CommonUtility.checkJSONItem(response, "object")) {
                // 試験結果テーブルの更新
                CommonUtility.setProcDescription("試験結果テーブルを更新中です。");
                // The table has already been emptied by this point, so a reply with no object key,
                // or with an empty array, leaves no trial results stored. getJSONArray throws
                // JSONException if object is not an array.
                JSONArray jsonResult = response.getJSONArray("object");
                // With zero entries, insertTrialResult is never called.
                if (jsonResult.length() > 0) {
                    // 試験結果を登録
                    List<TrialResult> insertList = new ArrayList<TrialResult>();
                    for (int i = 0; i < jsonResult.length(); i++) {
                        // getJSONObject throws JSONException if an element is not an object, which
                        // stops the whole loop before any row is inserted.
                        JSONObject item = jsonResult.getJSONObject(i);
                        // 試験結果
                        TrialResult trialResult = new TrialResult();
                        {
                            // YEAR, TRIAL_NO, HAKO_BANGOU_2, SHASHIN_1, SHASHIN_2 and UPDATE_USER
                            // are read as Long values; every other column, the date fields
                            // included, is read as a string.
                            trialResult.setYear(CommonUtility.getJSONLongValue(item, "YEAR"));
                            trialResult.setSeason(CommonUtility.getJSONStringValue(item, "SEASON"));
                            trialResult.setTrial_no(CommonUtility.getJSONLongValue(item, "TRIAL_NO"));
                            trialResult.setHako_bangou_1(CommonUtility.getJSONStringValue(item, "HAKO_BANGOU_1"));
                            trialResult.setHako_bangou_2(CommonUtility.getJSONLongValue(item, "HAKO_BANGOU_2"));
                            trialResult.setKaitou_bi(CommonUtility.getJSONStringValue(item, "KAITOU_BI"));
                            trialResult.setShukko_bi(CommonUtility.getJSONStringValue(item, "SHUKKO_BI"));
                            trialResult.setTeishoku_bi(CommonUtility.getJSONStringValue(item, "TEISHOKU_BI"));
                            trialResult.setKaika_bi(CommonUtility.getJSONStringValue(item, "KAIKA_BI"));
                            trialResult.setKusa_take_1(CommonUtility.getJSONStringValue(item, "KUSA_TAKE_1"));
                            trialResult.setKusa_take_2(CommonUtility.getJSONStringValue(item, "KUSA_TAKE_2"));
                            trialResult.setTsubomi_suu_1(CommonUtility.getJSONStringValue(item, "TSUBOMI_SUU_1"));
                            trialResult.setTsubomi_suu_2(CommonUtility.getJSONStringValue(item, "TSUBOMI_SUU_2"));
                            trialResult.setDai_ichika_no_tsubomi_chou(CommonUtility.getJSONStringValue(item, "DAI_ICHIKA_NO_TSUBOMI_CHOU"));
                            trialResult.setHayake_honsuu(CommonUtility.getJSONStringValue(item, "HAYAKE_HONSUU"));
                            trialResult.setKudo_ketsu_honsuu(CommonUtility.getJSONStringValue(item, "KUDO_KETSU_HONSUU"));
                            trialResult.setKikei_hana_honsuu_bui(CommonUtility.getJSONStringValue(item, "KIKEI_HANA_HONSUU_BUI"));
                            trialResult.setTsubomi_tobi_honsuu(CommonUtility.getJSONStringValue(item, "TSUBOMI_TOBI_HONSUU"));
                            trialResult.setShoki_hakkon(CommonUtility.getJSONStringValue(item, "SHOKI_HAKKON"));
                            trialResult.setKyuusui_ryoku(CommonUtility.getJSONStringValue(item, "KYUUSUI_RYOKU"));
                            trialResult.setKou_ec_taisei(CommonUtility.getJSONStringValue(item, "KOU_EC_TAISEI"));
                            trialResult.setHasaki_shougai(CommonUtility.getJSONStringValue(item, "HASAKI_SHOUGAI"));
                            trialResult.setHa_iro(CommonUtility.getJSONStringValue(item, "HA_IRO"));
                            trialResult.setHa_gata(CommonUtility.getJSONStringValue(item, "HA_GATA"));
                            trialResult.setTsubomi_no_mizu_ochi(CommonUtility.getJSONStringValue(item, "TSUBOMI_NO_MIZU_OCHI"));
                            trialResult.setTsubomi_no_muki(CommonUtility.getJSONStringValue(item, "TSUBOMI_NO_MUKI"));
                            trialResult.setTsubomi_no_iro_nori(CommonUtility.getJSONStringValue(item, "TSUBOMI_NO_IRO_NORI"));
                            trialResult.setHana_iro(CommonUtility.getJSONStringValue(item, "HANA_IRO"));
                            trialResult.setHana_gata(CommonUtility.getJSONStringValue(item, "HANA_GATA"));
                            trialResult.setHana_mochi(CommonUtility.getJSONStringValue(item, "HANA_MOCHI"));
                            trialResult.setSougou_hyouka(CommonUtility.getJSONStringValue(item, "SOUGOU_HYOUKA"));
                            trialResult.setInshou(CommonUtility.getJSONStringValue(item, "INSHOU"));
                            trialResult.setShashin_1(CommonUtility.getJSONLongValue(item, "SHASHIN_1"));
                            trialResult.setShashin_2(CommonUtility.getJSONLongValue(item, "SHASHIN_2"));
                            trialResult.setUpdate_user(CommonUtility.getJSONLongValue(item, "UPDATE_USER"));
                            trialResult.setUpdate_date(CommonUtility.getJSONStringValue(item, "UPDATE_DATE"));
                            // The server sends no update flag; every downloaded row is set to not
                            // updated locally.
                            trialResult.setUpdate_flg(Const.UPDATE_FLG_NOT_UPDATED); // 未更新
                        }
                        insertList.add(trialResult);
                    }
                    // Rows are inserted in one call after the loop. For example, an object array
                    // of three entries builds three TrialResult objects and passes all three
                    // together.
                    dbAccess.insertTrialResult(insertList);
                }
            }
        } catch (JSONException e) {
            // 例外エラー
            resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
            // The parser's message is returned and logged with the exception error code.
            resultObject.setMessage(e.getMessage());
            log.error(e.getMessage());
            return false;
        }
        // Success is also reported when the reply had no object array, in which case the table was
        // only cleared.
        resultObject.setCode(Const.CODE_SUCCESS);
        return true;
    }

    /**
     * (non-Javadoc)
     * @see jp.co.belratec.forcingtrialapp.blogic.AbstractBLogic#clear()
     */
    @Override
    protected void clear() {
        // The progress text set during execute is reset here, and the subclass fields are nulled
        // before the base class clears its own state.
        CommonUtility.setProcDescription(null);
        year = null;
        season = null;
        super.clear();
    }

}
