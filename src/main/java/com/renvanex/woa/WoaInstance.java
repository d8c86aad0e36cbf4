/*
 * Wraps one object created from a class handed to the constructor, and forwards each public call
 * to that class's declared method with the same name and parameter types, using reflection. Every
 * call looks the method up again, makes it accessible so non-public methods can be reached, and
 * invokes it on the wrapped object. Any failure is printed and swallowed: a missing method, a null
 * instance left by a failed construction, or an exception thrown by the target. Void calls
 * therefore give the caller no signal, and the passed listener may never be called.
 */
package com.renvanex.woa;

import android.content.Context;

import java.lang.reflect.Method;

public class WoaInstance
{

	/**
	 * Created once in the constructor and shared by every forwarded call; it stays null if
	 * construction failed.
	 */
	private Object instance;
	/**
	 * Only methods declared directly on this class are found, because getDeclaredMethod does not
	 * search superclasses.
	 */
	private Class<?> targetClass;

	public void bindMobile(Context context, String token, String mobile, OnBindListener listener)
	{
		try
		{
			Method method = this.targetClass.getDeclaredMethod("bindMobile", new Class[] { Context.class, String.class,
			        String.class, OnBindListener.class });
			// Needed so private or package-private target methods can be invoked; without it
			// invoke would throw IllegalAccessException, which would be caught and only printed.
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context, token, mobile, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void changePassword(Context context, String token, String password, OnChangePasswordListener listener)
	{
		try
		{
			Method method = this.targetClass.getDeclaredMethod("changePassword", new Class[] { Context.class,
			        String.class, String.class, OnChangePasswordListener.class });
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context, token, password, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void checkAccountExist(Context context, String account, OnCheckAccountExistListener listener)
	{
		try
		{
			Method method = this.targetClass.getDeclaredMethod("checkAccountExist", new Class[] { Context.class,
			        String.class, OnCheckAccountExistListener.class });
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context, account, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void getSmsCaptcha(Context context, String account, String mobile, OnGetSmsCaptchaListener listener)
	{
		try
		{
			// The third String is passed through unchanged, including null, because the lookup
			// matches on declared types, not values.
			Method method = this.targetClass.getDeclaredMethod("getSmsCaptcha", new Class[] { Context.class,
			        String.class, String.class, OnGetSmsCaptchaListener.class });
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context, account, mobile, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void init(Context context)
	{
		try
		{
			Method method = this.targetClass.getDeclaredMethod("init", new Class[] { Context.class });
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void login(Context context, String username, String password, OnLoginListener listener)
	{
		try
		{
			Method method = this.targetClass.getDeclaredMethod("login", new Class[] { Context.class, String.class,
			        String.class, OnLoginListener.class });
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context, username, password, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean loginByHistory(Context context, OnLoginListener listener)
	{
		try
		{
			Method method = this.targetClass.getDeclaredMethod("loginByHistory", new Class[] { Context.class,
			        OnLoginListener.class });
			method.setAccessible(true);
			// The target's return value is cast to Boolean and unboxed; a null return throws
			// NullPointerException during unboxing, which is caught so the method returns false.
			return (Boolean) method.invoke(this.instance, new Object[] { context, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when lookup, invocation or unboxing failed.
		return false;
	}

	public void register(Context context, String username, String password, OnRegisterListener listener)
	{
		try
		{
			Method method = this.targetClass.getDeclaredMethod("register", new Class[] { Context.class, String.class,
			        String.class, OnRegisterListener.class });
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context, username, password, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void registerBySmsCaptcha(Context context, String mobile, String captcha, OnRegisterBySmsListener listener)
	{
		try
		{
			Method method = this.targetClass.getDeclaredMethod("registerBySmsCaptcha", new Class[] { Context.class,
			        String.class, String.class, OnRegisterBySmsListener.class });
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context, mobile, captcha, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void resetPassword(Context context, String account, String identifier, String token,
	        OnResetPasswordListener listener)
	{
		try
		{
			// Signature must match exactly: Context, three Strings, then the listener, or
			// getDeclaredMethod throws NoSuchMethodException.
			Method method = this.targetClass.getDeclaredMethod("resetPassword", new Class[] { Context.class,
			        String.class, String.class, String.class, OnResetPasswordListener.class });
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context, account, identifier, token, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setRealInfo(Context context, String token, String name, String idcard, OnSetRealInfoListener listener)
	{
		try
		{
			Method method = this.targetClass.getDeclaredMethod("setRealInfo", new Class[] { Context.class, String.class,
			        String.class, String.class, OnSetRealInfoListener.class });
			method.setAccessible(true);
			method.invoke(this.instance, new Object[] { context, token, name, idcard, listener });
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * WoaInstance.constructor.
	 * 
	 * @param clazz
	 *            通过反射实例化并调用其方法的目标类
	 */
	public WoaInstance(Class<?> clazz)
	{
		try
		{
			this.targetClass = clazz;
			// Requires an accessible no-argument constructor; if it throws, instance stays null,
			// and every later forwarded call fails inside its own try block.
			this.instance = this.targetClass.newInstance();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
