/*
 * Loads, once, from resources.properties in the Android assets, the exec-info file name, the
 * database file name and the plain and secure API paths. initialize(Context) must run before
 * getInstance, and missing keys become empty strings.
 */
package jp.co.belratec.forcingtrialapp;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class Resources {
	private static Resources instance = null;
	
	private String execInfoFileName = "";
	private String dbFileName = "";
	private String serverApiPath = "";
	private String serverSecureApiPath = "";
	

	// シングルトンで実装
	private Resources(Context context) {
		Properties prop = new Properties();
		try (InputStream in = context.getAssets().open("resources.properties")) {
			prop.load(in);
			execInfoFileName = prop.getProperty("resource.execInfoFileName", "");
			dbFileName = prop.getProperty("resource.dbFileName", "");
			serverApiPath = prop.getProperty("resource.serverApiPath", "");
			serverSecureApiPath = prop.getProperty("resource.serverSecureApiPath", "");
		}
		catch(Exception e) {
			// Unlike ExecInfo, a failed load is fatal here: the exception leaves initialize,
			// instance stays null, and later getInstance calls keep throwing.
			throw new RuntimeException("resource load failed.");
		}
	}
	public synchronized static void initialize(Context context) {
		if (instance == null) {
			instance = new Resources(context);
		}
	}
	public synchronized static Resources getInstance() {
		if (instance == null) {
			throw new RuntimeException("resource is not initialized.");
		}
		return instance;
	}

	
	/**
	 * @return execInfoFileName
	 */
	public String getExecInfoFileName() {
		return execInfoFileName;
	}
	/**
	 * @return dbFileName
	 */
	public String getDbFileName() {
		return dbFileName;
	}
	/**
	 * @return serverApiPath
	 */
	public String getServerApiPath() {
		return serverApiPath;
	}
	/**
	 * @return serverSecureApiPath
	 */
	public String getServerSecureApiPath() {
		return serverSecureApiPath;
	}
}
