/*
 * Static entry point: init builds one WoaPlugin and initialises it, and every account operation
 * forwards to that plugin. Each operation first checks that the plugin exists. If it does not, it
 * calls the listener's onFailure with code 702 and "plugin not loaded" on the caller's thread and
 * returns. Token info is a separate static slot, written only by setTokenInfo and read only by
 * getTokenInfo. Because the listener is called directly, a null listener with an unloaded plugin
 * throws NullPointerException.
 */
package com.renvanex.woa;

import android.content.Context;

import com.renvanex.woa.core.WoaPlugin;

public class WoaSdk
{

	private static TokenInfo tokenInfo;

	private static WoaPlugin plugin;

	/**
	 * Guards init so repeated calls reuse the first plugin; it is reset only when initialisation
	 * throws.
	 */
	private static boolean initialized = false;

	public static void bindMobile(Context context, String token, String mobile, OnBindListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		plugin.bindMobile(context, token, mobile, listener);
	}

	public static void changePassword(Context context, String token, String password, OnChangePasswordListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		plugin.changePassword(context, token, password, listener);
	}

	public static void checkAccountExist(Context context, String account, OnCheckAccountExistListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		plugin.checkAccountExist(context, account, listener);
	}

	public static void getSmsCaptcha(Context context, String account, OnGetSmsCaptchaListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		// This overload forwards null as the third argument.
		plugin.getSmsCaptcha(context, account, null, listener);
	}

	public static void getSmsCaptcha(Context context, String account, String type, OnGetSmsCaptchaListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		plugin.getSmsCaptcha(context, account, type, listener);
	}

	public static TokenInfo getTokenInfo()
	{
		return WoaSdk.tokenInfo;
	}

	public static void init(Context context)
	{
		if (initialized)
			return;
		try
		{
			// Set before construction so a second init call returns early. The catch block clears
			// it so init can be retried.
			initialized = true;

			// Assigned before plugin.init runs, so if plugin.init throws, plugin stays non-null
			// and later operations still forward to it.
			plugin = new WoaPlugin();
			plugin.init(context);
		} catch (Exception e)
		{
			initialized = false;
			e.printStackTrace();
		}
	}

	public static void login(Context context, String username, String password, OnLoginListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		plugin.login(context, username, password, listener);
	}

	public static boolean loginByHistory(Context context, OnLoginListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			// The listener is notified and false is returned, so callers see the failure both
			// ways.
			return false;
		}
		return plugin.loginByHistory(context, listener);
	}

	public static void register(Context context, String username, String password, OnRegisterListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		plugin.register(context, username, password, listener);
	}

	public static void registerBySmsCaptcha(Context context, String mobile, String captcha, OnRegisterBySmsListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		plugin.registerBySmsCaptcha(context, mobile, captcha, listener);
	}

	public static void resetPassword(Context context, String account, String identifier, String token,
	        OnResetPasswordListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		plugin.resetPassword(context, account, identifier, token, listener);
	}

	public static void setRealInfo(Context context, String name, String idcard, String token,
	        OnSetRealInfoListener listener)
	{
		if (plugin == null)
		{
			listener.onFailure(702, "plugin not loaded");
			return;
		}
		plugin.setRealInfo(context, name, idcard, token, listener);
	}

	public static void setTokenInfo(TokenInfo tokenInfo)
	{
		WoaSdk.tokenInfo = tokenInfo;
	}

}
