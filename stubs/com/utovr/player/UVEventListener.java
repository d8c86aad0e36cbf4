// Stands in for UtoVR's event listener (vendor library, not served). States: 1 idle, 2 preparing,
// 3 buffering, 4 ready, 5 ended.
package com.utovr.player;

public interface UVEventListener {
    void onStateChanged(int state);

    void onError(Exception e, int errorCode);

    void onVideoSizeChanged(int width, int height);
}
