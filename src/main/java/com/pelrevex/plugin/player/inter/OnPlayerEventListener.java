/*
 * Callbacks sent to the one listener registered on a kernel. Kernels send the play events through
 * their base class, and PlayService sends the playlist and error ones.
 */
package com.pelrevex.plugin.player.inter;

import com.pelrevex.plugin.player.model.AudioBean;

/**
 * Play events of the kernel in use and of the playlist.
 */
public interface OnPlayerEventListener {
    /** The playlist moved to another item. */
    void onChange(AudioBean music);

    void onTimer(long remain);

    void onPrepared();

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    void onPlayerEnded();

    /**
     * playingIndex is the new item's position in BaseAppHelper's music list, after wrapping.
     */
    void onPrev(int playingIndex);

    void onNext(int playingIndex);

    /** A source the player rejected at once. */
    void onError(int code, String message);

    /** Buffered part of the source, in percent. */
    void onBufferingUpdate(int bufferProgress);
}
