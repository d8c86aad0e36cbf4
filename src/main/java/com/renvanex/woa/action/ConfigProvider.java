package com.renvanex.woa.action;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign-in service's public key and its version, as the service last gave them.
 */
public class ConfigProvider {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("woa_config", Context.MODE_PRIVATE);
	}

	public static String getPublicKey(Context context) {
		// Null until save has run; withPublicKey takes null to mean the key must be fetched.
		return prefs(context).getString("pubKey", null);
	}

	public static String getPubKeyVersion(Context context) {
		return prefs(context).getString("pubKeyVersion", null);
	}

	static void save(Context context, String publicKey, String version) {
		// Both keys go in one edit so they change together; commit() writes before returning.
		prefs(context).edit().putString("pubKey", publicKey).putString("pubKeyVersion", version).commit();
	}
}
