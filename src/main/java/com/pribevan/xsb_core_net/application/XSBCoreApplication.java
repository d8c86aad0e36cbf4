/*
 * Application singleton that the network code reads for the base URL, URL transform, current
 * session and account, plus hooks that subclasses override. Session and account are written as
 * JSON to package-named preferences on every set, and parsed back in onCreate, where a corrupt
 * entry reads as null. Requests waiting for a session sit in a synchronized list. A small
 * int-keyed tag map carries values between components.
 */
package com.pribevan.xsb_core_net.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSON;
import com.core.network.ApiManager;
import com.core.network.BaseTask;
import com.core.network.api.ApiCall;
import com.pribevan.xsb_core_net.R;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.basebean.InitSessionResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.basebean.Session;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_core_net.factory.TaskBean;
import com.pribevan.xsb_core_net.network.AppUrlTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用基类：网络核心从这里取接口地址（getBaseUrl）、会话和账号。
 * 会话和账号存在以包名命名的 SharedPreferences 的 session_id、account_id 两项里，启动时读回。
 */
public class XSBCoreApplication extends Application {
    /**
     * Set only in onCreate, so getInstance returns null to any code that runs before that.
     */
    private static XSBCoreApplication instance;

    /**
     * 正在进行的初始化会话请求，同一时间只有一个
     */
    public ApiCall getSessionIdApiCallTask;

    private String baseUrl;
    /**
     * Default transform; setUrlTransform can replace it, and XSBBaseTask reads it on every
     * request.
     */
    private AppUrlTransform urlTransform = new AppUrlTransform();
    /**
     * Never assigned in this class, so it stays null unless a subclass sets it.
     */
    protected String channel;
    private Session session;
    private Account account;
    /**
     * Touched only through the three synchronized methods below, which guard it with this object's
     * lock.
     */
    private final List<TaskBean> taskBeanWithNoSession = new ArrayList<>();
    /**
     * Not synchronized; a null value removes the key, so a stored null cannot be told apart from a
     * missing one.
     */
    private final Map<Integer, Object> tags = new HashMap<>();

    public static XSBCoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The network core's debug mode follows the debuggable flag of the installed build.
        ApiManager.setDebuggable((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        SharedPreferences preferences = getUserPreferences();
        // Restored here, so the first request can already send a session saved in an earlier
        // launch.
        session = parse(preferences.getString("session_id", null), Session.class);
        account = parse(preferences.getString("account_id", null), Account.class);
    }

    /**
     * 接口地址，如 http://127.0.0.1:8080/api/；接口路径接在它后面
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public AppUrlTransform getUrlTransform() {
        return urlTransform;
    }

    public void setUrlTransform(AppUrlTransform urlTransform) {
        this.urlTransform = urlTransform;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * 初始化会话的接口路径
     */
    public String getInitSessionIdUrl() {
        return getString(R.string.xsb_core_init_session_url);
    }

    /**
     * 初始化会话的返回：成功时存下会话（和账号）并返回 true
     */
    public boolean initSessionIdSuccess(RT<InitSessionResponse> rt) {
        // Any failed check returns false and leaves the stored session and account untouched.
        if (rt == null || rt.code != CreateTaskFactory.successCode || rt.data == null || rt.data.session == null) {
            return false;
        }
        setSessionId(rt.data.session);
        // A reply without an account keeps the account saved before; it is not cleared.
        if (rt.data.account != null) setAccount(rt.data.account);
        return true;
    }

    public Session getSessionId() {
        return session;
    }

    public void setSessionId(Session session) {
        this.session = session;
        // Persisted at once, and null removes the saved entry.
        save("session_id", session);
    }

    public void clearSessionId() {
        setSessionId(null);
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
        save("account_id", account);
    }

    public void clearAccount() {
        setAccount(null);
    }

    /**
     * 有账号且会话不是匿名会话
     */
    public boolean isLogin() {
        // All three are needed: an account alone, or a session flagged anonymous, counts as logged
        // out.
        return account != null && session != null && !session.anonymous;
    }

    public synchronized void putTaskBeanWithNoSession(TaskBean taskBean) {
        taskBeanWithNoSession.add(taskBean);
    }

    public synchronized List<TaskBean> getTaskBeanWithNoSession() {
        // Returns a copy, so callers can iterate while other threads add; emptying the list is the
        // separate cleanTaskBeanWithNoSession call.
        return new ArrayList<>(taskBeanWithNoSession);
    }

    public synchronized void cleanTaskBeanWithNoSession() {
        taskBeanWithNoSession.clear();
    }

    /**
     * 子类可接管请求结果；返回 true 时结果不再交给 tag 的 @MvpNetResult 方法
     */
    public <V> boolean isInterceptResponse(BaseTask task, V tag, int netRequestCode, boolean isSuccess, Object... args) {
        // The default lets every result through; a subclass that returns true takes over delivery
        // of that result.
        return false;
    }

    /**
     * 推送绑定，子类实现
     */
    public void bindPushCliendId() {
    }

    /**
     * 交给子类处理的动作码
     */
    public void doSomething(int action) {
    }

    public void setTag(int key, Object value) {
        // null deletes the key and does not store null.
        if (value == null) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    public void clearTag() {
        tags.clear();
    }

    private SharedPreferences getUserPreferences() {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * apply queues the write, so the field in memory is current at once while disk follows later.
     */
    private void save(String key, Object value) {
        SharedPreferences.Editor editor = getUserPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JSON.toJSONString(value));
        }
        editor.apply();
    }

    private static <T> T parse(String json, Class<T> clazz) {
        if (json == null) return null;
        try {
            // Bad JSON is swallowed and read as null, so a corrupt entry starts the app with no
            // session and does not crash it.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
