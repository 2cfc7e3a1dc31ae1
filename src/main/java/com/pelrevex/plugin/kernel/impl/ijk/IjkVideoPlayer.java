/*
 * Adapts IjkMediaPlayer to the AbstractVideoPlayer kernel. Each command goes to the Ijk player
 * first and then to the base class. The listeners set in the constructor turn the player's
 * callbacks into the base class's on* calls and play states. getTcpSpeed is not overridden, so the
 * base value 0 applies.
 */
package com.pelrevex.plugin.kernel.impl.ijk;

import com.pelrevex.plugin.kernel.inter.AbstractVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Kernel on IjkPlayer.
 */
public class IjkVideoPlayer extends AbstractVideoPlayer {
    private final IjkMediaPlayer mMediaPlayer = new IjkMediaPlayer();

    public IjkVideoPlayer() {
        // Wired once here; each callback is routed to the base, which updates the state and tells
        // the listeners.
        mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> onCompletion());
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> onBufferingUpdate(percent));
        mMediaPlayer.setOnSeekCompleteListener(mp -> setPlayState(STATE_SEEK_COMPLETED));
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            // Buffering start and end are sent as the transient states 5 and 6, which the base
            // passes on without replacing the stored state.
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) setPlayState(STATE_BUFFERING_PLAYING);
            else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) setPlayState(STATE_BUFFERING_PAUSED);
            return true;
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Only extra decides the state; the base maps it to a network, parse or general error.
            onError(extra);
            return true;
        });
    }

    @Override
    public void setDataSource(String path) throws Exception {
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        // The state becomes PREPARING before the player starts preparing, so onPrepared later
        // moves it on to PREPARED.
        super.prepareAsync();
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mMediaPlayer.start();
        super.start();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
        super.pause();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
        super.stop();
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
        super.reset();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void seekTo(long time) {
        // Completion comes back through the seek-complete listener as STATE_SEEK_COMPLETED.
        mMediaPlayer.seekTo(time);
    }

    @Override
    public void setSpeed(float speed) {
        mMediaPlayer.setSpeed(speed);
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }
}
