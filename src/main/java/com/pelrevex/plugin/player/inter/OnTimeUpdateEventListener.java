/*
 * Receives position and duration in ms from PlayService's once-a-second tick while playing.
 */
package com.pelrevex.plugin.player.inter;

/**
 * Told about once a second while playing.
 */
public interface OnTimeUpdateEventListener {
    void onTimeUpdate(long position, long duration);
}
