package com.pribevan.scanner.decode;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Moves the scan line from the top to the bottom of the crop frame, again and again.
 */
public class ScanLineHelper {

    public static void startScanLineAnimation(ImageView lineView) {
        // The line moves from 0 to 90% of the parent's height, so it stops short of the bottom
        // edge. Its X position stays put.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        // Each sweep takes 4.5 s at constant speed and restarts at the top, forever.
        animation.setDuration(4500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        lineView.startAnimation(animation);
    }
}
