package com.renvanex.woa.action;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One account request of the sign-in service, named by its RequestCode. The fields of the
 * answer's resultMsg ("NAME=value" joined by "^$^") become the result, keyed by upper-case name.
 */
public class RequestAction extends BaseAction {

	public RequestAction(Context context, int actionType, String requestCode) {
		super(context, actionType);
		this.params.put("RequestCode", requestCode);
		addCommonParams();
	}

	public RequestAction with(String key, String value) {
		// A null value is sent as an empty string.
		this.params.put(key, value == null ? "" : value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getFields() {
		// An empty map before any answer is parsed, never null.
		return this.result == null ? new HashMap<String, String>() : (Map<String, String>) this.result;
	}

	@Override
	public void parseResponse(JSONObject json) throws Exception {
		Map<String, String> fields = new HashMap<>();
		String msg = json.optString("resultMsg", "");
		// "a=1^$^B=x=y" gives {A="1", B="x=y"}; parts without '=' or starting with '=' are
		// dropped, and a repeated name keeps the last value.
		for (String part : msg.split("\\^\\$\\^")) {
			int i = part.indexOf('=');
			if (i > 0)
				fields.put(part.substring(0, i).toUpperCase(java.util.Locale.ROOT), part.substring(i + 1));
		}
		this.result = fields;
	}

	@Override
	protected String getRequestPath() {
		return HttpHelper.ACCOUNT_PATH;
	}
}
