package jp.co.belratec.forcingtrialapp.blogic;

import java.util.LinkedHashMap;

import jp.co.belratec.forcingtrialapp.util.Log;

/**
 * ビジネスロジック 抽象親クラス(DBアクセスなし)
 *
 */
public abstract class AbstractBLogicForNotAccessDb {
	/** クエリパラメータ */
	protected LinkedHashMap<String, String> query = null;
	/** システムユーザID */
	protected Long user_index = null;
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
	 * @param log
	 *            ログ出力用オブジェクト
	 */
	public AbstractBLogicForNotAccessDb(Long user_index, String requestId, LinkedHashMap<String, String> query, Log log) {
		this.user_index = user_index;
		this.query = query;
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
	 */
	abstract void execute();

	/**
	 * ビジネスロジックを実行する。
	 * 
	 * @return 実行結果
	 */
	public ResultObject exec() {
		log.info("ビジネスロジック 処理開始");

		this.initialize();

		// The checks short-circuit, and the first failing one sets its error code. execute() is
		// then skipped, leaving the result object null.
		if (this.checkRequired() && this.checkDataType() && this.checkValue()) {
			// 入力チェックを抜けたら execute() 開始
			this.execute();
		}

		// Must be logged before clear() nulls log. An instance therefore supports a single exec()
		// call.
		log.info("ビジネスロジック 処理終了(エラーコード[" + resultObject.getCode() + "])");
		this.clear();
		return resultObject;
	}

}
