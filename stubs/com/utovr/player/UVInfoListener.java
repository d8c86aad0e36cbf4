// Stands in for UtoVR's load info listener (vendor library, not served).
package com.utovr.player;

public interface UVInfoListener {
    void onLoadStarted();

    void onLoadCompleted();

    void onBandwidthSample(int bitrateEstimate, long totalBytesTransferred, long bitrate);
}
