/*
 * Extends PlayerControlView to keep its own list of visibility listeners and notify them on show
 * and hide. hide only sets the view GONE instead of calling the superclass hide, then invokes the
 * superclass's private updateProgress by reflection. isVisible keeps returning true after hide
 * until show is called again.
 */
package com.pribevan.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerControlView extends PlayerControlView {

    public VideoPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does not call super, so listeners go only into visibilityListeners; a null listener is
     * ignored, and a listener added twice is notified twice.
     */
    @Override
    public void addVisibilityListener(VisibilityListener listener) {
        if (listener == null) return;
        if (visibilityListeners == null) {
            visibilityListeners = new ArrayList<>();
        }
        visibilityListeners.add(listener);
    }

    public List<VisibilityListener> visibilityListeners;

    boolean isHide = false;


    @Override
    public void show() {
        isHide = false;
        super.show();
        if (visibilityListeners != null && visibilityListeners.size() > 0) {
            for (VisibilityListener visibilityListener : visibilityListeners) {
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChange(VISIBLE);
                }
            }
        }
    }

    @Override
    public void hide() {
        isHide = true;
        setVisibility(View.GONE);
        if (visibilityListeners != null && visibilityListeners.size() > 0) {
            for (VisibilityListener visibilityListener : visibilityListeners) {
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChange(GONE);
                }
            }
        }
        try {
            // Any reflection failure is only printed; by then the view is already GONE and the
            // listeners have been notified.
            Method updateProgress = getClass().getSuperclass().getDeclaredMethod("updateProgress");
            updateProgress.setAccessible(true);
            updateProgress.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE || isHide;
    }
}
