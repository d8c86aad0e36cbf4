// Stand-in for the sign-in (passport) SDK: dp to px for the captcha views.
package com.selrovel.passport.captcha.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
