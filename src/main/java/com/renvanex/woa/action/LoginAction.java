/*
 * Sends one step of a two-step login. Step 0 sends RequestCode "204" and reads a GUID. Step 1
 * signs a random string plus params[1] with the configured public key, encrypts the account and
 * password, sends RequestCode "201", and parses the session fields. setupRequest must run before
 * execute, and the step must be 0 or 1, because it indexes requestCodes. The server's resultMsg is
 * a "^$^"-separated list of NAME=value fields, read through extractField.
 */
package com.renvanex.woa.action;

import android.content.Context;
import android.util.Log;

import com.renvanex.woa.util.CryptoUtil;

import java.util.Locale;

import org.json.JSONObject;

public class LoginAction extends BaseAction {
	/**
	 * Indexed by step: 0 maps to "204", 1 to "201".
	 */
	private static final String[] requestCodes = { "204", "201" };
	private int step;

	public LoginAction(Context context) {
		super(context, 4);
	}

	/**
	 * params[0] is the step as an Integer. For step 1, params[1] follows the random string in the
	 * signed text, and params[2] and params[3] are the account and password, each passed through
	 * String.valueOf.
	 */
	public void setupRequest(Object... params) {
		this.step = ((Integer) params[0]).intValue();
		switch (this.step) {
		case 1:
			// A fresh 8-character value per call, shared by the signature and both encryptions, so
			// all three must come from the same call.
			String randomStr = CryptoUtil.randomString(8);
			String signature = CryptoUtil.sign(
					ConfigProvider.getPublicKey(this.context), randomStr + params[1]);
			this.params.put("signature", signature);
			this.params.put("pubKeyVersion",
					ConfigProvider.getPubKeyVersion(this.context));
			this.params.put("AutoLogin", "1");
			this.params.put("SaveTime", "30");
			this.params.put("Account",
					CryptoUtil.encrypt(String.valueOf(params[2]), randomStr));
			this.params.put("Pwd",
					CryptoUtil.encrypt(String.valueOf(params[3]), randomStr));
		}

		this.params.put("RequestCode", requestCodes[this.step]);

		addCommonParams();
	}

	@Override
	public void parseResponse(JSONObject json) throws Exception {
		// run() only calls this after code 0; a null resultMsg throws here, which run() turns into
		// status 2.
		String msg = json.getString("resultMsg");
		switch (this.step) {
		case 0:
			Log.i("ActionSupport", "get login guid success");
			String guid = extractField(msg, "GUID");
			this.result = guid;
			break;
		case 1:
			Log.i("ActionSupport", "get login result success");
			String key = extractField(msg, "SESSIONKEY");
			String state = extractField(msg, "AuthenState");
			String sessionid = extractField(msg, "SessionID");
			String sndaid = extractField(msg, "SndaID");
			String isFullInfo = extractField(msg, "IsNeedFullInfo");
			String value = extractField(msg, "RetValue");
			// Without a SessionID the server's RetValue becomes resultCode (-1 if unparseable) and
			// DescMsg the message. Observers still get status 0, so they must check the result.
			if (sessionid == null) {
				this.resultCode = parseIntField(msg, "RetValue");
				this.resultMessage = extractField(msg, "DescMsg");
			}

			// Fixed order that callers index: session id, SndaID, session key, AuthenState,
			// IsNeedFullInfo, RetValue; absent fields are null.
			String[] results = new String[6];
			results[0] = sessionid;
			results[1] = sndaid;
			results[2] = key;
			results[3] = state;
			results[4] = isFullInfo;
			results[5] = value;
			this.result = results;
		}
	}

	// Fields in the message look like NAME=value and are separated by "^$^"; names match case-insensitively.
	private static String extractField(String str, String fieldName) {
		int start = str.toUpperCase(Locale.getDefault()).indexOf(
				fieldName.toUpperCase(Locale.getDefault()) + "=");
		if (start < 0) {
			return null;
		}
		// Skips the name and the '='. Example: "GUID=abc^$^X=1" gives start 0, index 5, end 8,
		// result "abc".
		int index = start + fieldName.length() + 1;

		int end = str.indexOf("^$^", index);
		// The last field has no trailing separator, so it runs to the end of the string.
		if (end < 0) {
			return str.substring(index);
		}
		return str.substring(index, end);
	}

	@Override
	protected String getRequestPath() {
		return HttpHelper.LOGIN_PATH;
	}

	private static int parseIntField(String response, String name) {
		try {
			// A missing field makes extractField return null, and parseInt then throws, so the
			// result is -1.
			return Integer.parseInt(extractField(response, name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
