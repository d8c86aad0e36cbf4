/*
 * Base class for HTTP actions. A subclass fills params (or requestBody) and calls execute.
 * sendRequest hands the request to HttpHelper with this object as the response listener. onSuccess
 * or onFailure stores the outcome and then calls run(), on the UI thread when postToUiThread is
 * set and the context is an Activity, otherwise inline. run() parses the JSON, lets the subclass's
 * parseResponse fill result on success, and notifies observers with a status Integer: 0 for
 * success, 1 for a nonzero server resultCode, 2 for a transport failure or an unparseable
 * response.
 */
package com.renvanex.woa.action;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.renvanex.woa.core.AppConfig;
import com.renvanex.woa.core.DebugConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Observable;
import java.util.TreeMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public abstract class BaseAction extends Observable implements ResponseListener, Runnable {
	protected HttpHelper httpHelper;
	protected TreeMap<String, String> params;
	protected Context context;

	protected int actionType;
	protected int requestMethod;
	/**
	 * Set from onFailure's error code or from a nonzero server code; a successful response leaves
	 * it unchanged.
	 */
	protected int resultCode;
	protected Object result;
	protected String responseJson;
	protected String resultMessage;
	protected boolean postToUiThread;
	protected byte[] requestBody;

	public int getResultCode() {
		return this.resultCode;
	}

	public String getResultMessage() {
		return this.resultMessage;
	}
    /**
     * The result comes from Build.MODEL URL-encoded as UTF-8; "unknow" is returned only if that
     * encoding throws.
     */
    protected String getEncodedModel(String model) {
        try {
            return URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "unknow";
    }
	@Override
	public void onFailure(int errorCode, String message) {
		Log.e("ActionSupport", "do action response error");

		this.resultCode = errorCode;
		this.resultMessage = message;
		// Clearing the stored response makes run() report status 2 instead of parsing stale JSON.
		this.responseJson = null;
		// runOnUiThread runs at once if already on the UI thread, otherwise it posts, so observers
		// always get the result on the UI thread for Activity contexts.
		if ((this.postToUiThread) && ((this.context instanceof Activity)))
			((Activity) this.context).runOnUiThread(this);
		else
			run();
	}

	@Override
	public void onSuccess(String json) {

        if(DebugConfig.isDebug()) {
            Log.d("ActionSupport", "action response json is " + json);
        }
		this.responseJson = json;
		if ((this.postToUiThread) && ((this.context instanceof Activity)))
			((Activity) this.context).runOnUiThread(this);
		else
			run();
	}

	public abstract void parseResponse(JSONObject paramJSONObject) throws Exception;

	public void execute() {
		try {
			Object params;
			// Method 1 sends the params map as a query string; any other method sends the raw body
			// bytes.
			if (this.requestMethod == 1) {
				params = this.params;
			} else {
				params = this.requestBody;
			}
			sendRequest(getRequestPath(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract String getRequestPath();

	@Override
	public void run() {
		try {
			// Marks the Observable changed up front, so both the normal notify and the one in the
			// catch block are delivered; without it notifyObservers does nothing.
			this.setChanged();
			int status;
			if (this.responseJson == null) {
				status = 2;
			} else {

				JSONObject json = new JSONObject(this.responseJson);

				// A missing or non-integer resultCode throws here and ends in the catch block with
				// status 2.
				int code = json.getInt("resultCode");
				if (!json.isNull("resultMsg"))
					this.resultMessage = json.getString("resultMsg");
				if (code == 0) {
					parseResponse(json);
					status = 0;
				} else {
					this.resultCode = code;
					status = 1;
				}
			}
			this.notifyObservers(Integer.valueOf(status));
		} catch (Exception e) {
			Log.e("ActionSupport", "parse json error on action run method");
			e.printStackTrace();
			this.resultMessage = "parse response json error";
			// setChanged was already called above, so this notification still reaches observers.
			this.notifyObservers(Integer.valueOf(2));
		}
	}

	public void sendRequest(String path, Object params) throws UnsupportedEncodingException {
		String url;
		HttpUriRequest request;
		// Method 2 expects params to be a byte array and HttpHelper.createRequest to return an
		// HttpPost for it; otherwise the casts throw ClassCastException out of sendRequest.
		if (this.requestMethod == 2) {
			url = path;
			request = this.httpHelper.createRequest(url, this.requestMethod);
			((HttpPost) request).setEntity(new ByteArrayEntity((byte[]) params));
		} else {
			// Uses the params field, not the argument, in TreeMap key order. Example: {b=2, a=1}
			// gives "path?a=1&b=2&", then trimming the last character yields "path?a=1&b=2". With
			// no params, "path?" trims to "path".
			url = path + "?";
			for (String key : this.params.keySet()) {
				url += key + "=" + this.params.get(key) + "&";
			}
			url = url.substring(0, url.length() - 1);
			request = this.httpHelper.createRequest(url, this.requestMethod);
		}
		if (DebugConfig.isDebug()) {
			Log.d("ActionSupport", "action request url is " + url);
		}
		this.httpHelper.execute(request, this);
	}

	/**
	 * Defaults to method 1 (query string) and UI-thread delivery; subclasses change these fields
	 * before execute.
	 */
	public BaseAction(Context context, int actionType) {
		this.context = context;
		this.actionType = actionType;
		this.httpHelper = new HttpHelper(context);
		this.requestMethod = 1;
		this.params = new TreeMap<String, String>();
		this.postToUiThread = true;
	}

	/**
	 * Entries with these keys replace any the subclass put earlier, because TreeMap.put
	 * overwrites.
	 */
	protected void addCommonParams() {
		this.params.put("appid", AppConfig.getAppId());
		this.params.put("areaid", AppConfig.getAreaId());
		this.params.put("clientversion", "2.6.0");
		this.params.put("endpointos", "android");
	}

}
