/*
 * Keeps one process-wide debug flag, false until setDebug changes it.
 */
package com.renvanex.woa.core;

public class DebugConfig {
	private static boolean debug;

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		DebugConfig.debug = debug;
	}
}
