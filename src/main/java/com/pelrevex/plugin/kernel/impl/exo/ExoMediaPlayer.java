/*
 * Adapts media3's ExoPlayer to the AbstractVideoPlayer kernel. Commands go to the ExoPlayer first
 * and then to the base class. ExoPlayer's Player.Listener callbacks are turned into the base
 * class's on* calls and play states. ExoPlayer reports only idle, buffering, ready and ended, so
 * the stored base state (PREPARING) and the mSeeking flag decide whether a ready means prepared,
 * seek finished or buffering over.
 */
package com.pelrevex.plugin.kernel.impl.exo;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.pelrevex.plugin.kernel.inter.AbstractVideoPlayer;

/**
 * Kernel on media3's ExoPlayer.
 */
public class ExoMediaPlayer extends AbstractVideoPlayer implements Player.Listener {
    /**
     * Kept for getTcpSpeed, which looks up the bandwidth meter by context.
     */
    private final Context mContext;
    private final ExoPlayer mMediaPlayer;
    /** Set by seekTo until the player is ready again. */
    private boolean mSeeking;

    public ExoMediaPlayer(Context context) {
        mContext = context;
        mMediaPlayer = new ExoPlayer.Builder(context).build();
        // Registered here so that every playback-state, loading and error callback of this player
        // reaches the overrides below.
        mMediaPlayer.addListener(this);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Example: after prepareAsync the state is PREPARING, so the first READY calls onPrepared.
        // After seekTo, READY reports SEEK_COMPLETED and clears the flag. Any other READY ends a
        // stall and reports BUFFERING_PAUSED.
        if (playbackState == Player.STATE_READY) {
            if (getPlayState() == STATE_PREPARING) {
                onPrepared();
            } else if (mSeeking) {
                mSeeking = false;
                setPlayState(STATE_SEEK_COMPLETED);
            } else {
                setPlayState(STATE_BUFFERING_PAUSED);
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            // Buffering during preparation or a seek is not reported, so BUFFERING_PLAYING comes
            // only from stalls in normal playback.
            if (getPlayState() != STATE_PREPARING && !mSeeking) setPlayState(STATE_BUFFERING_PLAYING);
        } else if (playbackState == Player.STATE_ENDED) {
            onCompletion();
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        // Sends the buffered share each time loading starts or stops, so percent updates arrive at
        // those moments.
        onBufferingUpdate(mMediaPlayer.getBufferedPercentage());
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Error codes come in ranges: 2xxx input/output, 3xxx parsing, 4xxx decoding.
        int range = error.errorCode / 1000;
        // Example: code 2001 gives 2, a network error. 3001 or 4001 gives a parse error. Any other
        // range gives the general error.
        setPlayState(range == 2 ? STATE_NETWORK_ERROR : range == 3 || range == 4 ? STATE_PARSE_ERROR : STATE_ERROR);
    }

    @Override
    public void setDataSource(String path) {
        mMediaPlayer.setMediaItem(MediaItem.fromUri(path));
    }

    @Override
    public void prepareAsync() {
        // The base sets PREPARING first. onPlaybackStateChanged relies on that to treat the first
        // READY as prepared.
        super.prepareAsync();
        mMediaPlayer.prepare();
    }

    @Override
    public void start() {
        // As with MediaPlayer, starting again after the end plays from the beginning.
        if (mMediaPlayer.getPlaybackState() == Player.STATE_ENDED) mMediaPlayer.seekTo(0);
        mMediaPlayer.play();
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
        mMediaPlayer.stop();
        // Clearing the items leaves the player empty, so the next setDataSource and prepareAsync
        // start from a fresh item.
        mMediaPlayer.clearMediaItems();
        super.reset();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void seekTo(long time) {
        // Set before seeking, so the buffering the seek causes is not reported and its READY
        // becomes SEEK_COMPLETED.
        mSeeking = true;
        mMediaPlayer.seekTo(time);
    }

    @Override
    public void setSpeed(float speed) {
        mMediaPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public long getDuration() {
        long duration = mMediaPlayer.getDuration();
        // Before the duration is known, ExoPlayer gives C.TIME_UNSET, which is turned into 0 here.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public long getTcpSpeed() {
        // The meter's estimate is in bits per second, and dividing by 8 gives bytes per second;
        // for example, 800000 gives 100000.
        return DefaultBandwidthMeter.getSingletonInstance(mContext).getBitrateEstimate() / 8;
    }
}
