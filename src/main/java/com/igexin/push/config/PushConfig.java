package com.igexin.push.config;

/**
 * Push settings read by the protocol packets.
 */
public final class PushConfig {
	/**
	 * A packet body of at least this many bytes is marked large in its header flags.
	 */
	public static int largePacketSize = 8 * 1024;
}
