/*
 * Ties one pending result callback to one of four login-related screens and lets later screens
 * send a broadcast back to it. A caller sets the callback first. The manager observes an
 * activity's lifecycle and, on ON_CREATE, registers the callback for the matching action, then
 * clears it. sendResult broadcasts to that action until the owning screen's ON_DESTROY clears it.
 * Only one registration is active at a time, tracked by registered and currentAction.
 */
package com.pribevan.xsb.loginregister.utils;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

import com.pribevan.xsb.loginregister.activity.AccountDetailActivity;
import com.pribevan.xsb.loginregister.activity.BindPhoneNumberActivity;
import com.pribevan.xsb.loginregister.activity.LoginMainActivity;

import oa.activities.OALoginActivity;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LoginManager implements LifecycleObserver {
    public static final String BIND_RESULT = "bind_result";
    public static final String MERGE_RESULT = "merge_result";

    private static final String LOGIN_ACTION = "login_action";
    private static final String BIND_ACTION = "bind_action";
    private static final String ACCOUNT_INFO_ACTION = "account_info";
    private static final String OA_ACTION = "oa_action";

    private static final String LOGIN_MAIN_CLASS = LoginMainActivity.class.getCanonicalName();
    private static final String BIND_PHONE_CLASS = BindPhoneNumberActivity.class.getCanonicalName();
    private static final String ACCOUNT_DETAIL_CLASS = AccountDetailActivity.class.getCanonicalName();
    private static final String OA_LOGIN_CLASS = OALoginActivity.class.getCanonicalName();

    private static LoginManager INSTANCE = new LoginManager();

    /**
     * Action of the active registration, or null when there is none; sendResult uses it as the
     * broadcast action.
     */
    private String currentAction;
    private LocalBroadcastHelper.ReceiverCallback callback;
    private boolean registered;

    public static synchronized LoginManager getInstance() {
        return INSTANCE;
    }

    private LoginManager() {
    }

    /**
     * Must be called before the target activity reaches ON_CREATE, because registration reads the
     * callback then.
     */
    public void setCallback(LocalBroadcastHelper.ReceiverCallback callback) {
        this.callback = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void register(LifecycleOwner source) {
        if(!(source instanceof Activity)){
            return;
        }
        Activity activity = (Activity) source;
        registerActivity(activity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unRegister(LifecycleOwner source) {
        if(!(source instanceof Activity)){
            return;
        }
        Activity activity = (Activity) source;
        unregisterActivity(activity);
    }

    /**
     * The callback is consumed on every call: it is cleared when a registration already exists,
     * when the activity matches none of the four classes, and after a successful registration.
     * Example: setCallback(cb) followed by LoginMainActivity being created sets currentAction to
     * login_action. A BindPhoneNumberActivity created later finds registered true and does not
     * replace it, so its sendResult reaches the login screen's receiver.
     */
    private void registerActivity(Activity activity) {
        if (registered || callback == null) {
            callback = null;
            return;
        }
        if (BIND_PHONE_CLASS.equalsIgnoreCase(activity.getComponentName().getClassName())) {
            registered = true;
            currentAction = BIND_ACTION;
            LocalBroadcastHelper.getInstance().register(activity, currentAction, callback);
        } else if (LOGIN_MAIN_CLASS.equalsIgnoreCase(activity.getComponentName().getClassName())) {
            registered = true;
            currentAction = LOGIN_ACTION;
            LocalBroadcastHelper.getInstance().register(activity, currentAction, callback);
        } else if (ACCOUNT_DETAIL_CLASS.equalsIgnoreCase(activity.getComponentName().getClassName())) {
            registered = true;
            currentAction = ACCOUNT_INFO_ACTION;
            LocalBroadcastHelper.getInstance().register(activity, currentAction, callback);
        } else if (OA_LOGIN_CLASS.equalsIgnoreCase(activity.getComponentName().getClassName())) {
            registered = true;
            currentAction = OA_ACTION;
            LocalBroadcastHelper.getInstance().register(activity, currentAction, callback);
        }
        callback = null;
    }

    /**
     * Returns an empty string for classes outside the four. That never matches a set
     * currentAction, so the registration stays in place.
     */
    private String actionFor(Activity activity) {
        String action = "";
        if (BIND_PHONE_CLASS.equalsIgnoreCase(activity.getComponentName().getClassName())) {
            action = BIND_ACTION;
        } else if (LOGIN_MAIN_CLASS.equalsIgnoreCase(activity.getComponentName().getClassName())) {
            action = LOGIN_ACTION;
        } else if (ACCOUNT_DETAIL_CLASS.equalsIgnoreCase(activity.getComponentName().getClassName())) {
            action = ACCOUNT_INFO_ACTION;
        } else if (OA_LOGIN_CLASS.equalsIgnoreCase(activity.getComponentName().getClassName())) {
            action = OA_ACTION;
        }
        return action;
    }

    private String actionFor(Class clazz) {
        String action = "";
        if (BIND_PHONE_CLASS.equalsIgnoreCase(clazz.getCanonicalName())) {
            action = BIND_ACTION;
        } else if (LOGIN_MAIN_CLASS.equalsIgnoreCase(clazz.getCanonicalName())) {
            action = LOGIN_ACTION;
        } else if (ACCOUNT_DETAIL_CLASS.equalsIgnoreCase(clazz.getCanonicalName())) {
            action = ACCOUNT_INFO_ACTION;
        } else if (OA_LOGIN_CLASS.equalsIgnoreCase(clazz.getCanonicalName())) {
            action = OA_ACTION;
        }
        return action;
    }

    /**
     * Only the activity that owns the current action clears the state. The helper's unregister,
     * however, runs for every observed activity and removes whatever receiver its class stored.
     */
    private void unregisterActivity(Activity activity) {
        if (registered) {
            String action = actionFor(activity);
            if (action.equalsIgnoreCase(currentAction)) {
                currentAction = null;
                registered = false;
            }
        }
        LocalBroadcastHelper.getInstance().unregister(activity);
    }

    /**
     * Works like lifecycle unregistration but is keyed by class, for callers that have no activity
     * instance.
     */
    public void unregisterClass(Context context, Class clazz) {
        if (registered) {
            String action = actionFor(clazz);
            if (action.equalsIgnoreCase(currentAction)) {
                currentAction = null;
                registered = false;
            }
        }
        LocalBroadcastHelper.getInstance().unregisterClass(context, clazz);
    }

    public void sendResult(Activity activity) {
        sendResult(activity, (Bundle) null);
    }

    public void sendResult(Activity activity, Bundle data) {
        // Nothing is sent while no registration is active.
        if (currentAction == null) return;

        LocalBroadcastHelper.getInstance().send(activity, currentAction, data);
    }
}
