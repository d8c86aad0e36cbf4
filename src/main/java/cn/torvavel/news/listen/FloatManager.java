/*
 * Tracks resumed activities in a queue fed by application lifecycle callbacks, and decides whether
 * a shared floating media window should attach to them. Resuming an activity adds it to the tail
 * and tries to attach to it. Pausing removes it and tries again with the queue's head. An activity
 * implementing Availability qualifies when isAvailable returns false; any other activity qualifies
 * when a public no-argument isAudioFloatDisable method returns Boolean false. The window is built
 * lazily from the application stored by init, so init must run before getFloatWindow is first
 * used.
 */
package cn.torvavel.news.listen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Queue;

public class FloatManager {

    /**
     * Resumed activities in resume order: offer adds at the tail and peek reads the head.
     */
    public static Queue<Activity> activityStack = new LinkedList<>();
    static Application application;


    public static void init(Context context) {
        // Repeated calls return here, so the lifecycle callbacks are registered only once.
        if (initialized) {
            return;
        }
        initialized = true;
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                activityStack.offer(activity);
                canShowFloat(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityStack.remove(activity);
                // After removal the head of the queue, if any, gets a chance to show the window.
                Activity top = activityStack.peek();
                if (top != null) {
                    canShowFloat(top);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * With an empty queue peek gives null, the instanceof test fails, and the reflection path
     * throws on null and is caught, so the result is false.
     */
    public static boolean shouldShowFloat() {
        return canShowFloat(activityStack.peek());
    }

    private static boolean canShowFloat(Activity top) {
        if (top instanceof Availability) {
            if (!((Availability) top).isAvailable()) {
                return getFloatWindow().attachToActivity(top);
            }
        } else {
            // activities that don't implement the interface may still expose the flag by reflection
            try {
                // Activities without this method throw NoSuchMethodException, which the catch
                // below turns into false.
                Method method = top.getClass().getMethod("isAudioFloatDisable");
                Object disable = method.invoke(top);
                // Only a real Boolean false attaches; a null or non-Boolean result counts as not
                // allowed.
                if (disable instanceof Boolean && !(boolean) disable) {
                    return getFloatWindow().attachToActivity(top);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static MediaSideFloat floatWindow;

    /**
     * Lazily creates one shared window from the stored application; before init that application
     * is still null.
     */
    public static MediaSideFloat getFloatWindow() {
        if (floatWindow == null) {
            floatWindow = new MediaSideFloat(application);
        }
        return floatWindow;
    }

    private static boolean initialized;
}
