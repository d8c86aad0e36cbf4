// Stand-in for the GeTui base library's logger (com.igexin.base), which is not served.
package com.igexin.base.core.log;

import android.util.Log;

public final class Logger {
	public static void log(String msg) {
		Log.d("GTBase", msg);
	}
}
