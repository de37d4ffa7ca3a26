/*
 * Ends system use by pushing locally edited trial data to the server and then wiping the local
 * store. execute first sends each updated trial plan row as RQ0403 and then each updated trial
 * result row as RQ0502, building a de-duplicated list of five-part keys as it goes. It then sends
 * one RQ0404 per key carrying the result-entry state, deletes five local tables, sends RQ0002 and
 * clears the cookie. A failing reply code or a JSONException at any step stops the run at once,
 * with the code, request ID and message left in resultObject. clear resets the progress text that
 * execute sets for each phase.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.db.entity.TrialPlan;
import jp.co.belratec.forcingtrialapp.db.entity.TrialResult;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.Log;
import jp.co.belratec.forcingtrialapp.util.RequestUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * システム利用終了リクエストロジック
 */
public class Sreq002 extends AbstractBLogic {

	/**
	 * コンストラクタ
	 * 
	 * @param userIndex ユーザインデックス
	 * @param requestId リクエストID
	 * @param query クエリ
	 * @param dbOpenHelper SQLiteOpenHelperインスタンス
	 * @param log ログ
	 */
	public Sreq002(Long userIndex, String requestId, LinkedHashMap<String, String> query,
			SQLiteOpenHelper dbOpenHelper, Log log) {
		// Unlike the start-of-use request, this constructor takes no database-file flag; the
		// helper is kept by the base class as dbAccess and read in execute.
		super(userIndex, requestId, query, dbOpenHelper, log);
	}

	/**
	 * 初期化
	 */
	@Override
	protected void initialize() {
		// needCommit is set true here, and execute is the step that deletes every row of five
		// local tables.
		this.needCommit = true;
	}

	/**
	 * 入力値⊃必須項目 判定
	 * 
	 * @return 判定結果
	 */
	@Override
	protected boolean checkRequired() {

		// このリクエストは、クリア以外必須/任意/文字種類のチェックは不要
		return true;
	}

	/**
	 * 入力値項目 文字種類判定
	 * 
	 * @return 判定結果
	 */
	@Override
	protected boolean checkDataType() {

		// このリクエストは、クリア以外必須/任意/文字種類のチェックは不要
		return true;
	}

	/**
	 * 入力値項目 値判定
	 * 
	 * @return 判定結果
	 */
	@Override
	protected boolean checkValue() {

		// このリクエストは、クリア以外必須/任意/文字種類のチェックは不要
		return true;
	}

	/**
	 * 実行
	 * 
	 * @return 実行結果
	 */
	@Override
	protected boolean execute() {

		// 実行リクエスト情報管理用リスト
		StringBuilder keyBuilder = new StringBuilder();
		// Holds each distinct plan key in first-seen order; both the plan loop and the result loop
		// feed it, so a plan and its matching result produce a single RQ0404 call.
		List<String> updateStatusKeyList = new ArrayList<String>();

		// 試験計画更新情報取得
		List<TrialPlan> trialPlanList = this.dbAccess.selectUpdatedTrialPlan();
		// Maps a plan key to that plan's kekka_kinyuu_joutai value; only the plan loop fills it,
		// so keys seen only among trial results are absent and fall back to 1 in the RQ0404 loop.
		HashMap<String, Long> kekkaKinyuuJoutaiMap = new HashMap<String, Long>();

		// 更新情報があるなら
		if (!CommonUtility.isNullOrEmpty(trialPlanList)) {

			// 進行状況設定
			CommonUtility.setProcDescription("試験計画テーブルを更新中です。");

			// リクエストクエリ
			LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
			for (int i = 0; i < trialPlanList.size(); i++) {

				// 各項目値
				TrialPlan trialPlan = trialPlanList.get(i);
				// Numeric fields pass through convertNumericalValueString so they can be joined
				// into the key and stored in the string-valued request map.
				String year = CommonUtility.convertNumericalValueString(trialPlan.getYear());
				String season = trialPlan.getSeason();
				String trial_no = CommonUtility.convertNumericalValueString(trialPlan.getTrial_no());
				String hako_bangou_1 = trialPlan.getHako_bangou_1();
				String hako_bangou_2 =
						CommonUtility.convertNumericalValueString(trialPlan.getHako_bangou_2());

				// 実行リクエスト情報格納
				keyBuilder.setLength(0);
				// Builds year_season_trial_no_hako_bangou_1_hako_bangou_2; for example year Y,
				// season S, trial_no 3, hako_bangou_1 A and hako_bangou_2 5 give Y_S_3_A_5. The
				// RQ0404 loop splits this on underscores back into five parts, which holds only
				// while no part itself contains an underscore.
				keyBuilder.append(year);
				keyBuilder.append('_');
				keyBuilder.append(season);
				keyBuilder.append('_');
				keyBuilder.append(trial_no);
				keyBuilder.append('_');
				keyBuilder.append(hako_bangou_1);
				keyBuilder.append('_');
				keyBuilder.append(hako_bangou_2);
				this.addUpdateStatusList(updateStatusKeyList, keyBuilder.toString());

				// RQ0403リクエスト実行用パラメータ設定
				param.clear();
				// Clearing and re-adding the base query for each row keeps the previous row's
				// fields out of this request, and the row fields put afterwards override any base
				// entry with the same name.
				param.putAll(this.query);
				param.put("year", year);
				param.put("season", season);
				param.put("trial_no", trial_no);
				param.put("hako_bangou_1", hako_bangou_1);
				param.put("hako_bangou_2", hako_bangou_2);
				param.put("renban", CommonUtility.convertNumericalValueString(trialPlan.getRenban()));
				param.put("toriatsukai", trialPlan.getToriatsukai());
				param.put("hinshu_mei_1", trialPlan.getHinshu_mei_1());
				param.put("hinshu_mei_2", trialPlan.getHinshu_mei_2());
				param.put("size", trialPlan.getSize());
				param.put("keitou", trialPlan.getKeitou());
				param.put("lot_no_1", trialPlan.getLot_no_1());
				param.put("lot_no_2", trialPlan.getLot_no_2());
				param.put("kyuukon_size_1", trialPlan.getKyuukon_size_1());
				param.put("kyuukon_size_2", trialPlan.getKyuukon_size_2());
				param.put("kyuukon_size_3", trialPlan.getKyuukon_size_3());
				param.put("kyuukon_size_4", trialPlan.getKyuukon_size_4());
				param.put("nyuuka_bi", trialPlan.getNyuuka_bi());
				param.put("ikushu_nouhin_sha", trialPlan.getIkushu_nouhin_sha());
				param.put("hana_iro", trialPlan.getHana_iro());
				param.put("hana_iro_color", trialPlan.getHana_iro_color());
				param.put("hatsuga_bi", trialPlan.getHatsuga_bi());
				// keyBuilder still holds this row's key here because it is only reset at the next
				// iteration; if two plan rows share a key, the later row's state wins.
				kekkaKinyuuJoutaiMap.put(keyBuilder.toString(), trialPlan.getKekka_kinyuu_joutai());

				try {

					// RQ0403リクエスト実行（試験計画更新）
					JSONObject result = RequestUtility.doRequest(true, "RQ0403", param);
					int code = result.getInt("code");
					// A non-success code aborts the whole run: later plans, all results, the
					// status updates, the local delete and RQ0002 are skipped, while plans already
					// sent stay sent.
					if (code != Const.CODE_SUCCESS) {

						// エラー設定
						this.resultObject.setCode(code);
						this.resultObject.setRequestId("RQ0403");

						// エラーログ
						this.log.error("試験計画更新(RQ0403) エラーコードが不正です。 エラーコード[" + code + "]");
						if (CommonUtility.checkJSONItem(result, "message")) {
							String message = result.getString("message");
							this.resultObject.setMessage(message);

							// エラーログ
							this.log.error(message);
						}
						return false;
					}

				} catch (JSONException e) {
					// A reply without a readable code lands here and is reported as
					// CODE_EXCEPTION_ERROR, with no request ID set.
					this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
					this.resultObject.setMessage(e.getMessage());

					// エラーログ
					this.log.error(e.getMessage());
					return false;
				}
			}
		}

		// 試験結果更新情報取得
		List<TrialResult> trialResultList = this.dbAccess.selectUpdatedTrialResult();

		// 更新情報があるなら
		if (!CommonUtility.isNullOrEmpty(trialResultList)) {

			// 進行状況設定
			CommonUtility.setProcDescription("試験結果テーブルを更新中です。");

			// リクエストクエリ
			LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
			// Uses the same key scheme as the plan loop, so a result whose plan was also updated
			// adds no new key to the status list.
			for (int i = 0; i < trialResultList.size(); i++) {

				// 各項目値
				TrialResult trialResult = trialResultList.get(i);
				String year = CommonUtility.convertNumericalValueString(trialResult.getYear());
				String season = trialResult.getSeason();
				String trial_no = CommonUtility.convertNumericalValueString(trialResult.getTrial_no());
				String hako_bangou_1 = trialResult.getHako_bangou_1();
				String hako_bangou_2 =
						CommonUtility.convertNumericalValueString(trialResult.getHako_bangou_2());

				// 実行リクエスト情報格納
				keyBuilder.setLength(0);
				keyBuilder.append(year);
				keyBuilder.append('_');
				keyBuilder.append(season);
				keyBuilder.append('_');
				keyBuilder.append(trial_no);
				keyBuilder.append('_');
				keyBuilder.append(hako_bangou_1);
				keyBuilder.append('_');
				keyBuilder.append(hako_bangou_2);
				this.addUpdateStatusList(updateStatusKeyList, keyBuilder.toString());

				// RQ0502リクエスト実行用パラメータ設定
				param.clear();
				param.putAll(this.query);
				param.put("year", year);
				param.put("season", season);
				param.put("trial_no", trial_no);
				param.put("hako_bangou_1", hako_bangou_1);
				param.put("hako_bangou_2", hako_bangou_2);
				param.put("kaitou_bi", trialResult.getKaitou_bi());
				param.put("shukko_bi", trialResult.getShukko_bi());
				param.put("teishoku_bi", trialResult.getTeishoku_bi());
				param.put("kaika_bi", trialResult.getKaika_bi());
				param.put("kusa_take_1", trialResult.getKusa_take_1());
				param.put("kusa_take_2", trialResult.getKusa_take_2());
				param.put("tsubomi_suu_1", trialResult.getTsubomi_suu_1());
				param.put("tsubomi_suu_2", trialResult.getTsubomi_suu_2());
				param.put("dai_ichika_no_tsubomi_chou", trialResult.getDai_ichika_no_tsubomi_chou());
				param.put("hayake_honsuu", trialResult.getHayake_honsuu());
				param.put("kudo_ketsu_honsuu", trialResult.getKudo_ketsu_honsuu());
				param.put("kikei_hana_honsuu_bui", trialResult.getKikei_hana_honsuu_bui());
				param.put("tsubomi_tobi_honsuu", trialResult.getTsubomi_tobi_honsuu());
				param.put("shoki_hakkon", trialResult.getShoki_hakkon());
				param.put("kyuusui_ryoku", trialResult.getKyuusui_ryoku());
				param.put("kou_ec_taisei", trialResult.getKou_ec_taisei());
				param.put("hasaki_shougai", trialResult.getHasaki_shougai());
				param.put("ha_iro", trialResult.getHa_iro());
				param.put("ha_gata", trialResult.getHa_gata());
				param.put("tsubomi_no_mizu_ochi", trialResult.getTsubomi_no_mizu_ochi());
				param.put("tsubomi_no_muki", trialResult.getTsubomi_no_muki());
				param.put("tsubomi_no_iro_nori", trialResult.getTsubomi_no_iro_nori());
				param.put("hana_iro", trialResult.getHana_iro());
				param.put("hana_gata", trialResult.getHana_gata());
				param.put("hana_mochi", trialResult.getHana_mochi());
				param.put("sougou_hyouka", trialResult.getSougou_hyouka());
				param.put("inshou", trialResult.getInshou());

				try {

					// RQ0502リクエスト実行（試験結果登録）
					JSONObject result = RequestUtility.doRequest(true, "RQ0502", param);
					int code = result.getInt("code");
					// As with RQ0403, a failure here returns before any status update or local
					// deletion.
					if (code != Const.CODE_SUCCESS) {

						// エラー設定
						this.resultObject.setCode(code);
						this.resultObject.setRequestId("RQ0502");

						// エラーログ
						this.log.error("試験結果登録(RQ0502) エラーコードが不正です。 エラーコード[" + code + "]");
						if (CommonUtility.checkJSONItem(result, "message")) {
							String message = result.getString("message");
							this.resultObject.setMessage(message);

							// エラーログ
							this.log.error(message);
						}
						return false;
					}

				} catch (JSONException e) {
					this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
					this.resultObject.setMessage(e.getMessage());

					// エラーログ
					this.log.error(e.getMessage());
					return false;
				}
			}
		}

		// 更新情報があるなら
		if (!CommonUtility.isNullOrEmpty(updateStatusKeyList)) {

			// 進行状況設定
			CommonUtility.setProcDescription("試験計画テーブルの結果記入状態を更新中です。");

			// リクエストクエリ
			LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
			for (int i = 0; i < updateStatusKeyList.size(); i++) {

				// 各項目値
				String key = updateStatusKeyList.get(i);
				// Indexes 0 to 4 follow the append order year, season, trial_no, hako_bangou_1,
				// hako_bangou_2.
				String[] keyArray = key.split("_");

				// RQ0404リクエスト実行用パラメータ設定
				param.clear();
				param.putAll(this.query);
				param.put("year", keyArray[0]);
				param.put("season", keyArray[1]);
				param.put("trial_no", keyArray[2]);
				param.put("hako_bangou_1", keyArray[3]);
				param.put("hako_bangou_2", keyArray[4]);
				// Sends the plan's own state when the key came from the plan loop, else 1; a plan
				// row with state 2 sends 2, while a key seen only among trial results sends 1.
				param.put("kekka_kinyuu_joutai", Long.toString(kekkaKinyuuJoutaiMap.containsKey(key) ? kekkaKinyuuJoutaiMap
						.get(key) : 1));

				try {

					// RQ0404リクエスト実行（試験計画結果記入状態更新）
					JSONObject result = RequestUtility.doRequest(true, "RQ0404", param);
					int code = result.getInt("code");
					if (code != Const.CODE_SUCCESS) {

						// エラー設定
						this.resultObject.setCode(code);
						this.resultObject.setRequestId("RQ0404");

						// エラーログ
						this.log.error("試験計画結果記入状態更新(RQ0404) エラーコードが不正です。 エラーコード[" + code + "]");
						if (CommonUtility.checkJSONItem(result, "message")) {
							String message = result.getString("message");
							this.resultObject.setMessage(message);

							// エラーログ
							this.log.error(message);
						}
						return false;
					}

				} catch (JSONException e) {
					this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
					this.resultObject.setMessage(e.getMessage());

					// エラーログ
					this.log.error(e.getMessage());
					return false;
				}
			}
		}

		// データベースクリア（不要なデータは全て削除）
		this.dbAccess.deleteAllTrialHeader();
		this.dbAccess.deleteAllTrialPlanHeader();
		this.dbAccess.deleteAllTrialPlan();
		this.dbAccess.deleteAllTrialResult();
		this.dbAccess.deleteAllSuggest();

		try {

			// 進行状況設定
			CommonUtility.setProcDescription("システム利用終了を通知中です。");

			// RQ0002リクエスト実行（システム利用終了）
			JSONObject result = RequestUtility.doRequest(false, "RQ0002", this.query);
			int code = result.getInt("code");
			if (code != Const.CODE_SUCCESS) {

				// エラー設定
				this.resultObject.setCode(code);
				this.resultObject.setRequestId("RQ0002");

				// エラーログ
				this.log.error("システム利用終了(RQ0002) エラーコードが不正です。 エラーコード[" + code + "]");
				if (CommonUtility.checkJSONItem(result, "message")) {
					String message = result.getString("message");
					this.resultObject.setMessage(message);

					// エラーログ
					this.log.error(message);
				}
				return false;
			}

		} catch (JSONException e) {
			this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
			this.resultObject.setMessage(e.getMessage());

			// エラーログ
			this.log.error(e.getMessage());
			return false;
		}

		// セッション情報を破棄
		RequestUtility.clearCookie();

		// 正常終了
		this.resultObject.setCode(Const.CODE_SUCCESS);
		// CODE_SUCCESS is set only on this path; every earlier return leaves a server or exception
		// code in resultObject.
		return true;
	}

	/**
	 * 終了処理
	 */
	@Override
	protected void clear() {
		// Resets the progress text set by execute's phases before the base class cleanup runs.
		CommonUtility.setProcDescription(null);
		super.clear();
	}

	/**
	 * 実行リクエスト情報リストに実行リクエスト情報を格納
	 * 
	 * @param updateStatusKeyList 実行リクエスト情報リスト
	 * @param key 試験計画キー値
	 */
	private void addUpdateStatusList(List<String> updateStatusKeyList, String key) {
		// A linear scan keeps insertion order and rejects exact duplicates; each call costs time
		// proportional to the list length.
		boolean addedList = false;

		// 試験計画キー重複判定
		for (int i = 0; i < updateStatusKeyList.size(); i++) {
			if (key.equals(updateStatusKeyList.get(i))) {
				addedList = true;
				break;
			}
		}

		// リストに未登録なら
		if (!addedList) {
			updateStatusKeyList.add(key);
		}
	}
}
