/*
 * Sets the splash layout for SplashActivity and can hand a title view to it. The two-argument
 * constructor makes activity_splash the content view and looks up the title view by id in the
 * activity. The three-argument one inflates the same layout into a detached view kept in the view
 * field, not attached to the given parent. initTitleView then configures the title view by
 * reflection, but only when its class name ends in TitleView.
 */
package com.pribevan.xsb_splash.activity;

import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pribevan.xsb_splash.R;

public class SplashActivity_LayoutAnn {
    public View view;

    public SplashActivity_LayoutAnn(final SplashActivity context) {
        // A title view id of 0 means there is no title view.
        this(context, 0);
    }

    public SplashActivity_LayoutAnn(final SplashActivity context, final int titleViewId) {
        final int layoutId = R.layout.activity_splash;
        // The activity's own layoutId() is used only when the resource id is 0.
        context.setContentView((layoutId == 0) ? context.layoutId() : layoutId);
        final View titleView = (titleViewId == 0) ? null : context.findViewById(titleViewId);
        this.initTitleView(context, titleView, null, 0, 0, null, null);
    }

    public SplashActivity_LayoutAnn(final SplashActivity context, final int titleViewId, final ViewGroup viewGroup) {
        this.view = context.getLayoutInflater().inflate(R.layout.activity_splash, viewGroup, false);
        this.initTitleView(context, (titleViewId == 0) ? null : this.view.findViewById(titleViewId), null, 0, 0, null, null);
    }

    /**
     * Each constructor here passes null text, zero ids and null arrays, so of all the setters only
     * setTitle(String) with null is invoked.
     */
    private void initTitleView(final SplashActivity splashActivity, final View view, final String titleFromExtra, final int titleId, final int leftImageId, final int[] rightImageIds, final int[] rightTextIds) {
        if (view != null && view.getClass().getName().endsWith("TitleView")) {
            splashActivity.setTitleView(view);
            try {
                if (titleId != 0) {
                    // getDeclaredMethod finds only methods declared on the view's own class, not
                    // inherited ones.
                    view.getClass().getDeclaredMethod("setTitle", Integer.TYPE).invoke(view, titleId);
                } else {
                    view.getClass().getDeclaredMethod("setTitle", String.class).invoke(view, titleFromExtra);
                }
                if (leftImageId != 0) {
                    // A positive left image id is passed through, while a negative one passes 0.
                    if (leftImageId > 0) {
                        view.getClass().getDeclaredMethod("setLeftOneImge", Integer.TYPE).invoke(view, leftImageId);
                    } else if (leftImageId < 0) {
                        view.getClass().getDeclaredMethod("setLeftOneImge", Integer.TYPE).invoke(view, 0);
                    }
                }
                if (rightImageIds != null) {
                    // Only arrays of one or two entries are applied; other lengths are ignored.
                    if (rightImageIds.length == 1) {
                        view.getClass().getDeclaredMethod("setRightOneImge", Integer.TYPE).invoke(view, rightImageIds[0]);
                    } else if (rightImageIds.length == 2) {
                        view.getClass().getDeclaredMethod("setRightOneImge", Integer.TYPE).invoke(view, rightImageIds[0]);
                        view.getClass().getDeclaredMethod("setRightTwoImge", Integer.TYPE).invoke(view, rightImageIds[1]);
                    }
                }
                if (rightTextIds != null) {
                    if (rightTextIds.length == 1) {
                        // A zero text id becomes null; returning here ends the method, since
                        // nothing follows the text setters.
                        view.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(view, (rightTextIds[0] != 0) ? splashActivity.getString(rightTextIds[0]) : null);
                        return;
                    }
                    if (rightTextIds.length == 2) {
                        view.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(view, (rightTextIds[0] != 0) ? splashActivity.getString(rightTextIds[0]) : null);
                        view.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(view, (rightTextIds[1] != 0) ? splashActivity.getString(rightTextIds[1]) : null);
                    }
                }
            } catch (Exception ex) {
                // Any reflection failure, e.g. a missing setter, is printed and the remaining
                // setters are skipped.
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    public View getView() {
        // Null unless the inflating constructor was used.
        return this.view;
    }
}
