// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: one reported item. obtain reads the state kept for a key in the
// app's preferences (0 when none); with reset the kept state is cleared after reading.
package com.xiaomi.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ReportItem {
    public int state;

    public static ReportItem obtain(Context context, String key, boolean reset) {
        SharedPreferences prefs = context.getSharedPreferences("xm_report_items", Context.MODE_PRIVATE);
        ReportItem item = new ReportItem();
        item.state = prefs.getInt(String.valueOf(key), 0);
        if (reset) {
            prefs.edit().remove(String.valueOf(key)).apply();
        }
        return item;
    }
}
