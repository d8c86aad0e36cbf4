/*
 * Keeps a process-wide stack of open activities, reached through the lazily created instance from
 * getAppManager. The stack field is static, and its top is the last activity added.
 */
package com.pribevan.mvp.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 描述：Activity 栈管理
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 栈顶（最后加入）的 Activity，没有时为 null */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** 栈顶下面的一个 Activity，没有时为 null */
    public Activity lastActivity() {
        // If A, B and C are added in that order, size is 3 and index 1 gives B; with fewer than
        // two entries the result is null.
        return activityStack.size() < 2 ? null : activityStack.get(activityStack.size() - 2);
    }

    /** 移出栈并结束（未结束时） */
    public void finishActivity(Activity activity) {
        if (activity == null) return;
        // Stack.remove drops the first matching entry, and the activity leaves the stack before it
        // is finished.
        activityStack.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    /** 结束该类的所有 Activity */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy, because finishActivity removes entries from activityStack while the
        // loop runs; the class must match exactly, so subclasses are left alone.
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (activity.getClass().equals(cls)) finishActivity(activity);
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (!activity.isFinishing()) activity.finish();
        }
        activityStack.clear();
    }

    /** 结束所有 Activity，退出应用 */
    public void appExit(Context context) {
        finishAllActivity();
    }
}
