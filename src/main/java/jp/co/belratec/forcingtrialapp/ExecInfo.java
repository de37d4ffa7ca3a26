/*
 * Keeps the app's connection and login settings in one instance loaded from a properties file:
 * server schema, server URL, environment, user id and password. initialize must run before
 * getInstance, which otherwise throws, and the first call fixes the file path; later paths are
 * ignored. Loading fills missing keys with empty strings and runs the stored password through
 * CommonUtility.decrypt, while setLoginInfo writes all five values back with the password passed
 * through CommonUtility.encrypt, both using the same key.
 */
package jp.co.belratec.forcingtrialapp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import jp.co.belratec.forcingtrialapp.util.CommonUtility;

public class ExecInfo {
	// 設定ファイルのキー文字列
	private static final String KEY_SERVER_SCHEMA = "execinfo.serverSchema";
	private static final String KEY_SERVER_URL = "execinfo.serverURL";
	private static final String KEY_ENVIRONMENT = "execinfo.environment";
	private static final String KEY_USER_ID = "execinfo.userId";
	private static final String KEY_PASSWORD = "execinfo.password";
	
	/**
	 * Passed to decrypt on load and to encrypt on save, so the saved password is read back with
	 * the same key it was written with.
	 */
	private static final String PASSWORD_SECRET_KEY = "XXXXXXXXXXXXXXXX";
	
	private static ExecInfo instance = null;
	private String filePath = null;
	private String serverSchema = null;
	private String serverURL = null;
	private String environment = null;
	private String userId = null;
	private String password = null;
	
	
	// シングルトンで実装
	private ExecInfo(String filePath) {
		this.filePath = filePath;
		Properties prop = new Properties();
		// A missing or unreadable file is not an error. The catch below falls back to empty
		// settings.
		try (FileInputStream in = new FileInputStream(this.filePath)) {
			prop.load(in);
			this.serverSchema = prop.getProperty(KEY_SERVER_SCHEMA, "");
			this.serverURL = prop.getProperty(KEY_SERVER_URL, "");
			this.environment = prop.getProperty(KEY_ENVIRONMENT, "");
			this.userId = prop.getProperty(KEY_USER_ID, "");
			// If decrypt throws, the catch below resets every field, including the four already
			// read, so the settings are either all loaded or all empty.
			this.password = CommonUtility.decrypt(prop.getProperty(KEY_PASSWORD, ""), PASSWORD_SECRET_KEY);
		}
		catch(Exception e) {
			this.serverSchema = "";
			this.serverURL = "";
			this.environment = "";
			this.userId = "";
			this.password = "";
		}
	}
	public synchronized static void initialize(String filePath) {
		// Only the first call builds the instance; a later call with another path is ignored.
		if (ExecInfo.instance == null) {
			ExecInfo.instance = new ExecInfo(filePath);
		}
	}
	public synchronized static ExecInfo getInstance() {
		if (instance == null) {
			throw new RuntimeException("resource is not initialized.");
		}
		return instance;
	}
	
	
	/**
	 * @return serverSchema
	 */
	public String getServerSchema() {
		return serverSchema;
	}
	/**
	 * @return serverURL
	 */
	public String getServerURL() {
		return serverURL;
	}
	/**
	 * @return environment
	 */
	public String getEnvironment() {
		return environment;
	}
	
	
	
	/**
	 * @return userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @return password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * 引数のユーザID、パスワードをフィールドに格納し、設定ファイルへ保存する
	 * @param userId
	 * @param password
	 */
	public void setLoginInfo(String userId, String password) {
		// The fields are updated before saving, so getUserId and getPassword return the new values
		// even when the write below fails.
		this.userId = userId;
		this.password = password;
		this.saveFile();
	}

	
	
	
	
	/**
	 * 設定ファイルを更新する(パスワードは暗号化して保存)
	 */
	private void saveFile() {
		// A fresh Properties is written, so the file ends up with just these five keys; any other
		// keys it held are lost.
		Properties prop = new Properties();
		try {
			prop.setProperty(KEY_SERVER_SCHEMA, this.serverSchema);
			prop.setProperty(KEY_SERVER_URL, this.serverURL);
			prop.setProperty(KEY_ENVIRONMENT, this.environment);
			prop.setProperty(KEY_USER_ID, this.userId);
			prop.setProperty(KEY_PASSWORD, CommonUtility.encrypt(this.password, PASSWORD_SECRET_KEY));
			try (FileOutputStream out = new FileOutputStream(this.filePath)) {
				prop.store(out, null);
			}
		}
		catch (FileNotFoundException e) {
			// 何もせずreturn
		}
		catch (IOException e) {
			// 何もせずreturn
		}
	}

	
	
}
