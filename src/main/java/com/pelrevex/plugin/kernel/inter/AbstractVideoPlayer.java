/*
 * Base of every kernel. It keeps the current play state, one OnPlayerEventListener and a list of
 * OnVideoStateListeners. Subclass commands call super after driving their player, and super tells
 * the event listener first and then sets the state. Player callbacks arrive through the protected
 * on* methods. setPlayState stores only lasting states, but it passes every value, transient ones
 * included, to the state listeners in the order they were added.
 */
package com.pelrevex.plugin.kernel.inter;

import com.pelrevex.plugin.player.inter.OnPlayerEventListener;
import com.pelrevex.plugin.video.player.OnVideoStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The kernel base: each kernel drives its player and calls super, or the on* methods here for its
 * player's events; this class keeps the play state and tells the listeners. Times are in ms.
 */
public abstract class AbstractVideoPlayer {
    /**
     * Negative values are errors; PlayService sets -4 when the source path is empty.
     */
    public static final int STATE_URL_NULL = -4;
    public static final int STATE_PARSE_ERROR = -3;
    public static final int STATE_NETWORK_ERROR = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * 5, 6 and 10 are events rather than states: setPlayState reports them but never stores them.
     */
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_SEEK_COMPLETED = 10;

    protected OnPlayerEventListener mOnPlayEventListener;
    /**
     * A list, so several views can follow one kernel. Added listeners stay until
     * clearOnStateChangeListeners.
     */
    private final List<OnVideoStateListener> mOnStateChangeListeners = new ArrayList<>();
    private int mCurrentPlayState = STATE_IDLE;

    public abstract void setDataSource(String path) throws Exception;

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract void setSpeed(float speed);

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract boolean isPlaying();

    /**
     * Kernels call this before their player starts preparing, so the PREPARING state is in place
     * when preparation reports back.
     */
    public void prepareAsync() {
        setPlayState(STATE_PREPARING);
    }

    public void start() {
        // The event listener hears of the start before the state listeners see PLAYING.
        if (mOnPlayEventListener != null) mOnPlayEventListener.onPlayerStart();
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (mOnPlayEventListener != null) mOnPlayEventListener.onPlayerPause();
        setPlayState(STATE_PAUSED);
    }

    public void stop() {
        if (mOnPlayEventListener != null) mOnPlayEventListener.onPlayerStop();
        // Stop returns to IDLE, the same state as after reset or at creation.
        setPlayState(STATE_IDLE);
    }

    /**
     * Unlike stop, reset tells the event listener nothing.
     */
    public void reset() {
        setPlayState(STATE_IDLE);
    }

    /** Network speed that the player measures, in bytes per second; 0 where it measures none. */
    public long getTcpSpeed() {
        return 0;
    }

    protected void onPrepared() {
        if (mOnPlayEventListener != null) mOnPlayEventListener.onPrepared();
        setPlayState(STATE_PREPARED);
    }

    protected void onCompletion() {
        if (mOnPlayEventListener != null) mOnPlayEventListener.onPlayerEnded();
        setPlayState(STATE_COMPLETED);
    }

    protected void onBufferingUpdate(int percent) {
        // The buffering percent goes to the event listener only; the play state is unchanged.
        if (mOnPlayEventListener != null) mOnPlayEventListener.onBufferingUpdate(percent);
    }

    /** Maps an android.media.MediaPlayer style error extra (IjkPlayer uses the same codes). */
    protected void onError(int extra) {
        // These match MediaPlayer.MEDIA_ERROR_IO (network) and MEDIA_ERROR_MALFORMED or
        // MEDIA_ERROR_UNSUPPORTED (parse). Any other extra is a general error.
        if (extra == -1004) setPlayState(STATE_NETWORK_ERROR);
        else if (extra == -1007 || extra == -1010) setPlayState(STATE_PARSE_ERROR);
        else setPlayState(STATE_ERROR);
    }

    /** Buffering (5, 6) and seek completion (10) are told without replacing the current state. */
    public void setPlayState(int playState) {
        // Example: while PLAYING (3), a buffering start sends 5 to the listeners, yet getPlayState
        // still returns 3. Checks such as PlayService.isPausing therefore keep working through a
        // stall.
        if (playState != STATE_BUFFERING_PLAYING && playState != STATE_BUFFERING_PAUSED
                && playState != STATE_SEEK_COMPLETED) {
            mCurrentPlayState = playState;
        }
        // Every value is sent, including repeats of the current state.
        for (OnVideoStateListener listener : mOnStateChangeListeners) {
            listener.onPlayStateChanged(playState);
        }
    }

    public int getPlayState() {
        return mCurrentPlayState;
    }

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        mOnPlayEventListener = listener;
    }

    public OnPlayerEventListener getOnPlayEventListener() {
        return mOnPlayEventListener;
    }

    public void clearOnPlayEventListener() {
        mOnPlayEventListener = null;
    }

    public void setOnStateChangeListener(OnVideoStateListener listener) {
        // Adds rather than replaces, so registering the same listener twice makes it hear each
        // change twice.
        mOnStateChangeListeners.add(listener);
    }

    public void clearOnStateChangeListeners() {
        mOnStateChangeListeners.clear();
    }
}
