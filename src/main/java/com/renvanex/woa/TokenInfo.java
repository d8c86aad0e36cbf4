package com.renvanex.woa;

/**
 * The session the sign-in service gave the signed-in account.
 */
public class TokenInfo {
	/**
	 * Values are stored as given; each is null when the service's answer lacked it.
	 */
	private final String sessionId;
	private final String sndaId;
	private final String sessionKey;

	public TokenInfo(String sessionId, String sndaId, String sessionKey) {
		this.sessionId = sessionId;
		this.sndaId = sndaId;
		this.sessionKey = sessionKey;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSndaId() {
		return sndaId;
	}
}
