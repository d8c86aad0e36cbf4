package com.igexin.push.data.bean;

/**
 * The stored push message an ExtPacket answers.
 */
public class PushRecord {
	/**
	 * Plain fields with no checks; each may be null.
	 */
	public String taskId;

	public String messageId;

	public String content;
}
