/*
 * Receives play-state values from a kernel, including the transient buffering and seek-completed
 * values.
 */
package com.pelrevex.plugin.video.player;

/**
 * Play state changes of the kernel, with the values of AbstractVideoPlayer's STATE_ constants.
 */
public interface OnVideoStateListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
