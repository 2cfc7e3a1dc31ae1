/*
 * A started and bound Android service that owns the current kernel and the playing AudioBean.
 * Callers pick a player type, call createMediaPlayer, then setSrc, startPrepare and start. Every
 * command method delegates to mMediaPlayer, so createMediaPlayer must run before any of them.
 * While alive, the service registers itself in BaseAppHelper and reads that helper's music list
 * when skipping. It keeps one notification whose buttons send intents back to onStartCommand, and
 * a main-looper tick reports position and duration while playing.
 */
package com.pelrevex.plugin.player.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.pelrevex.plugin.kernel.factory.PlayerFactory;
import com.pelrevex.plugin.kernel.impl.exo.ExoPlayerFactory;
import com.pelrevex.plugin.kernel.impl.ijk.IjkPlayerFactory;
import com.pelrevex.plugin.kernel.impl.media.MediaPlayerFactory;
import com.pelrevex.plugin.kernel.inter.AbstractVideoPlayer;
import com.pelrevex.plugin.player.inter.OnPlayerEventListener;
import com.pelrevex.plugin.player.inter.OnTimeUpdateEventListener;
import com.pelrevex.plugin.player.model.AudioBean;
import com.pelrevex.plugin.player.tool.BaseAppHelper;

import java.util.List;

/**
 * Plays the source set by MusicModule through the kernel of the player type it is given
 * (1 IjkPlayer, 2 MediaPlayer, 3 ExoPlayer), and posts the playback notification whose
 * previous / play-pause / next buttons come back here. Times are in ms.
 */
public class PlayService extends Service {
    /**
     * The notification actions, which onStartCommand matches to skip back, toggle play-pause and
     * skip on.
     */
    private static final String ACTION_PREV = "com.pelrevex.plugin.player.PREV";
    private static final String ACTION_PLAY_PAUSE = "com.pelrevex.plugin.player.PLAY_PAUSE";
    private static final String ACTION_NEXT = "com.pelrevex.plugin.player.NEXT";
    private static final String CHANNEL_ID = "play";
    /**
     * One id, so each notify replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Uses the main looper, so time updates and their listener run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until set, and createMediaPlayer treats 0 like type 2.
     */
    private int mPlayerType;
    private PlayerFactory<?> mPlayerFactory;
    private AbstractVideoPlayer mMediaPlayer;
    /**
     * Starts as an empty bean, so getPlayingMusic and startPrepare have a source before setSrc;
     * with no path, startPrepare reports STATE_URL_NULL.
     */
    private AudioBean mPlayingMusic = new AudioBean();
    private OnTimeUpdateEventListener mOnTimeUpdateEventListener;

    /** Runs once a second while playing. */
    private final Runnable mTimeUpdate = new Runnable() {
        @Override
        public void run() {
            // The tick ends itself once playback stops, and start posts it again.
            if (!isPlaying()) return;
            if (mOnTimeUpdateEventListener != null) {
                mOnTimeUpdateEventListener.onTimeUpdate(getCurrentPosition(), getDuration());
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public class PlayBinder extends Binder {
        /**
         * Binding gives same-process callers this instance directly.
         */
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets PlayerUtils and other code reach the running service.
        BaseAppHelper.get().setPlayService(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8, notifications need a channel. Low importance shows this one without
            // sound.
            getNotificationManager().createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The extra is optional; without it, the previous type stays. A new type takes effect
            // only at the next createMediaPlayer.
            mPlayerType = intent.getIntExtra("playerType", mPlayerType);
            if (ACTION_PREV.equals(intent.getAction())) {
                skip(-1);
            } else if (ACTION_NEXT.equals(intent.getAction())) {
                skip(1);
            } else if (ACTION_PLAY_PAUSE.equals(intent.getAction())) {
                // Playing pauses, and paused or prepared starts. Idle, preparing, completed or
                // error states do nothing.
                if (isPlaying()) pause();
                else if (isPausing() || isPrepared()) start();
            }
        }
        // Not sticky, so the system does not restart the service by itself after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The tick is removed before release, so it cannot query a released kernel.
        mHandler.removeCallbacks(mTimeUpdate);
        if (mMediaPlayer != null) mMediaPlayer.release();
        getNotificationManager().cancel(NOTIFICATION_ID);
        BaseAppHelper.get().setPlayService(null);
        super.onDestroy();
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    /**
     * Releases the kernel in use and creates one of the current player type.
     */
    public void createMediaPlayer() {
        if (mMediaPlayer != null) mMediaPlayer.release();
        // Example: type 1 gives IjkPlayer and 3 gives ExoPlayer. Type 2, 0 or any other value
        // gives Android's MediaPlayer.
        if (mPlayerType == 1) mPlayerFactory = new IjkPlayerFactory();
        else if (mPlayerType == 3) mPlayerFactory = new ExoPlayerFactory();
        else mPlayerFactory = new MediaPlayerFactory();
        // The new kernel starts in IDLE with no listeners, so callers must register their
        // listeners on it again.
        mMediaPlayer = mPlayerFactory.createPlayer(this);
    }

    public PlayerFactory<?> getPlayerFactory() {
        return mPlayerFactory;
    }

    public AbstractVideoPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setOnTimeUpdateEventListener(OnTimeUpdateEventListener listener) {
        mOnTimeUpdateEventListener = listener;
    }

    public void clearOnTimeUpdateEventListener() {
        mOnTimeUpdateEventListener = null;
    }

    public void setSrc(AudioBean music) {
        mPlayingMusic = music;
        // The notification shows the new title and artist at once, before preparation.
        showNotification();
    }

    public void startPrepare() {
        String path = mPlayingMusic.getPath();
        if (TextUtils.isEmpty(path)) {
            mMediaPlayer.setPlayState(AbstractVideoPlayer.STATE_URL_NULL);
            return;
        }
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            OnPlayerEventListener listener = mMediaPlayer.getOnPlayEventListener();
            if (listener != null) listener.onError(AbstractVideoPlayer.STATE_ERROR, e.getMessage());
        }
    }

    public void start() {
        mMediaPlayer.start();
        // Removing the tick first keeps a single tick chain; posting it twice would report two
        // updates a second.
        mHandler.removeCallbacks(mTimeUpdate);
        mHandler.post(mTimeUpdate);
        // Refreshed so the middle button follows the new playing state.
        showNotification();
    }

    public void pause() {
        mMediaPlayer.pause();
        showNotification();
    }

    public void stop() {
        mMediaPlayer.stop();
        // The tick stops on its own at its next run, since the kernel is no longer playing.
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    public void reset() {
        // Leaves the notification in place; skip resets before setting its new source.
        mMediaPlayer.reset();
    }

    public void seekTo(long time) {
        mMediaPlayer.seekTo(time);
    }

    public void setSpeed(float speed) {
        mMediaPlayer.setSpeed(speed);
    }

    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public boolean isPausing() {
        return mMediaPlayer.getPlayState() == AbstractVideoPlayer.STATE_PAUSED;
    }

    public boolean isPreparing() {
        return mMediaPlayer.getPlayState() == AbstractVideoPlayer.STATE_PREPARING;
    }

    public boolean isPrepared() {
        return mMediaPlayer.getPlayState() == AbstractVideoPlayer.STATE_PREPARED;
    }

    public boolean isDefault() {
        return mMediaPlayer.getPlayState() == AbstractVideoPlayer.STATE_IDLE;
    }

    public AudioBean getPlayingMusic() {
        return mPlayingMusic;
    }

    /**
     * Moves through BaseAppHelper's music list from the item playing, wrapping at either end, and
     * prepares that item. From outside the list, next is the first item and previous the last.
     */
    private void skip(int step) {
        List<AudioBean> list = BaseAppHelper.get().getMusicList();
        // With an empty list, the previous and next buttons do nothing.
        if (list.isEmpty()) return;
        // Start index for a source that is not in the list: -1 makes next land on 0, and size
        // makes previous land on the last item.
        int index = step > 0 ? -1 : list.size();
        for (int i = 0; i < list.size(); i++) {
            // There is no break, so with duplicate ids the last match wins.
            if (TextUtils.equals(list.get(i).getId(), mPlayingMusic.getId())) index = i;
        }
        // Adding size keeps the sum non-negative before the %. With 3 items, previous from index 0
        // gives (0 - 1 + 3) % 3 = 2, the last item, and next from index 2 gives (2 + 1 + 3) % 3 =
        // 0.
        index = (index + step + list.size()) % list.size();
        AudioBean music = list.get(index);
        // Resets first so the kernel is IDLE before the new source is set. The new item is
        // prepared here but not started.
        reset();
        setSrc(music);
        startPrepare();
        OnPlayerEventListener listener = mMediaPlayer.getOnPlayEventListener();
        if (listener != null) {
            // Told after preparation has begun: onChange first, then onNext or onPrev with the new
            // index.
            listener.onChange(music);
            if (step > 0) listener.onNext(index);
            else listener.onPrev(index);
        }
    }

    private void showNotification() {
        // Read at the moment of posting, so the middle button shows pause only if the kernel
        // reports playing at that moment.
        boolean playing = isPlaying();
        // The button order (previous, play-pause, next) gives the action indices 0, 1 and 2.
        getNotificationManager().notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(mPlayingMusic.getTitle())
                .setContentText(mPlayingMusic.getArtist())
                .addAction(android.R.drawable.ic_media_previous, "上一首", actionIntent(ACTION_PREV))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", actionIntent(ACTION_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, "下一首", actionIntent(ACTION_NEXT))
                .build());
    }

    private PendingIntent actionIntent(String action) {
        Intent intent = new Intent(this, PlayService.class).setAction(action);
        // All three buttons share request code 0, and their different actions keep them apart as
        // PendingIntents. FLAG_IMMUTABLE is required for apps that target Android 12 and later.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }
}
