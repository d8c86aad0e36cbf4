/*
 * Runs each sign-in call as one or more actions sent to the sign-in service, then turns the answer
 * into a call on the caller's typed listener. send attaches an observer before it starts an
 * action. withPublicKey makes sure the service's public key is stored before any call that carries
 * a password, and withSecret then seals that password. fail and failure turn an unsuccessful
 * action into the listener's onFailure. Successful sign-in and register calls store the new
 * session through WoaSdk.setTokenInfo, and loginByHistory later reads it back.
 */
package com.renvanex.woa.action;

import android.content.Context;

import com.renvanex.passport.entry.EntryInfo;
import com.renvanex.woa.OnBindListener;
import com.renvanex.woa.OnChangePasswordListener;
import com.renvanex.woa.OnCheckAccountExistListener;
import com.renvanex.woa.OnGetSmsCaptchaListener;
import com.renvanex.woa.OnLoginListener;
import com.renvanex.woa.OnRegisterBySmsListener;
import com.renvanex.woa.OnRegisterListener;
import com.renvanex.woa.OnResetPasswordListener;
import com.renvanex.woa.OnSetRealInfoListener;
import com.renvanex.woa.TokenInfo;
import com.renvanex.woa.WoaSdk;
import com.renvanex.woa.util.CryptoUtil;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The sign-in calls WoaPlugin forwards to: each sends its action to the sign-in service and tells
 * the listener the answer. Status 0 of an action is success; otherwise the listener gets the
 * action's result code and message.
 */
public class WoaService {
	/**
	 * Each value goes out as the RequestCode parameter of a RequestAction and picks which request
	 * the service runs.
	 */
	static final String CODE_CONFIG = "100";
	static final String CODE_SMS_CAPTCHA = "301";
	static final String CODE_REGISTER = "302";
	static final String CODE_REGISTER_BY_SMS = "303";
	static final String CODE_BIND_MOBILE = "304";
	static final String CODE_CHECK_ACCOUNT = "305";
	static final String CODE_CHANGE_PASSWORD = "306";
	static final String CODE_RESET_PASSWORD = "307";
	static final String CODE_REAL_INFO = "308";
	static final String CODE_BIND_ACCOUNT_MOBILE = "310";
	static final String CODE_VALIDATE_SMS = "311";

	/** Told when an action ends: status 0 is success. */
	public interface Done {
		void onDone(BaseAction action, int status);
	}

	/** Told of a failure: the code and message of the action that failed. */
	public interface Failure {
		void onFailure(int errorCode, String message);
	}

	public static void send(final BaseAction action, final Done done) {
		// The observer is added before execute so the status reported when the action ends cannot
		// be missed; the status arrives as the observable's argument and is unboxed as an Integer.
		action.addObserver(new Observer() {
			@Override
			public void update(Observable o, Object status) {
				done.onDone(action, (Integer) status);
			}
		});
		action.execute();
	}

	static void fail(Failure failure, BaseAction action) {
		int code = action.getResultCode();
		// A failed action whose result code is 0 is reported as -1, so onFailure never receives
		// the success code; for example, status 2 with result code 0 gives onFailure(-1, message).
		failure.onFailure(code == 0 ? -1 : code, action.getResultMessage());
	}

	/** Runs next once the service's public key is known, asking the service for it first if needed. */
	public static void withPublicKey(final Context context, final Failure failure, final Runnable next) {
		// A key already in preferences is used as it is; the service is asked only when none is
		// stored.
		if (ConfigProvider.getPublicKey(context) != null) {
			next.run();
			return;
		}
		send(new RequestAction(context, 0, CODE_CONFIG), new Done() {
			@Override
			public void onDone(BaseAction action, int status) {
				Map<String, String> fields = ((RequestAction) action).getFields();
				// Status 0 without a PUBKEY field still counts as a failure, and next never runs.
				if (status != 0 || fields.get("PUBKEY") == null) {
					fail(failure, action);
					return;
				}
				ConfigProvider.save(context, fields.get("PUBKEY"), fields.get("PUBKEYVERSION"));
				next.run();
			}
		});
	}

	/** Puts a credential on the action, sealed as LoginAction seals them (signature, then AES). */
	public static RequestAction withSecret(Context context, RequestAction action, String name, String secret) {
		// One fresh 8-character random string per call is both the RSA-sealed signature and the
		// AES key for the secret, so this must run after withPublicKey has stored the key.
		String randomStr = CryptoUtil.randomString(8);
		return action.with("signature", CryptoUtil.sign(ConfigProvider.getPublicKey(context), randomStr))
				.with("pubKeyVersion", ConfigProvider.getPubKeyVersion(context))
				.with(name, CryptoUtil.encrypt(secret, randomStr));
	}

	private static TokenInfo session(Map<String, String> fields) {
		// Field names arrive upper-cased from RequestAction; a missing field leaves that part of
		// the session null.
		TokenInfo info = new TokenInfo(fields.get("SESSIONID"), fields.get("SNDAID"), fields.get("SESSIONKEY"));
		WoaSdk.setTokenInfo(info);
		return info;
	}

	/**
	 * Lets one helper serve every listener type that declares onFailure(int, String); if the
	 * lookup or the call throws, the exception is only printed.
	 */
	private static Failure failure(final Object listener) {
		return new Failure() {
			@Override
			public void onFailure(int errorCode, String message) {
				try {
					java.lang.reflect.Method onFailure = listener.getClass().getMethod("onFailure", int.class, String.class);
					// the listener may be an anonymous class of the caller
					onFailure.setAccessible(true);
					onFailure.invoke(listener, errorCode, message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	void init(Context context) {
		EntryInfo.init(context);
	}

	void login(final Context context, final String username, final String password, final OnLoginListener listener) {
		// One Failure is shared by the key fetch and both login steps, so an error at any step
		// reaches this listener.
		final Failure failure = failure(listener);
		withPublicKey(context, failure, new Runnable() {
			@Override
			public void run() {
				// The step-0 action runs alone; its result is then passed, with the credentials,
				// to the step-1 action.
				LoginAction guidAction = new LoginAction(context);
				guidAction.setupRequest(0);
				send(guidAction, new Done() {
					@Override
					public void onDone(BaseAction action, int status) {
						if (status != 0) {
							fail(failure, action);
							return;
						}
						LoginAction loginAction = new LoginAction(context);
						loginAction.setupRequest(1, action.result, username, password);
						send(loginAction, new Done() {
							@Override
							public void onDone(BaseAction action, int status) {
								String[] results = (String[]) action.result;
								// A status-0 answer without a session id is also reported as a
								// failure.
								if (status != 0 || results == null || results[0] == null) {
									fail(failure, action);
									return;
								}
								// The three result entries fill the session id, sndaId and session
								// key in that order, and the session is stored before the listener
								// hears of it.
								TokenInfo info = new TokenInfo(results[0], results[1], results[2]);
								WoaSdk.setTokenInfo(info);
								listener.onSuccess(info);
							}
						});
					}
				});
			}
		});
	}

	boolean loginByHistory(Context context, OnLoginListener listener) {
		TokenInfo info = WoaSdk.getTokenInfo();
		// With no stored session, or one without a session id, the method returns false and the
		// listener is not called.
		if (info == null || info.getSessionId() == null)
			return false;
		listener.onSuccess(info);
		return true;
	}

	void getSmsCaptcha(Context context, String account, String type, final OnGetSmsCaptchaListener listener) {
		// Needs no public key: the mobile number and type go out as given, and success passes on
		// the action's result message.
		send(new RequestAction(context, 1, CODE_SMS_CAPTCHA).with("Mobile", account).with("Type", type == null ? "" : type),
				new Done() {
					@Override
					public void onDone(BaseAction action, int status) {
						if (status == 0)
							listener.onSuccess(action.getResultMessage());
						else
							fail(failure(listener), action);
					}
				});
	}

	void register(final Context context, final String username, final String password, final OnRegisterListener listener) {
		final Failure failure = failure(listener);
		withPublicKey(context, failure, new Runnable() {
			@Override
			public void run() {
				// The password is added only inside withPublicKey's callback, because withSecret
				// reads the stored key; the account name goes unsealed.
				send(withSecret(context, new RequestAction(context, 2, CODE_REGISTER).with("Account", username), "Pwd", password),
						new Done() {
							@Override
							public void onDone(BaseAction action, int status) {
								if (status == 0)
									listener.onSuccess(session(((RequestAction) action).getFields()));
								else
									fail(failure, action);
							}
						});
			}
		});
	}

	void registerBySmsCaptcha(Context context, String mobile, String captcha, final OnRegisterBySmsListener listener) {
		// Needs no public key; the mobile number and captcha go as given, and success stores the
		// returned session just as register does.
		send(new RequestAction(context, 3, CODE_REGISTER_BY_SMS).with("Mobile", mobile).with("Captcha", captcha),
				new Done() {
					@Override
					public void onDone(BaseAction action, int status) {
						if (status == 0)
							listener.onSuccess(session(((RequestAction) action).getFields()));
						else
							fail(failure(listener), action);
					}
				});
	}

	void bindMobile(Context context, String token, String mobile, final OnBindListener listener) {
		send(new RequestAction(context, 5, CODE_BIND_MOBILE).with("Token", token).with("Mobile", mobile),
				new Done() {
					@Override
					public void onDone(BaseAction action, int status) {
						// Reports the answer's MOBILE field, which is null when the answer lacks
						// it.
						if (status == 0)
							listener.onSuccess(((RequestAction) action).getFields().get("MOBILE"));
						else
							fail(failure(listener), action);
					}
				});
	}

	void checkAccountExist(Context context, String account, final OnCheckAccountExistListener listener) {
		send(new RequestAction(context, 6, CODE_CHECK_ACCOUNT).with("Account", account), new Done() {
			@Override
			public void onDone(BaseAction action, int status) {
				// Only an EXIST field equal to "1" means the account exists; a missing field or
				// any other value gives false.
				if (status == 0)
					listener.onSuccess("1".equals(((RequestAction) action).getFields().get("EXIST")));
				else
					fail(failure(listener), action);
			}
		});
	}

	void changePassword(final Context context, final String token, final String password,
			final OnChangePasswordListener listener) {
		final Failure failure = failure(listener);
		withPublicKey(context, failure, new Runnable() {
			@Override
			public void run() {
				// The session token goes as given; only the new password is sealed.
				send(withSecret(context, new RequestAction(context, 7, CODE_CHANGE_PASSWORD).with("Token", token), "Pwd",
						password), new Done() {
					@Override
					public void onDone(BaseAction action, int status) {
						if (status == 0)
							listener.onSuccess();
						else
							fail(failure, action);
					}
				});
			}
		});
	}

	/** identifier is the mobile bound to the account, token the SMS captcha sent to it; the service sends a new password by SMS. */
	void resetPassword(Context context, String account, String identifier, String token, final OnResetPasswordListener listener) {
		send(new RequestAction(context, 8, CODE_RESET_PASSWORD).with("Account", account).with("Mobile", identifier)
				.with("Captcha", token), new Done() {
			@Override
			public void onDone(BaseAction action, int status) {
				if (status == 0)
					listener.onSuccess();
				else
					fail(failure(listener), action);
			}
		});
	}

	/** In the order WoaSdk passes them: name, id card number, then the session token. */
	void setRealInfo(Context context, String name, String idcard, String token, final OnSetRealInfoListener listener) {
		send(new RequestAction(context, 9, CODE_REAL_INFO).with("Token", token).with("Name", name).with("IdCard", idcard),
				new Done() {
					@Override
					public void onDone(BaseAction action, int status) {
						if (status == 0)
							listener.onSuccess();
						else
							fail(failure(listener), action);
					}
				});
	}
}
