package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.db.SQLiteAccess;
import jp.co.belratec.forcingtrialapp.db.SQLiteOpenHelper;
import jp.co.belratec.forcingtrialapp.util.Log;

/**
 * ビジネスロジック 抽象親クラス
 *
 */
public abstract class AbstractBLogic {
	/** クエリパラメータ */
	protected LinkedHashMap<String, String> query = null;
	/** SQLite ヘルパーオブジェクト */
	protected SQLiteOpenHelper helper = null;
	/** SQLite 接続制御クラスオブジェクト */
	protected SQLiteAccess dbAccess = null;
	/** システムユーザID */
	protected Long user_index = null;
	/** トランザクションのコミットが必要なら true */
	protected boolean needCommit = false;
	/** 実行結果格納用 */
	protected ResultObject resultObject = null;
	/** ログ出力用 */
	protected Log log = null;

	/**
	 * 引数が未入力チェックを行う。入力不備があった場合は falseを返却する。
	 * 
	 * @return true:入力正常, false:入力不備
	 */
	abstract boolean checkRequired();

	/**
	 * コンストラクタ
	 * 
	 * @param user_index
	 *            ユーザID
	 * @param requestId
	 *            リクエストID
	 * @param query
	 *            クエリ文字列
	 * @param helper
	 *            SQLite ヘルパーオブジェクト
	 * @param log
	 *            ログ出力用オブジェクト
	 */
	public AbstractBLogic(Long user_index, String requestId, LinkedHashMap<String, String> query,
			SQLiteOpenHelper helper, Log log) {
		this.user_index = user_index;
		this.query = query;
		this.helper = helper;
		this.resultObject = new ResultObject();
		resultObject.setRequestId(requestId);
		this.log = log;
	}

	/**
	 * フィールドをクリア
	 * サブクラスでオーバーライドする場合は、サブクラスのフィールドをクリアした後に super.clear() を呼び出すこと。
	 */
	protected void clear() {
		this.user_index = null;
		this.query = null;
		this.helper = null;
		this.log = null;
	}

	/**
	 * 初期化処理(パラメータの取得等)
	 */
	abstract void initialize();
	

	/**
	 * 引数が型チェックを行う。入力不備があった場合は falseを返却する。
	 * 
	 * @return true:入力正常, false:入力不備
	 */
	abstract boolean checkDataType();

	/**
	 * 引数が値チェックを行う。入力不備があった場合は falseを返却する。
	 * 
	 * @return true:入力正常, false:入力不備
	 */
	abstract boolean checkValue();

	/**
	 * 処理内容を記述
	 * 
	 * @return true:正常(コミット可), false:異常(コミットしない)
	 */
	abstract boolean execute();

	/**
	 * ビジネスロジックを実行する。
	 * 
	 * @return 実行結果
	 */
	public ResultObject exec() {
		log.info("ビジネスロジック 処理開始");

		this.initialize();

		// The checks short-circuit. Each one sets its own error code on failure, and the later
		// checks do not run.
		if (this.checkRequired() && this.checkDataType() && this.checkValue()) {
			// 入力チェックを抜けたら execute() 開始

			// DBアクセスクラス生成
			this.dbAccess = new SQLiteAccess(this.helper);
			try {
				// execute() が正常終了し、コミットが必要な場合のみトランザクションを確定する
				if(this.execute()) {
					// The transaction is marked successful only when execute() returns true and
					// the subclass has set needCommit. In every other case successTransaction is
					// never called.
					if (this.needCommit) {
						this.dbAccess.successTransaction();
					}
				}
			} 
			finally {
				// 接続を解放
				this.dbAccess.close();
				this.dbAccess = null;
			}
		} 

		// Must be logged before clear(), because clear() nulls log. For the same reason, an
		// instance can run exec() only once.
		log.info("ビジネスロジック 処理終了(エラーコード[" + resultObject.getCode() + "])");
		this.clear();
		return resultObject;
	}

}
