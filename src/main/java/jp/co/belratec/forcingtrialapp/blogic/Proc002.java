/*
 * Counts the image files for one trial, grouped by the pair of box numbers in each file name.
 * initialize reads year, season and trial_no from the query, and the three checks reject missing,
 * non-numeric or invalid values with codes 1, 2 and 3. execute lists the folder given to the
 * constructor, keeps names whose first three underscore parts equal the parameters, tallies them
 * in a map keyed by the two box numbers and turns each entry into a JSON object holding the count.
 */
package jp.co.belratec.forcingtrialapp.blogic;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.belratec.forcingtrialapp.Const;
import jp.co.belratec.forcingtrialapp.util.CommonUtility;
import jp.co.belratec.forcingtrialapp.util.JpegFileFilter;
import jp.co.belratec.forcingtrialapp.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画像枚数カウント
 *
 */
public class Proc002 extends AbstractBLogicForNotAccessDb {
	// 年度
	private String year = null;
	// 春夏/夏秋
	private String season = null;
	// 試験NO
	private String trial_no = null;
	
	// 画像が格納されたフォルダのパス
	private String picturesFolderPath = null;
	

	/**
	 * コンストラクタ
	 * 
	 * @param user_index
	 *            ユーザインデックス
	 * @param requestId
	 *            リクエストID
	 * @param query
	 *            クエリ文字列
	 * @param log
	 *            ログ出力用オブジェクト
	 * @param picturesFolderPath
	 *            画像格納フォルダの絶対パス
	 */
	public Proc002(Long user_index, String requestId, LinkedHashMap<String, String> query, Log log, String picturesFolderPath) {
		super(user_index, requestId, query, log);
		this.picturesFolderPath = picturesFolderPath;
	}

	@Override
	protected void initialize() {
		this.year = query.get("year");
		this.season = query.get("season");
		this.trial_no = query.get("trial_no");
		this.log.info("パラメータ 年度[" + this.year + "] 春夏/夏秋[" + this.season + "] 試験NO[" + this.trial_no + "]");
	}


	/**
	 * 引数が未入力チェックを行う。入力不備があった場合はfalseを返却する。
	 * 
	 * @return true:入力正常, false:入力不備
	 */
	@Override
	protected boolean checkRequired() {
		boolean flg = true;
		if (CommonUtility.isNullOrEmpty(this.year) || CommonUtility.isNullOrEmpty(this.season)
				|| CommonUtility.isNullOrEmpty(this.trial_no)) {
			// 空なら入力不備ありとする。
			this.resultObject.setCode(Const.CODE_CHECK_REQUIRED_ERROR);
			flg = false;
		}
		return flg;
	}

	/**
	 * 入力パラメータ 型チェック
	 * 
	 * @return true:型正常, false:型異常
	 */
	@Override
	protected boolean checkDataType() {
		boolean flg = false;
		// Season is left to checkValue; only year and trial_no must pass isNumericalValue.
		if (CommonUtility.isNumericalValue(this.year) && CommonUtility.isNumericalValue(this.trial_no)) {
			flg = true;
		} else {
			this.resultObject.setCode(Const.CODE_CHECK_DATA_TYPE_ERROR);
		}
		return flg;
	}

	/**
	 * 入力パラメータ 値チェック
	 * 
	 * @return true:値正常, false:値異常
	 */
	@Override
	protected boolean checkValue() {
		boolean flg = false;
		if (CommonUtility.checkSeason(this.season) && CommonUtility.checkTrialNo(this.trial_no)) {
			flg = true;
		} else {
			this.resultObject.setCode(Const.CODE_CHECK_VALUE_ERROR);
		}
		return flg;
	}

	/**
	 * 処理内容を記述
	 * 年度_春夏夏秋_試験NO_箱番号1_箱番号2_xxx 形式の画像ファイルを箱番号ごとに数える
	 */
	@Override
	protected void execute() {
		JSONArray resultJson = new JSONArray(); 
		File picturesFolder = new File(this.picturesFolderPath);
		// A missing folder or an empty listing is not an error: both end below with an empty array
		// and CODE_SUCCESS.
		if (picturesFolder.exists()) {
			/** 文字列配列 画像ファイル名の配列 */
			String[] files = picturesFolder.list(new JpegFileFilter());
			if (files.length > 0) {
				// フォルダ中に画像ファイルが存在する場合
				/** ファイル名のアンダースコア区切り文字列配列 */
				String[] nameParts;
				/** バッファ 拡張子を除いたファイル名 */
				String fileName = null;
				/** バッファ 箱番号文字列連結用 */
				StringBuilder keyBuilder = new StringBuilder();
				
				/**
				 * 箱番号をキーとして保持
				 * 値は画像の枚数
				 * */
				Map<String, Integer> maisuMap = new HashMap<String, Integer>();
				Iterator<Map.Entry<String, Integer>> it;
				Map.Entry<String, Integer> e;
				for(int i = 0; i < files.length; i++) {
					// This cuts at the last dot, so only the final extension is removed; for
					// 2015_S_12_3_4_001.jpg the base name is 2015_S_12_3_4_001.
					fileName = files[i].substring(0, files[i].lastIndexOf("."));
					// That base splits into 2015, S, 12, 3, 4 and 001; String.split drops trailing
					// empty parts, so a base ending in an underscore yields fewer than six parts
					// and is skipped.
					nameParts = fileName.split("_");
					// パラメータの年度、春夏夏秋、試験NOと一致し、ファイル名が意図したフォーマットに一致する場合のみ追加処理
					if (nameParts.length == 6
							&& this.year.equals(nameParts[0])
							&& this.season.equals(nameParts[1])
							&& this.trial_no.equals(nameParts[2])) {
						// 箱番号1_箱番号2 をキーとする
						keyBuilder.setLength(0);
						// With year 2015, season S and trial_no 12 the example matches and builds
						// key 3_4; the sixth part only has to exist and never affects the count.
						keyBuilder.append(nameParts[3]);
						keyBuilder.append('_');
						keyBuilder.append(nameParts[4]);
						// A second file 2015_S_12_3_4_002 raises 3_4 to 2, while 2015_S_12_3_5_001
						// starts a separate key 3_5 at 1.
						if (maisuMap.containsKey(keyBuilder.toString())) {
							// 既にキー（箱番号）が存在する場合
							int maisu = maisuMap.get(keyBuilder.toString());
							maisuMap.put(keyBuilder.toString(), maisu + 1);
						} else {
							// キー（箱番号）が未存在の場合
							maisuMap.put(keyBuilder.toString(), 1);
						}
					}
				}
				
				// キー（箱番号）が一つもない場合は何もしない
				if(!CommonUtility.isNullOrEmpty(maisuMap)) {
					// HashMap order is unspecified, so the array is not sorted by box number.
					it = maisuMap.entrySet().iterator();
					while(it.hasNext()) {
						e = it.next();
						nameParts = e.getKey().split("_");
						try {
							JSONObject obj = new JSONObject();
							obj.put("year", this.year);
							obj.put("season", this.season);
							obj.put("trial_no", this.trial_no);
							obj.put("hako_bangou_1", nameParts[0]);
							obj.put("hako_bangou_2", nameParts[1]);
							// The count is stored as a string, as the box numbers are, not as a
							// JSON number.
							obj.put("maisu", e.getValue().toString());
							resultJson.put(obj);
						} catch (JSONException ex) {
							// A JSON failure returns at once with code -1 and no array, dropping
							// any objects already built.
							this.resultObject.setCode(Const.CODE_EXCEPTION_ERROR);
							this.resultObject.setMessage(ex.getMessage());
							this.log.error(ex.getMessage());
							return;
						}
					}
				}
			}
		
		}
		this.resultObject.setObject(resultJson);
		this.resultObject.setCode(Const.CODE_SUCCESS);
	}


	/**
	 * フィールドをクリア
	 */
	@Override
	protected void clear() {
		this.year = null;
		this.season = null;
		this.trial_no = null;
		this.picturesFolderPath = null;
		super.clear();
	}


	
}
