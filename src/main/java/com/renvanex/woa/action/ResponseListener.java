package com.renvanex.woa.action;

/**
 * What HttpHelper tells of a request: the body of a 200 answer, or the failure.
 */
public interface ResponseListener {
	void onSuccess(String json);

	void onFailure(int errorCode, String message);
}
