package com.renvanex.passport;

import android.content.Context;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.woa.action.BaseAction;
import com.renvanex.woa.action.RequestAction;
import com.renvanex.woa.action.WoaService;

/**
 * The static passport calls PassportInstance forwards to, on the sign-in service's account
 * requests.
 */
public class PassportApi {

	private static void answer(BaseAction action, int status, Runnable success, Object listener) {
		if (status == 0) {
			success.run();
			return;
		}
		int code = action.getResultCode() == 0 ? -1 : action.getResultCode();
		try {
			java.lang.reflect.Method onFailure = listener.getClass().getMethod("onFailure", int.class, String.class);
			// the listener may be an anonymous class of the caller
			onFailure.setAccessible(true);
			onFailure.invoke(listener, code, action.getResultMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void init(Context context) {
		EntryInfo.init(context);
	}

	static void getSmsCaptcha(Context context, final OnGetSmsCaptchaListener listener, String mobile, Boolean autoFillVc) {
		WoaService.send(new RequestAction(context, 1, "301").with("Mobile", mobile).with("Type", ""),
				new WoaService.Done() {
					@Override
					public void onDone(final BaseAction action, int status) {
						answer(action, status, new Runnable() {
							@Override
							public void run() {
								listener.onSuccess(action.getResultMessage());
							}
						}, listener);
					}
				});
	}

	static void checkAccountExist(Context context, final OnCheckAccountExistListener listener, String account) {
		WoaService.send(new RequestAction(context, 6, "305").with("Account", account), new WoaService.Done() {
			@Override
			public void onDone(final BaseAction action, int status) {
				answer(action, status, new Runnable() {
					@Override
					public void run() {
						listener.onSuccess("1".equals(((RequestAction) action).getFields().get("EXIST")));
					}
				}, listener);
			}
		});
	}

	static void bindMobile(final Context context, final OnBindListener listener, final String account, final String pwd,
			final String mobile, final String smsCaptcha) {
		WoaService.withPublicKey(context, new WoaService.Failure() {
			@Override
			public void onFailure(int errorCode, String message) {
				listener.onFailure(errorCode, message);
			}
		}, new Runnable() {
			@Override
			public void run() {
				RequestAction request = WoaService.withSecret(context,
						new RequestAction(context, 10, "310").with("Account", account), "Pwd", pwd)
						.with("Mobile", mobile).with("Captcha", smsCaptcha);
				WoaService.send(request, new WoaService.Done() {
					@Override
					public void onDone(BaseAction action, int status) {
						answer(action, status, new Runnable() {
							@Override
							public void run() {
								listener.onSuccess(account);
							}
						}, listener);
					}
				});
			}
		});
	}

	static void validateSmsCaptch(Context context, final OnValidateSmsCaptchListener listener, String mobile,
			String smsCaptcha) {
		WoaService.send(new RequestAction(context, 11, "311").with("Mobile", mobile).with("Captcha", smsCaptcha),
				new WoaService.Done() {
					@Override
					public void onDone(BaseAction action, int status) {
						answer(action, status, new Runnable() {
							@Override
							public void run() {
								listener.onSuccess();
							}
						}, listener);
					}
				});
	}
}
