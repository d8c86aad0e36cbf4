package com.renvanex.passport;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 每个方法通过反射调用接口类中同名的静态方法
 */
public class PassportInstance {

    /**
     * Each method looks up a method on this class by name and exact parameter types and invokes it
     * with a null receiver, so every target must be static.
     */
    private Class<?> apiCls;

    /**
     * cls is not checked; a null class makes every call fail with NullPointerException, which is
     * caught and printed.
     */
    public PassportInstance(Class<?> cls){
        this.apiCls = cls;
    }

    /**
     * 初始化sdk
     *
     * @param mainActivity 上下文
     */
    public void init(Context mainActivity){
        try {
            // getDeclaredMethod finds only methods declared directly on apiCls, not inherited
            // ones.
            Method method=apiCls.getDeclaredMethod("init",new Class[]{Context.class});
            // Allows the target to be private or package-private.
            method.setAccessible(true);
            // A null receiver works only for static methods; an instance method throws here and
            // lands in the catch.
            method.invoke(null,new Object[]{mainActivity});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图形验证码
     *
     * @param activity 上下文
     * @param listener 回调接口
     *
     */
    public void getImageCaptcha(Context activity,OnGetImageCaptchaListener listener){
        try {
            Method method=apiCls.getDeclaredMethod("getImageCaptcha",new Class[]{Context.class,OnGetImageCaptchaListener.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查账号是否存在
     *
     * @param activity 上下文
     * @param listener 回调接口
     * @param account  账号内容
     */
    public void checkAccountExist(Context activity,OnCheckAccountExistListener listener, String account){
        try {
            Method method=apiCls.getDeclaredMethod("checkAccountExist",new Class[]{Context.class,OnCheckAccountExistListener.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,account});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送注册请求
     *
     * @param activity 上下文
     * @param listener  回调接口
     */
    public void register(Context activity, OnRegisterListener listener){
        try {
            // The three register overloads look up three different target signatures; the number
            // of String arguments picks which static register is called.
            Method method=apiCls.getDeclaredMethod("register",new Class[]{Context.class,OnRegisterListener.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 社交登录注册
     * @param activity 上下文
     * @param listener 回调接口
     * @param oauthCode 授权码
     * @param oauthType 授权类型
     */
    public void register(Context activity, OnRegisterListener listener,String oauthCode, String oauthType){
        try {
            Method method=apiCls.getDeclaredMethod("register",new Class[]{Context.class,OnRegisterListener.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,oauthCode,oauthType});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 社交登录注册
     * @param activity 上下文
     * @param listener 回调接口
     * @param oauthCode 授权码
     * @param oauthType 授权类型
     * @param openID 用户id
     * @param token token
     */
    public void register(Context activity, OnRegisterListener listener,String oauthCode, String oauthType,String openID,String token){
        try {
            Method method=apiCls.getDeclaredMethod("register",new Class[]{Context.class,OnRegisterListener.class,String.class,String.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,oauthCode,oauthType,openID,token});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取短信验证码
     *
     * @param activity 上下文
     * @param listener  回调接口
     * @param mobile   手机号
     * @param autoFillVc  验证码是否自动填充到输入框
     */
    public void getSmsCaptcha(Context activity, OnGetSmsCaptchaListener listener, String mobile, Boolean autoFillVc){
        try {
            // The target must declare a boxed Boolean parameter, since a primitive boolean does
            // not match Boolean.class; a null autoFillVc is passed through as null.
            Method method=apiCls.getDeclaredMethod("getSmsCaptcha",new Class[]{Context.class,OnGetSmsCaptchaListener.class,String.class,Boolean.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,mobile,autoFillVc});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号绑定手机号接口
     *
     * @param activity    上下文
     * @param listener     回调接口
     * @param account       账号内容
     * @param pwd           账号密码
     * @param mobile        手机号内容
     * @param smsCaptcha   短信验证码
     */
    public void bindMobile(Context activity, OnBindListener listener, String account, String pwd, String mobile, String smsCaptcha){
        try {
            Method method=apiCls.getDeclaredMethod("bindMobile",new Class[]{Context.class,OnBindListener.class,String.class,String.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,account,pwd,mobile,smsCaptcha});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 账号绑定邮箱接口
     *
     * @param activity 上下文
     * @param listener  回调接口
     * @param account   账号内容
     * @param pwd       账号密码
     * @param email     邮箱地址
     */
    public void bindEmail(Context activity, OnBindListener listener, String account, String pwd, String email){
        try {
            Method method=apiCls.getDeclaredMethod("bindEmail",new Class[]{Context.class,OnBindListener.class,String.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,account,pwd,email});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询账号绑定的手机号信息
     *
     * @param activity 上下文
     * @param listener  回调接口
     * @param account   账号内容
     *
     */
    public void queryBindedMobile(Context activity, OnQueryBindedListener listener, String account){
        try {
            Method method=apiCls.getDeclaredMethod("queryBindedMobile",new Class[]{Context.class,OnQueryBindedListener.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,account});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询账号绑定的邮箱信息
     *
     * @param activity 上下文
     * @param listener  回调接口
     * @param account   账号内容
     *
     */
    public void queryBindedEmail(Context activity, OnQueryBindedListener listener, String account){
        try {
            Method method=apiCls.getDeclaredMethod("queryBindedEmail",new Class[]{Context.class,OnQueryBindedListener.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,account});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @功能描述 根据手机号查询账号
     * @param context 上下文
     * @param mobile 绑定的 手机号码
     * @param areaCode 手机号归属地区号，例如： 86-中国
     * @param listener 查询回调对象
     *
     */
    public void queryAccountsByMobile(Context context, OnQueryAccountListener listener, String mobile, String areaCode) {
        try {
            // The argument order is context, listener, mobile, areaCode, which differs from the
            // order of the parameter docs; the target must take the listener second.
            Method method=apiCls.getDeclaredMethod("queryAccountsByMobile",new Class[]{Context.class,OnQueryAccountListener.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{context,listener,mobile,areaCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证手机验证验证码
     *
     * @param activity  上下文
     * @param listener   回调接口
     * @param mobile     手机号
     * @param smsCaptcha     短信验证码
     *
     */
    public void validateSmsCaptch(Context activity,OnValidateSmsCaptchListener listener, String mobile, String smsCaptcha){
        try {
            // The lookup uses this exact spelling, so the target method must be named
            // validateSmsCaptch.
            Method method=apiCls.getDeclaredMethod("validateSmsCaptch",new Class[]{Context.class,OnValidateSmsCaptchListener.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,mobile,smsCaptcha});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更改密码
     *
     * @param activity    上下文
     * @param listener    回调接口
     * @param mobile      手机号
     * @param newPwd 最新密码
     * @param smsCaptcha  短信验证码
     *
     */
    public void changePassword(Context activity, OnChangePasswordListener listener, String mobile, String newPwd, String smsCaptcha){
        try {
            Method method=apiCls.getDeclaredMethod("changePassword",new Class[]{Context.class,OnChangePasswordListener.class,String.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{activity,listener,mobile,newPwd,smsCaptcha});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * @功能描述 查询手机登录设置状态
     * @param context 上下文
     * @param listener 查询状态回调
     * @param account 账户名称
     * @param mobile 手机号码
     *
     */
    public void queryMobileToLogin(Context context, OnQueryStatusListener listener,String account,String mobile){
        try {
            Method method=apiCls.getDeclaredMethod("queryMobileToLogin",new Class[]{Context.class,OnQueryStatusListener.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{context,listener,account,mobile});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @功能描述 查询邮箱登录设置状态
     * @param context 上下文
     * @param listener 查询状态回调
     * @param account 账户名称
     * @param email 邮箱地址
     *
     */
    public void queryEmailToLogin(Context context, OnQueryStatusListener listener, String account, String email){
        try {
            Method method=apiCls.getDeclaredMethod("queryEmailToLogin",new Class[]{Context.class,OnQueryStatusListener.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{context,listener,account,email});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @功能描述 设置手机登录
     *
     * @param context 上下文
     * @param listener 设置状态回调
     * @param account 账户名称
     * @param mobile 手机号码
     * @param smsCaptcha 短信验证码
     * @param enable  开启或关闭
     *
     */
    public void setMobileToLogin(Context context, IResult listener, String account, String mobile, String smsCaptcha, String enable) {
        try {
            // The target must declare IResult as its second parameter, and enable is passed as a
            // String, not a boolean.
            Method method=apiCls.getDeclaredMethod("setMobileToLogin",new Class[]{Context.class,IResult.class,String.class,String.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{context,listener,account,mobile,smsCaptcha,enable});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @功能描述 设置邮箱登录
     *
     * @param context 上下文
     * @param listener 设置状态回调
     * @param account 账户名称
     * @param email 邮箱地址
     * @param emailCaptcha 邮箱验证码
     * @param enable  开启或关闭
     *
     */
    public void setEmailToLogin(Context context, IResult listener, String account, String email, String emailCaptcha, String enable) {
        try {
            // Same signature rule as setMobileToLogin, with email and emailCaptcha in place of
            // mobile and smsCaptcha.
            Method method=apiCls.getDeclaredMethod("setEmailToLogin",new Class[]{Context.class,IResult.class,String.class,String.class,String.class,String.class});
            method.setAccessible(true);
            method.invoke(null,new Object[]{context,listener,account,email,emailCaptcha,enable});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
