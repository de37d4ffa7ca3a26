/*
 * Holds the shared constants that link the business logic, its result map and the server: result
 * codes stored in ResultObject, the map keys ResultObject uses for code, request id, object and
 * message, the request id strings for in-app and server requests, and a few domain values and date
 * patterns. Nothing here has state or behaviour; every member is a static final int or String. A
 * business logic class starts its ResultObject at CODE_SUCCESS and overwrites the code when a
 * check or step fails.
 */
package jp.co.belratec.forcingtrialapp;

public class Const {
	// 実行結果コード
	public static final int CODE_SUCCESS = 0;
	/**
	 * Proc002 sets 1 from checkRequired, 2 from checkDataType and 3 from checkValue; since exec()
	 * stops at the first failing check, only one of these ever lands in a result.
	 */
	public static final int CODE_CHECK_REQUIRED_ERROR = 1;
	public static final int CODE_CHECK_DATA_TYPE_ERROR = 2;
	public static final int CODE_CHECK_VALUE_ERROR = 3;
	/**
	 * Set for any other failure: an exception, an unknown request id, a failed server call or
	 * photo. It is the only negative code.
	 */
	public static final int CODE_EXCEPTION_ERROR = -1;
	
	
	//	※(内部リクエストID)はこのアプリケーション内でのみ使用する。
	// リクエストIDのキー
	public static final String KEY_REQUEST_ID = "request_id";
	// 実行結果に使用するキー
	public static final String KEY_CODE = "code";
	/**
	 * ResultObject stores its JSONArray payload under this key and a failure's text under
	 * KEY_MESSAGE, so both sit beside code and request_id in one map.
	 */
	public static final String KEY_OBJECT = "object";
	public static final String KEY_MESSAGE = "message";
	
	// 内部リクエストIDテーブル データベース以外の処理
	public static final String INNER_REQUEST_ID_AUTHENTICATION = "SREQ001";				// 認証
	public static final String INNER_REQUEST_ID_LOGOUT = "SREQ002";							// ログアウト
	public static final String INNER_REQUEST_ID_CONFIRM_VERSION_UP = "SREQ003";			// アプリバージョンアップ確認
	/**
	 * The PROC ids share their numbers with the blogic classes Proc001 to Proc004, which build a
	 * version name, per-box image counts, a state string and execution info, all without a
	 * database.
	 */
	public static final String INNER_REQUEST_ID_GET_VERSION_NAME = "PROC001";				// バージョン名称取得
	public static final String INNER_REQUEST_ID_CALC_IMAGE_NUM = "PROC002";				// 画像枚数カウント
	public static final String INNER_REQUEST_ID_GET_PROC_DESCRIPTION = "PROC003";			// 実行状態を表す文字列の取得
	public static final String INNER_REQUEST_ID_GET_EXEC_INFO = "PROC004";					// アプリケーション実行情報の取得
	// 内部リクエストIDテーブル データベース
	public static final String INNER_REQUEST_ID_SYNC_TRIAL_HEADER = "SQL001";				// 試験ヘッダ同期
	public static final String INNER_REQUEST_ID_GET_TRIAL_HEADER_LIST = "SQL002";			// 試験ヘッダ一覧取得
	public static final String INNER_REQUEST_ID_SYNC_TRIAL_PLAN_HEADER = "SQL003";			// 試験予定ヘッダ同期
	public static final String INNER_REQUEST_ID_SYNC_TRIAL_PLAN = "SQL004";					// 試験予定同期
	public static final String INNER_REQUEST_ID_GET_TRIAL_PLAN_LIST = "SQL005";				// 試験予定一覧取得
	public static final String INNER_REQUEST_ID_SYNC_TRIAL_RESULT = "SQL006";				// 試験結果同期
	public static final String INNER_REQUEST_ID_GET_TRIAL_RESULT = "SQL007";					// 試験結果取得
	public static final String INNER_REQUEST_ID_ENTRY_TRIAL_RESULT = "SQL008";				// 試験結果登録
	public static final String INNER_REQUEST_ID_SYNC_SUGGEST = "SQL009";					// 提案同期
	public static final String INNER_REQUEST_ID_GET_SUGGEST_LIST = "SQL010";				// 提案一覧取得
	/**
	 * The SQL numbering jumps from SQL010 to SQL013 and ends at SQL018; the values only need to be
	 * unique, since the same request_id slot carries every id.
	 */
	public static final String INNER_REQUEST_ID_GET_TRIAL_PLAN_HEADER_LIST = "SQL013";		// 試験予定ヘッダ一覧取得
	public static final String INNER_REQUEST_ID_GET_TRIAL_PLAN = "SQL014";					// 試験予定取得
	public static final String INNER_REQUEST_ID_ENTRY_TRIAL_PLAN = "SQL015";				// 試験予定登録
	public static final String INNER_REQUEST_ID_GET_TRIAL_PLAN_HEADER = "SQL016";			// 試験予定ヘッダ取得
	public static final String INNER_REQUEST_ID_GET_SUGGEST = "SQL017";						// 提案取得
	public static final String INNER_REQUEST_ID_GET_TRIAL_PLAN_HEADER_LIST_NO_SYNC = "SQL018";			// 試験予定ヘッダ一覧取得(同期なし)
	// 内部リクエストIDテーブル カメラ・インターネットブラウザ
	public static final String INNER_REQUEST_ID_STARTING_CAMERA = "CAMERA001";				// カメラ起動
	public static final String INNER_REQUEST_ID_VERSION_UP = "BROWSER001";					// バージョンアップ


	// サーバーリクエストID
	public static final String SERVER_REQUEST_ID_SYSTEM_USER_AUTHENTICATION = "RQ0001";			// システムユーザ認証
	public static final String SERVER_REQUEST_ID_FINISH_SYSTEM_USE = "RQ0002";						// システム利用終了
	public static final String SERVER_REQUEST_ID_GET_TRIAL_HEADER_LIST = "RQ0202";					// 試験ヘッダ一覧取得
	public static final String SERVER_REQUEST_ID_GET_TRIAL_PLAN_HEADER_LIST = "RQ0302";			// 試験予定ヘッダ一覧取得
	public static final String SERVER_REQUEST_ID_GET_TRIAL_PLAN = "RQ0401";							// 試験予定取得
	public static final String SERVER_REQUEST_ID_UPDATE_TRIAL_PLAN = "RQ0403";						// 試験予定更新
	public static final String SERVER_REQUEST_ID_UPDATE_TRIAL_PLAN_KEKKA_KINYUU_JOUTAI = "RQ0404";	// 試験予定(「kekka_kinyuu_joutai」)更新
	public static final String SERVER_REQUEST_ID_GET_TRIAL_RESULT = "RQ0501";						// 試験結果取得
	public static final String SERVER_REQUEST_ID_ENTRY_TRIAL_RESULT = "RQ0502";					// 試験結果登録
	public static final String SERVER_REQUEST_ID_GET_SUGGEST_LIST = "RQ1004";						// 提案一覧取得
	public static final String SERVER_REQUEST_ID_CONFIRM_VERSION_UP = "RQ9901";					// バージョンアップ確認


	// 試験予定の「結果_記入状態」の値:記入中
	public static final String KEKKA_KINYUU_JOUTAI_ENTERING = "1";
	
	// 春夏/夏秋
	public static final String SEASON_SPRING_SUMMER = "S";
	public static final String SEASON_SUMMER_AUTUMN = "Y";
	
	
	// 更新状態。0:未更新 1:更新済
	public static final String UPDATE_FLG_NOT_UPDATED = "0";
	/**
	 * Both flags are the strings "0" and "1", not numbers, so they must be compared with equals.
	 */
	public static final String UPDATE_FLG_UPDATED = "1";
	

	// その他
	public static final String DISPLAY_DATETIME_FORMAT = "M/d\nH:mm";
	/**
	 * Zero-padded, 24-hour and fixed width, unlike the display pattern above, which drops the
	 * padding and puts the time on a second line after a newline.
	 */
	public static final String DB_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
}
