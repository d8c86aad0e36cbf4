// Stands in for UtoVR's player callback (vendor library, not served): createEnv once the player's
// surface is ready, updateProgress while it plays.
package com.utovr.player;

public interface UVPlayerCallBack {
    void createEnv();

    void updateProgress(long position);
}
