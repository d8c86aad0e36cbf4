package com.renvanex.woa.core;

import com.renvanex.passport.entry.EntryInfo;

/**
 * The app's ids and the address of the sign-in service.
 */
public class AppConfig {
	/** Address of the sign-in service; request paths are added to it. */
	public static String serverUrl = "http://127.0.0.1:8093/woa";

	public static String getAppId() {
		return EntryInfo.getAppId();
	}

	public static String getAreaId() {
		return EntryInfo.getAreaId();
	}

	/**
	 * Read on every request, so assigning serverUrl changes every later request.
	 */
	public static String getServerUrl() {
		return serverUrl;
	}
}
