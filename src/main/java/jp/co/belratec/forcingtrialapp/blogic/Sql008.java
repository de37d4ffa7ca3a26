/*
 * Validates a trial-result record sent as string parameters and writes it to the local database,
 * updating the stored row or inserting a new one when the update affects nothing. initialize
 * copies every parameter from query into a same-named field and logs them all. checkRequired,
 * checkDataType and checkValue each inspect a subset of those fields; on failure each puts an
 * error code in resultObject and returns false. execute builds one TrialResult from the fields,
 * converting the numeric keys, and clear nulls every field before delegating to the base clear.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialResult;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;

/**
 * 試験結果情報更新ビジネスロジック
 * リクエストを受けて試験結果情報の更新を行います。
 *
 */
public class Sql008 extends AbstractBLogic {

    /** 作業年度 */
    private String year = null;
    /** 春夏/夏秋 */
    private String season = null;
    /** 試験№ */
    private String trial_no = null;
    /** 箱番号１ */
    private String hako_bangou_1 = null;
    /** 箱番号（枝番） */
    private String hako_bangou_2 = null;
    /** 解凍日 */
    private String kaitou_bi = null;
    /** 出庫日 */
    private String shukko_bi = null;
    /** 定植日 */
    private String teishoku_bi = null;
    /** 開花日 */
    private String kaika_bi = null;
    /** 草丈１ */
    private String kusa_take_1 = null;
    /** 草丈２ */
    private String kusa_take_2 = null;
    /** 蕾数１ */
    private String tsubomi_suu_1 = null;
    /** 蕾数２ */
    private String tsubomi_suu_2 = null;
    /** 第一花の蕾長 */
    private String dai_ichika_no_tsubomi_chou = null;
    /** 葉焼け本数 */
    private String hayake_honsuu = null;
    /** 苦土欠本数 */
    private String kudo_ketsu_honsuu = null;
    /** 奇形花本数･部位 */
    private String kikei_hana_honsuu_bui = null;
    /** 蕾飛び本数 */
    private String tsubomi_tobi_honsuu = null;
    /** 初期発根 */
    private String shoki_hakkon = null;
    /** 給水力 */
    private String kyuusui_ryoku = null;
    /** 高EC耐性 */
    private String kou_ec_taisei = null;
    /** 葉先障害 */
    private String hasaki_shougai = null;
    /** 葉色 */
    private String ha_iro = null;
    /** 葉形 */
    private String ha_gata = null;
    /** 蕾の水落ち */
    private String tsubomi_no_mizu_ochi = null;
    /** 蕾の向き */
    private String tsubomi_no_muki = null;
    /** 蕾の色のり */
    private String tsubomi_no_iro_nori = null;
    /** 花色 */
    private String hana_iro = null;
    /** 花形 */
    private String hana_gata = null;
    /** 花保ち */
    private String hana_mochi = null;
    /** 総合評価 */
    private String sougou_hyouka = null;
    /** 印象 */
    private String inshou = null;

	/**
	 * コンストラクタ
	 * 
	 * @param user_index ユーザindex
	 * @param request_id リクエストID
	 * @param query クエリストリング
	 * @param database データベース
	 * @param log ログ
	 */
	public Sql008(Long user_index, String request_id,
			LinkedHashMap<String, String> query, SQLiteOpenHelper database, Log log) {
		// Passes every argument to the base class unchanged; the parameter fields of this class
		// stay null until initialize fills them.
		super(user_index, request_id, query, database, log);
	}
	/**
	 * {@inheritDoc}<br>
	 * 送信された値からパラメタをそれぞれ取り出します。
	 */
    @Override
    protected void initialize() {
		// Set true here because execute writes to the database, whereas the read-only classes in
		// this package set needCommit to false.
		this.needCommit = true;
        // Each field is read under a query key identical to its own name. A key absent from the
        // map leaves the field null, which checkRequired rejects for the five key fields, while
        // the remaining fields have no required check.
        this.year = query.get("year");
        this.season = query.get("season");
        this.trial_no = query.get("trial_no");
        this.hako_bangou_1 = query.get("hako_bangou_1");
        this.hako_bangou_2 = query.get("hako_bangou_2");
        this.kaitou_bi = query.get("kaitou_bi");
        this.shukko_bi = query.get("shukko_bi");
        this.teishoku_bi = query.get("teishoku_bi");
        this.kaika_bi = query.get("kaika_bi");
        this.kusa_take_1 = query.get("kusa_take_1");
        this.kusa_take_2 = query.get("kusa_take_2");
        this.tsubomi_suu_1 = query.get("tsubomi_suu_1");
        this.tsubomi_suu_2 = query.get("tsubomi_suu_2");
        this.dai_ichika_no_tsubomi_chou = query.get("dai_ichika_no_tsubomi_chou");
        this.hayake_honsuu = query.get("hayake_honsuu");
        this.kudo_ketsu_honsuu = query.get("kudo_ketsu_honsuu");
        this.kikei_hana_honsuu_bui = query.get("kikei_hana_honsuu_bui");
        this.tsubomi_tobi_honsuu = query.get("tsubomi_tobi_honsuu");
        this.shoki_hakkon = query.get("shoki_hakkon");
        this.kyuusui_ryoku = query.get("kyuusui_ryoku");
        this.kou_ec_taisei = query.get("kou_ec_taisei");
        this.hasaki_shougai = query.get("hasaki_shougai");
        this.ha_iro = query.get("ha_iro");
        this.ha_gata = query.get("ha_gata");
        this.tsubomi_no_mizu_ochi = query.get("tsubomi_no_mizu_ochi");
        this.tsubomi_no_muki = query.get("tsubomi_no_muki");
        this.tsubomi_no_iro_nori = query.get("tsubomi_no_iro_nori");
        this.hana_iro = query.get("hana_iro");
        this.hana_gata = query.get("hana_gata");
        this.hana_mochi = query.get("hana_mochi");
        this.sougou_hyouka = query.get("sougou_hyouka");
        this.inshou = query.get("inshou");

		// Logs every parameter before any validation, so even a rejected request leaves its input
		// in the log; string concatenation prints an absent parameter as null.
		log.info(
				"パラメータ " +
					"年度[" + year + "] " +
					"春夏/夏秋[" + season + "] " +
					"試験NO[" + trial_no + "] " +
					"箱番号[" + hako_bangou_1 + "] " +
					"箱番号枝番[" + hako_bangou_2 + "] " +
					"解凍日[" + kaitou_bi + "] " +
					"出庫日[" + shukko_bi + "] " +
					"定植日[" + teishoku_bi + "] " +
					"開花日[" + kaika_bi + "] " +
					"草丈1[" + kusa_take_1 + "] " +
					"草丈2[" + kusa_take_2 + "] " +
					"蕾数1[" + tsubomi_suu_1 + "] " +
					"蕾数2[" + tsubomi_suu_2 + "] " +
					"第一花の蕾長[" + dai_ichika_no_tsubomi_chou + "] " +
					"葉焼け本数[" + hayake_honsuu + "] " +
					"苦土欠本数[" + kudo_ketsu_honsuu + "] " +
					"奇形花本数･部位[" + kikei_hana_honsuu_bui + "] " +
					"蕾飛び本数[" + tsubomi_tobi_honsuu + "] " +
					"初期発根[" + shoki_hakkon + "] " +
					"給水力[" + kyuusui_ryoku + "] " +
					"高EC耐性[" + kou_ec_taisei + "] " +
					"葉先障害[" + hasaki_shougai + "] " +
					"葉色[" + ha_iro + "] " +
					"葉形[" + ha_gata + "] " +
					"蕾の水落ち[" + tsubomi_no_mizu_ochi + "] " +
					"蕾の向き[" + tsubomi_no_muki + "] " +
					"蕾の色のり[" + tsubomi_no_iro_nori + "] " +
					"花色[" + hana_iro + "] " +
					"花形[" + hana_gata + "] " +
					"花保ち[" + hana_mochi + "] " +
					"総合評価[" + sougou_hyouka + "] " +
					"印象[" + inshou + "]");
	}
	/**
	 * {@inheritDoc}<br>
	 * パラメータ値に不足がないかを判定します。<br>
	 * 作業年度、春夏/夏秋、試験№、箱番号１、箱番号２のいずれかが入力されていない場合は
	 * requiredエラーとします。
	 */
	@Override
	protected boolean checkRequired() {
		// 必須チェック
		if(CommonUtility.isNullOrEmpty(year) ||
		   CommonUtility.isNullOrEmpty(season) ||
		   CommonUtility.isNullOrEmpty(trial_no) ||
		   CommonUtility.isNullOrEmpty(hako_bangou_1) ||
		   CommonUtility.isNullOrEmpty(hako_bangou_2)
		   ){
			// Only year, season, trial_no and both box numbers are mandatory; for example, a
			// request lacking hako_bangou_2 stops here with the required-error code, however
			// complete its measurement fields are.
			this.resultObject.setCode(Const.CODE_CHECK_REQUIRED_ERROR);
			return false;
		}

		return true;
	}
	/**
	 * {@inheritDoc}<br>
	 * パラメータ値のデータ型を判定します。<br>
	 * 作業年度、試験№、箱番号２のいずれかが数値と判定できない場合はdatatypeエラーとします。
	 */
	@Override
	protected boolean checkDataType() {

		// season and hako_bangou_1 are not tested as numbers because execute stores them as
		// strings; year, trial_no and hako_bangou_2 are tested because execute passes them through
		// convertNumericalValue.
		if(!CommonUtility.isNumericalValue(year) ||
		   !CommonUtility.isNumericalValue(trial_no) ||
		   !CommonUtility.isNumericalValue(hako_bangou_2)
		   ){
			this.resultObject.setCode(Const.CODE_CHECK_DATA_TYPE_ERROR);
			return false;
		}
		return true;
	}
	/**
	 * {@inheritDoc}<br>
	 * パラメータ値のデータ内容を判定します。<br>
	 * 春夏/夏秋、試験№、箱番号１のいずれかが不正な値の場合は
	 * invalidエラーとします。<br>
	 */
	@Override
	protected boolean checkValue() {
		// trial_no is checked again here by checkTrialNo after its numeric check, and season and
		// hako_bangou_1 get their only content checks. Whichever of the three fails, the code is
		// the same value-error code, so the result does not say which field was rejected.
		if(!CommonUtility.checkSeason(season) ||
		   !CommonUtility.checkTrialNo(trial_no) ||
		   !CommonUtility.checkHakoBangou1(hako_bangou_1)
		   ){
			this.resultObject.setCode(Const.CODE_CHECK_VALUE_ERROR);
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 試験結果を『更新』します。<br> 
	 * ・更新対象が無い場合は試験結果を『新規作成』します。<br> 
	 */
	@Override
	protected boolean execute() {
		
		// One entity serves both the update and the fallback insert, so every field set below,
		// including the update user, date and flag, goes into whichever statement runs.
		TrialResult insTrialResult = new TrialResult();
		
		// The three numeric keys are converted here from strings that checkDataType accepted, such
		// as "3" for trial_no or "2" for hako_bangou_2; season and hako_bangou_1 are copied as
		// they are.
		insTrialResult.setYear(CommonUtility.convertNumericalValue(this.year));
		insTrialResult.setSeason(this.season);
		insTrialResult.setTrial_no(CommonUtility.convertNumericalValue(this.trial_no));
		insTrialResult.setHako_bangou_1(this.hako_bangou_1);
		insTrialResult.setHako_bangou_2(CommonUtility.convertNumericalValue(this.hako_bangou_2));
		
		// The optional date and measurement fields go through convertBlankToNull rather than being
		// copied directly, unlike season and hako_bangou_1 above.
		insTrialResult.setKaitou_bi(CommonUtility.convertBlankToNull(this.kaitou_bi));
		insTrialResult.setShukko_bi(CommonUtility.convertBlankToNull(this.shukko_bi));
		insTrialResult.setTeishoku_bi(CommonUtility.convertBlankToNull(this.teishoku_bi));
		insTrialResult.setKaika_bi(CommonUtility.convertBlankToNull(this.kaika_bi));
		
		insTrialResult.setKusa_take_1(CommonUtility.convertBlankToNull(this.kusa_take_1));
		insTrialResult.setKusa_take_2(CommonUtility.convertBlankToNull(this.kusa_take_2));
		insTrialResult.setTsubomi_suu_1(CommonUtility.convertBlankToNull(this.tsubomi_suu_1));
		insTrialResult.setTsubomi_suu_2(CommonUtility.convertBlankToNull(this.tsubomi_suu_2));
		insTrialResult.setDai_ichika_no_tsubomi_chou(CommonUtility.convertBlankToNull(this.dai_ichika_no_tsubomi_chou));
		
		insTrialResult.setHayake_honsuu(CommonUtility.convertBlankToNull(this.hayake_honsuu));
		insTrialResult.setKudo_ketsu_honsuu(CommonUtility.convertBlankToNull(this.kudo_ketsu_honsuu));
		insTrialResult.setKikei_hana_honsuu_bui(CommonUtility.convertBlankToNull(this.kikei_hana_honsuu_bui));
		insTrialResult.setTsubomi_tobi_honsuu(CommonUtility.convertBlankToNull(this.tsubomi_tobi_honsuu));
		
		insTrialResult.setShoki_hakkon(CommonUtility.convertBlankToNull(this.shoki_hakkon));
		insTrialResult.setKyuusui_ryoku(CommonUtility.convertBlankToNull(this.kyuusui_ryoku));
		insTrialResult.setKou_ec_taisei(CommonUtility.convertBlankToNull(this.kou_ec_taisei));
		insTrialResult.setHasaki_shougai(CommonUtility.convertBlankToNull(this.hasaki_shougai));
		insTrialResult.setHa_iro(CommonUtility.convertBlankToNull(this.ha_iro));
		insTrialResult.setHa_gata(CommonUtility.convertBlankToNull(this.ha_gata));
		insTrialResult.setTsubomi_no_mizu_ochi(CommonUtility.convertBlankToNull(this.tsubomi_no_mizu_ochi));
		insTrialResult.setTsubomi_no_muki(CommonUtility.convertBlankToNull(this.tsubomi_no_muki));
		insTrialResult.setTsubomi_no_iro_nori(CommonUtility.convertBlankToNull(this.tsubomi_no_iro_nori));
		insTrialResult.setHana_iro(CommonUtility.convertBlankToNull(this.hana_iro));
		insTrialResult.setHana_gata(CommonUtility.convertBlankToNull(this.hana_gata));
		insTrialResult.setHana_mochi(CommonUtility.convertBlankToNull(this.hana_mochi));
		insTrialResult.setSougou_hyouka(CommonUtility.convertBlankToNull(this.sougou_hyouka));
		insTrialResult.setInshou(CommonUtility.convertBlankToNull(this.inshou));
		// The record is stamped with the requesting user, the current date from CommonUtility and
		// the updated flag, whether it ends up updated or inserted.
		insTrialResult.setUpdate_user(this.user_index);
		insTrialResult.setUpdate_date(CommonUtility.getCurrentDate());
		insTrialResult.setUpdate_flg(Const.UPDATE_FLG_UPDATED);

		// データを更新
		int updCnt = this.dbAccess.updateTrialResult(insTrialResult);
		// 更新処理の結果，更新対象が無い場合は新規登録処理
		if(updCnt == 0) {
			// A count of zero rows from updateTrialResult is the only case that leads to an
			// insert; with a count of 1 or more the insert is skipped. The method then reports
			// success without inspecting the result of the insert.
			this.dbAccess.insertTrialResult(insTrialResult);
		}
		// Success is set only after the write calls return; an exception thrown by either of them
		// would leave this line unreached.
		this.resultObject.setCode(Const.CODE_SUCCESS);
		return true;
	}

	@Override
	protected void clear(){
		// Every parameter field is nulled so that none of this request's values remains on the
		// instance; super.clear() runs last to reset the base state.
		year = null;
		season = null;
		trial_no = null;
		hako_bangou_1 = null;
		hako_bangou_2 = null;
		kaitou_bi = null;
		shukko_bi = null;
		teishoku_bi = null;
		kaika_bi = null;
		kusa_take_1 = null;
		kusa_take_2 = null;
		tsubomi_suu_1 = null;
		tsubomi_suu_2 = null;
		dai_ichika_no_tsubomi_chou = null;
		hayake_honsuu = null;
		kudo_ketsu_honsuu = null;
		kikei_hana_honsuu_bui = null;
		tsubomi_tobi_honsuu = null;
		shoki_hakkon = null;
		kyuusui_ryoku = null;
		kou_ec_taisei = null;
		hasaki_shougai = null;
		ha_iro = null;
		ha_gata = null;
		tsubomi_no_mizu_ochi = null;
		tsubomi_no_muki = null;
		tsubomi_no_iro_nori = null;
		hana_iro = null;
		hana_gata = null;
		hana_mochi = null;
		sougou_hyouka = null;
		inshou = null;
		super.clear();
	}

}
