/*
 * Updates one trial plan row identified by year, season, trial number, box number and box
 * sub-number, using the other request values as the new column data. initialize reads all
 * twenty-three values from query and sets needCommit to true. The three check methods validate
 * only the five key values and set an error code in resultObject when one fails. execute converts
 * every value into a TrialPlan, stamps it with the requesting user, the current date and the
 * updated flag, and hands it to dbAccess.updateTrialPlan. clear nulls every field and then calls
 * the inherited clear.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlan;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;

/**
 * 試験計画更新
 *
 */
public class Sql015 extends AbstractBLogic {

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

    /** 連番 */
    private String renban = null;

    /** 取扱 */
    private String toriatsukai = null;

    /** 品種名1 */
    private String hinshu_mei_1 = null;

    /** 品種名2 */
    private String hinshu_mei_2 = null;

    /** サイズ */
    private String size = null;

    /** 系統 */
    private String keitou = null;

    /** ロットNo1 */
    private String lot_no_1 = null;

    /** ロットNo2 */
    private String lot_no_2 = null;

    /** 球根サイズ1 */
    private String kyuukon_size_1 = null;

    /** 球根サイズ2 */
    private String kyuukon_size_2 = null;

    /** 球根サイズ3 */
    private String kyuukon_size_3 = null;

    /** 球根サイズ4 */
    private String kyuukon_size_4 = null;

    /** 入荷日 */
    private String nyuuka_bi = null;

    /** 育種･納品者 */
    private String ikushu_nouhin_sha = null;

    /** 花色 */
    private String hana_iro = null;

    /** 花色(COLOR) */
    private String hana_iro_color = null;

    /** 発芽日 */
    private String hatsuga_bi = null;

    /** 結果記入状態 */
    private String kekka_kinyuu_joutai = null;

    /**
     * コンストラクタ
     *
     * @param userIndex ユーザーIndex
     * @param requestId 要求ID
     * @param query 要求データ
     * @param helper SQLiteOpenHelper
     * @param log ログ機能
     */
    public Sql015(Long userIndex, String requestId, LinkedHashMap<String, String> query,
            SQLiteOpenHelper helper, Log log) {
        super(userIndex, requestId, query, helper, log);
    }

    /**
     * 初期化
     *
     */
    protected void initialize() {
        // needCommit is true in this update and false in Sql014, Sql016, Sql017 and Sql018, whose
        // execute methods only call select methods.
        this.needCommit = true;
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
        // 連番
        this.renban = query.get("renban");
        // 取扱
        this.toriatsukai = query.get("toriatsukai");
        // 品種名1
        this.hinshu_mei_1 = query.get("hinshu_mei_1");
        // 品種名2
        this.hinshu_mei_2 = query.get("hinshu_mei_2");
        // サイズ
        this.size = query.get("size");
        // 系統
        this.keitou = query.get("keitou");
        // ロットNo1
        this.lot_no_1 = query.get("lot_no_1");
        // ロットNo2
        this.lot_no_2 = query.get("lot_no_2");
        // 球根サイズ1
        this.kyuukon_size_1 = query.get("kyuukon_size_1");
        // 球根サイズ2
        this.kyuukon_size_2 = query.get("kyuukon_size_2");
        // 球根サイズ3
        this.kyuukon_size_3 = query.get("kyuukon_size_3");
        // 球根サイズ4
        this.kyuukon_size_4 = query.get("kyuukon_size_4");
        // 入荷日
        this.nyuuka_bi = query.get("nyuuka_bi");
        // 育種･納品者
        this.ikushu_nouhin_sha = query.get("ikushu_nouhin_sha");
        // 花色
        this.hana_iro = query.get("hana_iro");
        // 花色(COLOR)
        this.hana_iro_color = query.get("hana_iro_color");
        // 発芽日
        this.hatsuga_bi = query.get("hatsuga_bi");
        // 結果記入状態
        this.kekka_kinyuu_joutai = query.get("kekka_kinyuu_joutai");
        // All twenty-three values are logged as received, before validation; a value absent from
        // query appears in the log as null.
        log.info("パラメータ" + " 年度[" + this.year + "]" + " 春夏/夏秋[" + this.season + "]"
                + " 試験NO[" + this.trial_no + "]" + " 箱番号[" + this.hako_bangou_1 + "]"
                + " 箱番号枝番[" + this.hako_bangou_2 + "]" + " 連番[" + this.renban + "]"
                + " 取扱[" + this.toriatsukai + "]" + " 品種名1[" + this.hinshu_mei_1 + "]"
                + " 品種名2[" + this.hinshu_mei_2 + "]" + " サイズ[" + this.size + "]"
                + " 系統[" + this.keitou + "]" + " ロットNo1[" + this.lot_no_1 + "]"
                + " ロットNo2[" + this.lot_no_2 + "]" + " 球根サイズ1[" + this.kyuukon_size_1 + "]"
                + " 球根サイズ2[" + this.kyuukon_size_2 + "]" + " 球根サイズ3[" + this.kyuukon_size_3
                + "]" + " 球根サイズ4[" + this.kyuukon_size_4 + "]" + " 入荷日[" + this.nyuuka_bi
                + "]" + " 育種･納品者[" + this.ikushu_nouhin_sha + "]" + " 花色[" + this.hana_iro
                + "]" + " 花色(COLOR)[" + this.hana_iro_color + "]" + " 発芽日[" + this.hatsuga_bi
                + "]" + " 結果記入状態[" + this.kekka_kinyuu_joutai + "]");
    }

    /**
     * 項目存在チェック
     *
     */
    protected boolean checkRequired() {
        boolean result = true;
        // Only the five key parts are required; any data column may be absent or empty, and
        // execute then passes it on through its conversion helper.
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
        // Same type rule as the read in Sql014: season and hako_bangou_1 are text and are tested
        // in checkValue instead.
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
        // The value rules match Sql014, so a key that reads a row there is also accepted here.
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
        // The TrialPlan is built only from request values, so every column set below overwrites
        // whatever the row held, including with null. No row is read first.
        TrialPlan trialPlan = new TrialPlan();
        // Numeric key parts go through convertNumericalValue, while season and hako_bangou_1 are
        // stored as the raw strings that passed checkValue.
        trialPlan.setYear(CommonUtility.convertNumericalValue(this.year));
        trialPlan.setSeason(this.season);
        trialPlan.setTrial_no(CommonUtility.convertNumericalValue(this.trial_no));
        trialPlan.setHako_bangou_1(this.hako_bangou_1);
        trialPlan
                .setHako_bangou_2(CommonUtility.convertNumericalValue(this.hako_bangou_2));
        // renban is converted as a number even though checkDataType never tested it, so its stored
        // value depends on how convertNumericalValue treats the string it gets, including null.
        trialPlan.setRenban(CommonUtility.convertNumericalValue(this.renban));
        // Each text column passes through convertBlankToNull, so a blank value sent by the client
        // reaches the entity in that helper's converted form, not as the raw empty string.
        trialPlan.setToriatsukai(CommonUtility.convertBlankToNull(this.toriatsukai));
        trialPlan.setHinshu_mei_1(CommonUtility.convertBlankToNull(this.hinshu_mei_1));
        trialPlan.setHinshu_mei_2(CommonUtility.convertBlankToNull(this.hinshu_mei_2));
        trialPlan.setSize(CommonUtility.convertBlankToNull(this.size));
        trialPlan.setKeitou(CommonUtility.convertBlankToNull(this.keitou));
        trialPlan.setLot_no_1(CommonUtility.convertBlankToNull(this.lot_no_1));
        trialPlan.setLot_no_2(CommonUtility.convertBlankToNull(this.lot_no_2));
        trialPlan.setKyuukon_size_1(CommonUtility.convertBlankToNull(this.kyuukon_size_1));
        trialPlan.setKyuukon_size_2(CommonUtility.convertBlankToNull(this.kyuukon_size_2));
        trialPlan.setKyuukon_size_3(CommonUtility.convertBlankToNull(this.kyuukon_size_3));
        trialPlan.setKyuukon_size_4(CommonUtility.convertBlankToNull(this.kyuukon_size_4));
        trialPlan.setNyuuka_bi(CommonUtility.convertBlankToNull(this.nyuuka_bi));
        trialPlan
                .setIkushu_nouhin_sha(CommonUtility.convertBlankToNull(this.ikushu_nouhin_sha));
        trialPlan.setHana_iro(CommonUtility.convertBlankToNull(this.hana_iro));
        trialPlan.setHana_iro_color(CommonUtility.convertBlankToNull(this.hana_iro_color));
        trialPlan.setHatsuga_bi(CommonUtility.convertBlankToNull(this.hatsuga_bi));
        // kekka_kinyuu_joutai is the only status column taken from the request, and it is
        // converted as a number. The photo status, user and date columns that Sql014 returns are
        // never set on this entity.
        trialPlan.setKekka_kinyuu_joutai(
                CommonUtility.convertNumericalValue(this.kekka_kinyuu_joutai));
        // The update user and date come from the request context and the clock, not from query, so
        // no request key can set them.
        trialPlan.setUpdate_user(this.user_index);
        trialPlan.setUpdate_date(CommonUtility.getCurrentDate());
        // Every update marks the row with UPDATE_FLG_UPDATED.
        trialPlan.setUpdate_flg(Const.UPDATE_FLG_UPDATED);
        // The result of updateTrialPlan is not read; CODE_SUCCESS is set as soon as the call
        // returns.
        dbAccess.updateTrialPlan(trialPlan);
        resultObject.setCode(Const.CODE_SUCCESS);
        return true;
    }

    /**
     * クリア
     *
     */
    protected void clear() {
        // Every one of the twenty-three request fields is nulled before the inherited clear,
        // matching the full set read in initialize.
        this.year = null;
        this.season = null;
        this.trial_no = null;
        this.hako_bangou_1 = null;
        this.hako_bangou_2 = null;
        this.renban = null;
        this.toriatsukai = null;
        this.hinshu_mei_1 = null;
        this.hinshu_mei_2 = null;
        this.size = null;
        this.keitou = null;
        this.lot_no_1 = null;
        this.lot_no_2 = null;
        this.kyuukon_size_1 = null;
        this.kyuukon_size_2 = null;
        this.kyuukon_size_3 = null;
        this.kyuukon_size_4 = null;
        this.nyuuka_bi = null;
        this.ikushu_nouhin_sha = null;
        this.hana_iro = null;
        this.hana_iro_color = null;
        this.hatsuga_bi = null;
        this.kekka_kinyuu_joutai = null;
        super.clear();
    }
}
