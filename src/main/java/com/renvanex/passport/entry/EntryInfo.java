/*
 * Loads the app id, channel id and area id from the application's manifest meta-data into static
 * fields, which the getters return and which stay null until init(Context) runs. The app id is
 * read from WOA_APP_ID first and falls back to TD_APP_ID when that is empty. The area id defaults
 * to "1". Any lookup failure is printed and leaves the fields as they were.
 */
package com.renvanex.passport.entry;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * app信息
 */
public class EntryInfo {

	private static String channelId = null;
	private static String areaId = null;
	private static String appId = null;

	public static String getAppId() {
		return appId;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static String getAreaId() {
		return areaId;
	}

	public static void init(Context context) {
		try {
			String packageName = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;

			EntryInfo.appId = getMetaDataValue(metaData, "WOA_APP_ID");
			if (TextUtils.isEmpty(EntryInfo.appId)) {
				EntryInfo.appId = getMetaDataValue(metaData, KEY_APP_ID);
			}
			channelId = getMetaDataValue(metaData, KEY_CHANNEL_ID);
			areaId = getMetaDataValue(metaData, KEY_AREA_ID);
			// TextUtils.isEmpty covers both a missing key (null) and an empty string.
			if (TextUtils.isEmpty(areaId)) {
				areaId = "1";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the bundle is null or lacks the key. Otherwise it converts any stored type
	 * with String.valueOf, so integer meta-data 100 yields "100".
	 */
	private static String getMetaDataValue(Bundle metaData, String key) {
		String metaDataValue = null;
		if (metaData != null) {
			if (!metaData.containsKey(key))
				return null;
			Object value = metaData.get(key);
			metaDataValue = String.valueOf(value);
		}
		return metaDataValue;
	}


	// AndroidManifest中 MetaData Key

	// appId
	private static final String KEY_APP_ID = "TD_APP_ID";
	// 渠道ID
	private static final String KEY_CHANNEL_ID = "TD_CHANNEL_ID";
	// 分区ID
	private static final String KEY_AREA_ID = "TD_AREA_ID";

}
