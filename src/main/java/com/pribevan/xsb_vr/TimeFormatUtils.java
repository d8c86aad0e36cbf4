package com.pribevan.xsb_vr;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Time text and small view helpers of the VR player.
 */
public class TimeFormatUtils {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative counts as 0. */
    public static String formatTime(long timeMs) {
        // Extra milliseconds are dropped, not rounded: 1999 ms shows as "00:01".
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours do not wrap. For example, 3725000 ms is 3725 s, shown as "1:02:05"; 65000 ms is
        // "01:05".
        long hours = totalSeconds / 3600;
        // Locale.US keeps ASCII digits whatever the device language.
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static void setViewVisible(View view, boolean visible) {
        // GONE, not INVISIBLE, so a hidden view takes no space.
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the buffering image, starting or stopping its animation if it has one. */
    public static void showBufferAnim(ImageView imageView, boolean show) {
        if (imageView == null) return;
        setViewVisible(imageView, show);
        Drawable drawable = imageView.getDrawable();
        // A static image is just shown or hidden.
        if (drawable instanceof Animatable) {
            if (show) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }

    /** The text shown for a player error code. */
    public static String getErrorMessage(int errorCode) {
        return "视频播放失败(" + errorCode + ")";
    }
}
