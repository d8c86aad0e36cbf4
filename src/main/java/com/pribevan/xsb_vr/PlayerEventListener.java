/*
 * Callbacks from the player fragment. Returning false from onBeforeSetSource skips setting the
 * source, and onPlayerEvent's eventType is 0 for state, 1 for error and 2 for size.
 */
package com.pribevan.xsb_vr;

import com.utovr.player.UVMediaPlayer;

public interface PlayerEventListener {
	boolean onBeforeSetSource(UVMediaPlayer player);
	void onToolbarVisibilityChanged(int state);
	void onProgressUpdate(long position);
	void onPlayerEvent(Exception exception,int errorCode,int state,int videoWidth,int videoHeight,int eventType,UVMediaPlayer player);
}
