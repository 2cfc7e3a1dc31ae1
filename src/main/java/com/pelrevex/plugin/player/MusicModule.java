/*
 * Exposes an audio player to Weex JavaScript. The JS side calls initPlayer or iniPlayer, which
 * checks storage permission and starts and binds a PlayService. It then sets a source with setSrc
 * and drives it with play, pause, seek, speed and stop, each of which returns a Result. Most
 * control methods fail with a Result while playService is null, which lasts until the service
 * connection completes. Player events flow the other way: the module registers itself as the
 * service's time listener and as its player's play-event and state listener, and forwards events
 * to JSCallbacks that JS stored through the onXxx registration methods. destroy drops those
 * listeners and unbinds the service.
 */
package com.pelrevex.plugin.player;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.pelrevex.plugin.kernel.impl.exo.ExoPlayerFactory;
import com.pelrevex.plugin.kernel.impl.ijk.IjkPlayerFactory;
import com.pelrevex.plugin.kernel.impl.media.MediaPlayerFactory;
import com.pelrevex.plugin.kernel.inter.AbstractVideoPlayer;
import com.pelrevex.plugin.player.inter.OnPlayerEventListener;
import com.pelrevex.plugin.player.inter.OnTimeUpdateEventListener;
import com.pelrevex.plugin.player.model.AudioBean;
import com.pelrevex.plugin.player.model.Result;
import com.pelrevex.plugin.player.service.PlayService;
import com.pelrevex.plugin.player.tool.BaseAppHelper;
import com.pelrevex.plugin.player.utils.NotificationUtils;
import com.pelrevex.plugin.video.player.OnVideoStateListener;
import com.pelrevex.plugin.video.tool.PlayerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts both as the Weex module JS calls into and as the listener that receives player and
 * permission events, so a single instance holds the service reference and every registered JS
 * callback.
 */
public class MusicModule extends WXSDKEngine.DestroyableModule implements EasyPermissions.PermissionCallbacks, OnPlayerEventListener, OnVideoStateListener, OnTimeUpdateEventListener {
    /**
     * Set only in onServiceConnected and cleared in destroy. Null means the module is not yet
     * bound, which is the condition nearly every JS method checks first.
     */
    protected PlayService playService;
    protected static final String TAG = "MusicModule";
    /**
     * Despite its name, this holds the last raw position passed to onTimeUpdate, in the player's
     * units rather than seconds. It is used only to skip repeated updates, and onPrepared resets
     * it to 0.
     */
    protected long currentSec;
    /**
     * Last buffering percentage sent to JS. setSrc resets it to -1 so the first buffering update
     * for a new source is always forwarded, even when that update is 0.
     */
    protected int percent;
    /**
     * Mirrors the outcome of the last permission check or request. It is written here but nothing
     * in this class reads it back.
     */
    protected boolean voicePermission = false;
    /**
     * The one permission both checked and requested; the request uses code 1234, which the grant
     * and denial callbacks match on.
     */
    private static final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * These three listener references are set to this module by the init methods and then handed
     * to the service, either on connection or straight away when it is already bound.
     */
    protected OnPlayerEventListener onPlayerEventListener;
    protected OnVideoStateListener onVideoStateListener;
    protected OnTimeUpdateEventListener onTimeUpdateEventListener;

    /**
     * Passed to the service both as a start Intent extra and through setPlayerType. iniPlayer
     * always sets it to 1, while initPlayer takes it from JS.
     */
    protected int playerType;

    protected JSCallback onInitCallback;
    protected JSCallback onPreparingCallback;
    protected JSCallback onPreparedCallback;
    protected JSCallback onPlayCallback;
    protected JSCallback onPauseCallback;
    protected JSCallback onStopCallback;
    protected JSCallback onEndedCallback;
    protected JSCallback onPrevCallback;
    protected JSCallback onNextCallback;
    protected JSCallback onErrorCallback;
    protected JSCallback onTimeUpdateCallback;
    protected JSCallback onBufferingUpdateCallback;
    protected JSCallback onDbAmpCallback;
    protected JSCallback onBufferingPlayingCallback;
    protected JSCallback onBufferingPausedCallback;
    protected JSCallback onSeekCompletedCallback;
    protected JSCallback onCanPlayCallback;
    /**
     * The source from the last successful setSrc call. The STATE_PREPARED branch reads its
     * startTime and autoPlay values.
     */
    private AudioBean mPlayingMusic;

    @JSMethod(uiThread = true)
    public void processData(String inputData, JSCallback callback) {
        // The callback fires only when the instance context is an Activity; otherwise JS gets no
        // reply at all. The echoed string is the input with a fixed suffix appended.
        if (this.mWXSDKInstance != null && this.mWXSDKInstance.getContext() instanceof Activity) {
            callback.invoke(inputData + "+(处理完成)");
        }
    }


    @JSMethod(uiThread = true)
    public void showToast(String text) {
        // As in processData, nothing is shown when the context is not an Activity.
        if (this.mWXSDKInstance != null && this.mWXSDKInstance.getContext() instanceof Activity) {
            Toast.makeText(mWXSDKInstance.getContext(), text, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Kept so destroy can unbind the same connection object that bindService registered; a new one
     * is created on each bind.
     */
    private PlayServiceConnection mPlayServiceConnection;
    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("PlayServiceConnection", "onServiceConnected" + name);
            // The binder is cast to PlayService.PlayBinder, so this connection works only with the
            // binder that PlayService returns.
            playService = ((PlayService.PlayBinder) service).getService();
            // The player type must be set before createMediaPlayer, because the service creates
            // its media player according to that type.
            playService.setPlayerType(playerType);
            playService.createMediaPlayer();
            // Listeners are attached only after createMediaPlayer, since getMediaPlayer returns
            // the newly created player that should receive them.
            playService.setOnTimeUpdateEventListener(onTimeUpdateEventListener);
            playService.getMediaPlayer().setOnPlayEventListener(onPlayerEventListener);
            playService.getMediaPlayer().setOnStateChangeListener(onVideoStateListener);
            // This is where initialization really finishes; the init methods return success before
            // binding completes. JS should register onPlayerInit before calling init, or this
            // notice is dropped.
            invokeAndKeepAlive2Web(onInitCallback, true, "服务初始化完成！");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; playService is left set, so calls after an unexpected disconnect still go
            // to the old service object.
            Log.d("PlayServiceConnection", "onServiceDisconnected" + name);
        }
    }

    /**
     * Starts the service first, then binds 1000 ms later. When BaseAppHelper already holds a
     * service, it is bound at once, without a second start.
     */
    private void startCheckService() {
        // BaseAppHelper's service reference is what decides whether to start the service first,
        // not this module's own playService field.
        if (BaseAppHelper.get().getPlayService() == null) {//这里先启动服务,因为在下面有bindService
            startService();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindService();//1秒后绑定服务
                }
            }, 1000);
        } else {
            bindService();
        }
    }

    private void startService() {
        // playerType travels as an Intent extra so the service knows it from its first start,
        // before the binding sets it again.
        Intent intent = new Intent(mWXSDKInstance.getContext(), PlayService.class);
        intent.putExtra("playerType", playerType);
        mWXSDKInstance.getContext().startService(intent);
    }

    private void bindService() {
        Intent intent = new Intent();
        intent.setClass(mWXSDKInstance.getContext(), PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        // BIND_AUTO_CREATE would create the service if needed, so the bind also works in the
        // branch that skipped startService.
        mWXSDKInstance.getContext().bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
    }


    @JSMethod(uiThread = false)
    public Result iniPlayer() {
        try {
            // Same flow as initPlayer, but with the player type fixed at 1; setSrc calls this
            // variant when it finds no service.
            playerType = 1;
            onPlayerEventListener = this;
            onVideoStateListener = this;
            onTimeUpdateEventListener = this;
            // When permission is missing, checkPermission opens the request dialog and this
            // returns a failure at once. JS must call init again after the user grants it.
            if (!checkPermission())
                return new Result(false, "请先存储权限！");
            if (playService == null) {
                // Binding is asynchronous, so success is returned before playService exists.
                // Control calls keep failing until onServiceConnected runs.
                startCheckService();
            } else {
                // When already bound, a new media player is created and every listener is cleared
                // before being set again. The clear-then-set order stops the same listener from
                // being registered twice on repeated init calls.
                playService.setPlayerType(playerType);
                playService.createMediaPlayer();
                playService.clearOnTimeUpdateEventListener();
                playService.setOnTimeUpdateEventListener(onTimeUpdateEventListener);
                playService.setPlayerType(playerType);
                playService.getMediaPlayer().clearOnPlayEventListener();
                playService.getMediaPlayer().setOnPlayEventListener(onPlayerEventListener);
                playService.getMediaPlayer().clearOnStateChangeListeners();
                playService.getMediaPlayer().setOnStateChangeListener(onVideoStateListener);
            }

            // Any Throwable, including an unchecked one from the service, becomes a failure Result
            // carrying its message rather than reaching the JS bridge.
            return new Result(true, "初始化成功");
        } catch (Throwable e) {
            return new Result(false, e.getMessage());
        }
    }

    @JSMethod(uiThread = false)
    public Result initPlayer(int playerType) {
        try {
            // The argument is stored in the field before anything else, so a following bind or
            // startService uses this type.
            this.playerType = playerType;
            onPlayerEventListener = this;
            onVideoStateListener = this;
            onTimeUpdateEventListener = this;
            if (!checkPermission())
                return new Result(false, "请先存储权限！");
            if (playService == null) {
                startCheckService();
            } else {
                // This branch repeats the rewiring done by iniPlayer, with the caller's type in
                // place of 1.
                playService.setPlayerType(playerType);
                playService.createMediaPlayer();
                playService.clearOnTimeUpdateEventListener();
                playService.setOnTimeUpdateEventListener(onTimeUpdateEventListener);
                playService.setPlayerType(playerType);
                playService.getMediaPlayer().clearOnPlayEventListener();
                playService.getMediaPlayer().setOnPlayEventListener(onPlayerEventListener);
                playService.getMediaPlayer().clearOnStateChangeListeners();
                playService.getMediaPlayer().setOnStateChangeListener(onVideoStateListener);
            }
            return new Result(true, "初始化成功");
        } catch (Throwable e) {
            return new Result(false, e.getMessage());
        }
    }

    @JSMethod(uiThread = false)
    public Result getDuration() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // Duration is reported only while playing; paused or prepared players get a failure.
        // Integer division truncates, for example 215900 becomes 215.
        if (playService.isPlaying()) {
            return new Result(true, "获取全部时长成功", playService.getDuration() / 1000);
        } else {
            return new Result(false, "未在播放，无法获取时长信息！");
        }
    }

    @JSMethod(uiThread = false)
    public Result getPosition() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // Not gated on state, unlike getDuration; the value is truncated to whole seconds.
        return new Result(true, "获取当前时长成功", playService.getCurrentPosition() / 1000);
    }

    @JSMethod(uiThread = false)
    public Result play() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // A paused or freshly prepared player is started. An already playing one is reported as
        // success without calling start. Any other state, such as preparing or idle, is refused.
        if (playService.isPausing() || playService.isPrepared()) {
            playService.start();
            return new Result(true, "播放成功！");
        } else if (playService.isPlaying()) {
            return new Result(true, "正在播放中！");
        } else {
            return new Result(false, "播放器未就绪！");
        }

    }

    @JSMethod(uiThread = false)
    public Result pause() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // Pausing is allowed only from the playing state, so pausing twice returns a failure the
        // second time.
        if (playService.isPlaying()) {
            playService.pause();
            return new Result(true, "暂停播放成功！");
        } else {
            return new Result(false, "未在播放状态！");
        }
    }


    @JSMethod(uiThread = false)
    public Result stop() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // Stopping from prepared, preparing or idle is refused with a failure Result.
        if (playService.isPlaying() || playService.isPausing()) { //只在播放或者暂停时停止
            playService.stop();
            return new Result(true, "停止播放成功！");
        } else {
            return new Result(false, "未在播放状态！");
        }
    }

    @JSMethod(uiThread = false)
    public Result setSrc(JSONObject options) {
        // A null or empty options object is refused before the service is touched.
        if (options == null || options.isEmpty())
            return new Result(false, "请输入options参数");
        if (playService == null) {
            // With no service bound this starts initialization as a side effect but still returns
            // failure, so JS must call setSrc again after the init callback.
            iniPlayer();
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // reset runs before the fields are validated, so a call rejected below for a missing field
        // still leaves the player reset. mPlayingMusic keeps its previous value in that case.
        playService.reset();
        percent = -1;
        //解析
        String id = options.getString("id");
        // id, url, title, artist and album are required in that order, and the first empty one is
        // named in the failure message.
        if (TextUtils.isEmpty(id)) return new Result(false, "id不能为空");
        String path = options.getString("url");
        if (TextUtils.isEmpty(path)) return new Result(false, "url不能为空");
        String title = options.getString("title");
        if (TextUtils.isEmpty(title)) return new Result(false, "title不能为空");
        String artist = options.getString("artist");
        if (TextUtils.isEmpty(artist)) return new Result(false, "artist不能为空");
        String album = options.getString("album");
        if (TextUtils.isEmpty(album)) return new Result(false, "album不能为空");
        // img, duration, autoPlay and startTime are optional; fastjson's getXxxValue getters give
        // 0 or false for a missing key. startTime is in seconds, as the STATE_PREPARED branch
        // multiplies it by 1000 before seeking.
        String coverPath = options.getString("img");
        long duration = options.getLongValue("duration");
        boolean autoPlay = options.getBooleanValue("autoPlay");
        int startTime = options.getIntValue("startTime");
        AudioBean audioBean = new AudioBean();
        audioBean.setId(id);
        audioBean.setPath(path);
        audioBean.setDuration(duration);
        audioBean.setArtist(artist);
        audioBean.setAlbum(album);
        audioBean.setTitle(title);
        audioBean.setCoverPath(coverPath);
        audioBean.setAutoPlay(autoPlay);
        audioBean.setStartTime(startTime);
        // mPlayingMusic must be set before startPrepare, because the prepared-state handler reads
        // it to decide whether to seek or autoplay.
        mPlayingMusic = audioBean;
        playService.setSrc(audioBean);
        playService.startPrepare();
        return new Result(true, "设置播放源成功！");
    }

    @JSMethod(uiThread = false)
    public Result setSrcList(JSONObject options) {
        if (options == null || options.isEmpty())
            return new Result(false, "请输入options参数");
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        JSONArray list = options.getJSONArray("list");
        // A missing or empty list fails before any entry is parsed.
        if (list == null || list.isEmpty()) {
            return new Result(false, "list为空！");
        }
        List<AudioBean> audioBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject audio = list.getJSONObject(i);
            String id = audio.getString("id");
            // Entries missing any required field are skipped silently instead of failing the whole
            // call. For example, three entries with one lacking a title produce a list of two.
            if (TextUtils.isEmpty(id)) continue;
            String path = audio.getString("url");
            if (TextUtils.isEmpty(path)) continue;
            String title = audio.getString("title");
            if (TextUtils.isEmpty(title)) continue;
            String artist = audio.getString("artist");
            if (TextUtils.isEmpty(artist)) continue;
            String album = audio.getString("album");
            if (TextUtils.isEmpty(album)) continue;
            long duration = audio.getLongValue("duration");
            // List entries carry only the required fields and duration; img, autoPlay and
            // startTime are not read here.
            AudioBean audioBean = new AudioBean();
            audioBean.setId(id);
            audioBean.setPath(path);
            audioBean.setDuration(duration);
            audioBean.setArtist(artist);
            audioBean.setAlbum(album);
            audioBean.setTitle(title);
            audioBeanList.add(audioBean);
        }
        if (audioBeanList.isEmpty()) {
            return new Result(false, "有效数据为空，设置列表失败！");
        }
        // The returned data is the count of valid entries, not the size of the input list.
        if (BaseAppHelper.get().setMusicList(audioBeanList)) {
            return new Result(true, "设置播放源成功！", audioBeanList.size());
        } else {
            return new Result(false, "设置播放源失败！");
        }
    }

    @JSMethod(uiThread = false)
    public Result addSrc(JSONObject options) {
        if (options == null || options.isEmpty())
            return new Result(false, "请输入options参数");
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        //解析
        String id = options.getString("id");
        if (TextUtils.isEmpty(id)) return new Result(false, "id不能为空");
        String path = options.getString("url");
        if (TextUtils.isEmpty(path)) return new Result(false, "url不能为空");
        String title = options.getString("title");
        if (TextUtils.isEmpty(title)) return new Result(false, "title不能为空");
        String artist = options.getString("artist");
        if (TextUtils.isEmpty(artist)) return new Result(false, "artist不能为空");
        String album = options.getString("album");
        if (TextUtils.isEmpty(album)) return new Result(false, "album不能为空");
        long duration = options.getLongValue("duration");
        AudioBean audioBean = new AudioBean();
        audioBean.setId(id);
        audioBean.setPath(path);
        audioBean.setDuration(duration);
        audioBean.setArtist(artist);
        audioBean.setAlbum(album);
        audioBean.setTitle(title);
        // Appends straight to the list that BaseAppHelper returns, without checking for a
        // duplicate id and without reading img.
        BaseAppHelper.get().getMusicList().add(audioBean);
        return new Result(true, "添加播放源成功！");
    }

    @JSMethod(uiThread = false)
    public Result getSrc() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // Reads the path from the service's current music rather than from mPlayingMusic, so it
        // reflects the service's own notion of what is playing.
        String path = playService.getPlayingMusic().getPath();
        if (TextUtils.isEmpty(path)) return new Result(false, "未设置播放源！");
        return new Result(true, "获取播放源成功！", path);
    }

    @JSMethod(uiThread = false)
    public Result seek(JSONObject options) throws InterruptedException {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // The target is read as an int of seconds. When it reaches or passes the end, it is pulled
        // back to five seconds before the end. For a 200000 ms track with seek 250, durationSec is
        // 200 and the target becomes 195, so seekTo gets 195000.
        long targetSec = options.getIntValue("seek");
        long durationSec = playService.getDuration() / 1000;
        if (targetSec >= durationSec) {
            targetSec = durationSec - 5;
        }
        // For a track shorter than five seconds the pulled-back target is negative, for example
        // 3000 ms with seek 10 gives -2, and the call is refused.
        if (targetSec >= 0 && targetSec < playService.getDuration()) {
            // Playback is paused before seeking; the STATE_SEEK_COMPLETED handler restarts it when
            // the seek finishes.
            playService.pause();
            playService.seekTo(targetSec * 1000);
            return new Result(true, "调整播放位置成功");
        } else {
            return new Result(false, "跳转位置不合法");
        }

    }

    @JSMethod(uiThread = false)
    public Result speed(JSONObject options) {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        if (options == null) return new Result(false, "无有效参数speed，请检查参数");
        // The speed is clamped to 0.25..4 and 0 or a missing speed is rejected: 5 becomes 4, while
        // 0.1 and any negative value become 0.25. Setting the speed also starts playback.
        float speed = options.getFloatValue("speed");
        if (speed == 0) return new Result(false, "无有效参数speed，请检查参数");
        if (speed > 4) speed = 4;
        if (speed < 0.25) speed = 0.25f;
        playService.setSpeed(speed);
        playService.start();
        return new Result(true, "调整播放位置成功", speed);
    }

    @JSMethod(uiThread = false)
    public Result isNotifyEnabled() {
        // Only reports the platform notification setting; it needs no bound service.
        boolean enabled = NotificationUtils.isNotificationEnabled(mWXSDKInstance.getContext());
        return new Result(enabled, enabled ? "已开启" : "未开启");
    }

    @JSMethod(uiThread = false)
    public Result goNotifySetting() {
        // Opens the notification settings screen and returns success immediately, before the user
        // has changed anything.
        NotificationUtils.goNotifySetting(mWXSDKInstance.getContext());
        return new Result(true, "设置完成！");
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    ////////////////////////////////////////////////////////////////////回调js
    //------------------------------------------------------------------------------------------------------------------------------------

    @JSMethod(uiThread = false)
    public void onPlayerInit(JSCallback callBack) {
        // Each registration overwrites the previous callback of its kind; only the latest one
        // receives events.
        this.onInitCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onPlaybackBufferEmpty(JSCallback callBack) {
        // Registered under the buffer-empty name, this callback fires on STATE_BUFFERING_PLAYING.
        this.onBufferingPlayingCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onPlaybackLikelyToKeepUp(JSCallback callBack) {
        // Fires on STATE_BUFFERING_PAUSED.
        this.onBufferingPausedCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onSeekComplete(JSCallback callBack) {
        // Fires after a seek finishes, once playback has been restarted.
        this.onSeekCompletedCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onPreparing(JSCallback callBack) {
        // Fires on STATE_PREPARING, which follows startPrepare.
        this.onPreparingCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onCanPlay(JSCallback callBack) {
        // Stored as onPreparedCallback; it receives the STATE_PREPARED payload containing currSecs
        // and totalSecs.
        this.onPreparedCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onPlay(JSCallback callBack) {
        // Fires both from the STATE_PLAYING handler and from onPlayerStart, so JS may get two play
        // notices for one start.
        this.onPlayCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onPause(JSCallback callBack) {
        // Likewise reached from STATE_PAUSED and from onPlayerPause.
        this.onPauseCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onStop(JSCallback callBack) {
        // Reached only from onPlayerStop.
        this.onStopCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onEnded(JSCallback callBack) {
        // Fires from STATE_COMPLETED and from onPlayerEnded.
        this.onEndedCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onTimeUpdate(JSCallback callBack) {
        // Receives whole-second currSecs and totalSecs whenever the raw position changes.
        this.onTimeUpdateCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onPrev(JSCallback callBack) {
        // onPrev and onNext forward only a message, not the playing index.
        this.onPrevCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onNext(JSCallback callBack) {
        this.onNextCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onError(JSCallback callBack) {
        // Receives player errors and state errors carrying code and msg, and also the
        // permission-denied notice.
        this.onErrorCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onBufferingUpdate(JSCallback callBack) {
        // Its data is the buffered amount in seconds, not the percentage.
        this.onBufferingUpdateCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public void onDbAmp(JSCallback callBack) {
        // This callback is stored, but no event handler here invokes it.
        this.onDbAmpCallback = callBack;
    }

    @JSMethod(uiThread = false)
    public Result isPlaying() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // The service state is queried twice, once for the flag and once for the message, so the
        // two can differ if the state changes between the calls.
        return new Result(playService.isPlaying(), playService.isPlaying() ? "正在播放！" : "未播放");
    }

    @JSMethod(uiThread = false)
    public Result isPausing() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        return new Result(playService.isPausing(), playService.isPausing() ? "已暂停！" : "未暂停");
    }

    @JSMethod(uiThread = false)
    public Result isPreparing() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        return new Result(playService.isPreparing(), playService.isPreparing() ? "准备中！" : "未准备");
    }

    @JSMethod(uiThread = false)
    public Result isPrepared() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        return new Result(playService.isPrepared(), playService.isPrepared() ? "准备就绪！" : "未准备就绪");
    }

    @JSMethod(uiThread = false)
    public Result isIdle() {
        if (playService == null) {
            return new Result(false, "请先使用initPlayer完成初始化！");
        }
        // Idle is read from the service's isDefault state.
        return new Result(playService.isDefault(), playService.isDefault() ? "已初始化！" : "未初始化");
    }


    @Override
    public void destroy() {
        if (playService != null) {
            // Listeners are removed before the reference is dropped, so the player stops calling
            // back into this module.
            playService.getMediaPlayer().clearOnPlayEventListener();
            playService.getMediaPlayer().clearOnStateChangeListeners();
            playService = null;
        }
        if (mPlayServiceConnection != null) {
            // Unbinding happens only if this module bound the service; the connection is then
            // cleared so a second destroy does not unbind again.
            mWXSDKInstance.getContext().unbindService(mPlayServiceConnection);
            mPlayServiceConnection = null;
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    ////////////////////////////////////////////////////////////////////回调js
    //------------------------------------------------------------------------------------------------------------------------------------

    protected void invoke2Web(JSCallback callBack, boolean success, String msg) {
        // A one-shot invoke; Weex releases the callback afterwards, so these variants suit single
        // replies. A null callback means JS never registered one, and the event is dropped.
        if (callBack != null) {
            callBack.invoke(new Result(success, msg));
        }
    }

    protected void invoke2Web(JSCallback callBack, boolean success, String msg, Object data) {
        if (callBack != null) {
            callBack.invoke(new Result(success, msg, data));
        }
    }

    protected void invokeAndKeepAlive2Web(JSCallback callBack, boolean success, String msg) {
        if (callBack != null) {
            // invokeAndKeepAlive keeps the JS callback usable, which every event handler here
            // relies on to report repeatedly through one registration.
            callBack.invokeAndKeepAlive(new Result(success, msg));
        }
    }

    protected void invokeAndKeepAlive2Web(JSCallback callBack, boolean success, String msg, Object data) {
        if (callBack != null) {
            callBack.invokeAndKeepAlive(new Result(success, msg, data));
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------------
    ////////////////////////////////////////////////////////////////////内部处理
    //------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 动态申请权限  返回值: true-有此权限  false-没有此权限
     */
    protected boolean checkPermission() {
        // Returns true at once when already granted. Otherwise it starts an asynchronous request
        // and returns false, without waiting for the answer.
        if (EasyPermissions.hasPermissions(this.mWXSDKInstance.getContext(), permissions)) {// 已经有权限
            voicePermission = true;
            return true;
        } else {// 没有权限，现在去申请
            voicePermission = false;
            /**
             *@param host Activity 或 Fragment
             *@param rationale  权限弹窗上的提示语。
             *@param requestCode 请求权限的唯一标识码
             *@param perms 一系列权限
             */
            EasyPermissions.requestPermissions((Activity) this.mWXSDKInstance.getContext(), "请求必要的权限,拒绝权限可能会无法使用app", 1234, permissions);
        }
        return false;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Checks again on every resume, so a still-missing permission brings the request dialog
        // back each time the Activity returns.
        checkPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework result is forwarded to EasyPermissions, which then calls
        // onPermissionsGranted or onPermissionsDenied on this module.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);//将结果转发到EasyPermissions
    }


    /**
     * 当权限被成功申请的时候执行回调
     *
     * @param requestCode 权限请求的识别码
     * @param perms       申请的权限的名字
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the request code used by checkPermission is handled; other codes are ignored.
        if (requestCode == 1234) {
            voicePermission = true;
        }
    }

    /**
     * 当权限申请失败的时候执行的回调
     *
     * @param requestCode 请求码
     * @param perms       失败的权限的名字
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1234) {
            // The denial is reported through the JS error callback, so JS can tell the user why
            // init keeps failing.
            invokeAndKeepAlive2Web(onErrorCallback, false, "录音权限未同意，将无法得到频谱！");
            voicePermission = false;
        }
    }


    //------------------------------------------------------------------------------------------------------------------------------------
    ////////////////////////////////////////////////////////////////////播放监听
    //------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onChange(AudioBean music) {
        invokeAndKeepAlive2Web(onCanPlayCallback, true, "歌曲切换");
    }

    @Override
    public void onTimer(long remain) {
    }

    @Override
    public void onPrepared() {
        // Resetting the stored position makes the first time update after preparation get through
        // the change check in onTimeUpdate.
        currentSec = 0;
        invokeAndKeepAlive2Web(onCanPlayCallback, true, "STATE_PREPARED");
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Created for every state but filled only by the error branches, which send it as code and
        // msg.
        JSONObject status = new JSONObject();
        switch (playState) {
            case AbstractVideoPlayer.STATE_IDLE:
                Log.d("播放状态=>", "==============================播放未开始，初始化==============================");
                break;
            case AbstractVideoPlayer.STATE_PREPARING:
                Log.d("播放状态=>", "==============================播放准备中==============================");
                invokeAndKeepAlive2Web(onPreparingCallback, true, "onPreparing");
                break;
            case AbstractVideoPlayer.STATE_PREPARED:
                Log.d("播放状态=>", "==============================播放准备就绪==============================");
                // mPlayingMusic is set only by setSrc, so this state must not arrive before a
                // source has been set here. A positive startTime wins over autoPlay, and because
                // the seek-complete case restarts playback, a source with startTime > 0 ends up
                // playing even when autoPlay is false.
                if (mPlayingMusic.getStartTime() > 0) {
                    // The target is in milliseconds, so a startTime of 30 seeks to 30000.
                    playService.seekTo(mPlayingMusic.getStartTime() * 1000L);
                } else if (mPlayingMusic.isAutoPlay()) {
                    playService.start();
                }
                JSONObject canPlayStatus = new JSONObject();
                // currSecs reports the requested startTime instead of the live position, since the
                // seek may not have finished yet.
                canPlayStatus.put("currSecs", Long.valueOf(mPlayingMusic.getStartTime()));
                canPlayStatus.put("totalSecs", playService.getDuration() / 1000);

                invokeAndKeepAlive2Web(onPreparedCallback, true, "准备就绪", canPlayStatus);
                break;
            case AbstractVideoPlayer.STATE_PLAYING:
                Log.d("播放状态=>", "==============================正在播放==============================");
                invokeAndKeepAlive2Web(onPlayCallback, true, "开始播放");
                break;
            case AbstractVideoPlayer.STATE_PAUSED:
                Log.d("播放状态=>", "==============================暂停播放==============================");
                invokeAndKeepAlive2Web(onPauseCallback, true, "暂停播放");
                break;
            case AbstractVideoPlayer.STATE_BUFFERING_PLAYING:
                // On buffering, playback is started if the player reports it is prepared, so a
                // source that buffers right after preparation begins playing.
                if(playService.isPrepared()){
                    playService.start();
                }
                Log.d("播放状态=>", "==============================正在缓冲==============================");
                invokeAndKeepAlive2Web(onBufferingPlayingCallback, true, "缓冲中");
                break;
            case AbstractVideoPlayer.STATE_BUFFERING_PAUSED:
                Log.d("播放状态=>", "==============================暂停缓冲==============================");
                invokeAndKeepAlive2Web(onBufferingPausedCallback, true, "缓冲完成");
                break;
            case AbstractVideoPlayer.STATE_COMPLETED:
                Log.d("播放状态=>", "==============================播放完成==============================");
                // JS is told the track ended before the service is paused, which keeps the player
                // in a paused state rather than completed.
                invokeAndKeepAlive2Web(onEndedCallback, true, "播放完成");
                playService.pause();
                break;
            case AbstractVideoPlayer.STATE_ERROR:
                Log.d("播放状态=>", "==============================播放错误==============================");
                // Goes through this module's pause method, which pauses only while playing, so the
                // returned Result is ignored here.
                if (playService.isPlaying()) {
                    this.pause();
                }
                // The code sent to JS is the player state constant itself, not an error code from
                // the player.
                status.put("code", playState);
                status.put("msg", "播放错误");
                invokeAndKeepAlive2Web(onErrorCallback, false, "播放错误", status);
                break;
            case AbstractVideoPlayer.STATE_NETWORK_ERROR:
                Log.d("播放状态=>", "==============================播放错误，网络异常==============================");
                status.put("code", playState);
                status.put("msg", "播放错误，网络异常");
                invokeAndKeepAlive2Web(onErrorCallback, false, "播放错误，网络异常", status);
                break;
            case AbstractVideoPlayer.STATE_PARSE_ERROR:
                Log.d("播放状态=>", "==============================解析异常==============================");
                status.put("code", playState);
                status.put("msg", "解析异常");
                invokeAndKeepAlive2Web(onErrorCallback, false, "解析异常", status);
                break;
            case AbstractVideoPlayer.STATE_URL_NULL:
                Log.d("播放状态=>", "==============================链接为空==============================");
                status.put("code", playState);
                status.put("msg", "链接为空");
                invokeAndKeepAlive2Web(onErrorCallback, false, "链接为空", status);
                break;
            // This state only logs and sends nothing to JS.
            case 8:
                Log.d("播放状态=>", "==============================开始播放中止==============================");
                break;
            case AbstractVideoPlayer.STATE_SEEK_COMPLETED:
                Log.d("播放状态=>", "==============================快进完成==============================");
                // Playback is always restarted after a seek, even when it was paused before the
                // seek call.
                playService.start();
                invokeAndKeepAlive2Web(onSeekCompletedCallback, true, "跳转到制定位置完成");
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayerStart() {
        // Called only for its log line of the current player kernel; the returned name is not
        // used.
        getPlayerType();
        invokeAndKeepAlive2Web(onPlayCallback, true, "onPlay");
    }


    @Override
    public void onPlayerPause() {
        invokeAndKeepAlive2Web(onPauseCallback, true, "onPause");
    }

    @Override
    public void onPlayerStop() {
        invokeAndKeepAlive2Web(onStopCallback, true, "onStop");
    }

    @Override
    public void onPlayerEnded() {
        invokeAndKeepAlive2Web(onEndedCallback, true, "onEnded");
    }

    @Override
    public void onTimeUpdate(long position, long duration) {
        // Updates are sent only when the raw position changes, and both values go out as whole
        // seconds. With position 12345 and duration 200000, JS gets currSecs 12 and totalSecs 200.
        if (currentSec != position) {
            long total = duration / 1000;
            long curr = position / 1000;
            // The logged speed is getTcpSpeed divided by 1000, read from the service's current
            // media player.
            Log.d("onUpdateProgress", new Date() + "总时长:" + total + ",当前的播放进度：" + curr + "，缓冲速度：" + playService.getMediaPlayer().getTcpSpeed() / 1000);
            JSONObject status = new JSONObject();
            status.put("currSecs", curr);
            status.put("totalSecs", total);
            currentSec = position;
            invokeAndKeepAlive2Web(onTimeUpdateCallback, true, "onTimeUpdate", status);
        }
    }

    @Override
    public void onPrev(int playingIndex) {
        invokeAndKeepAlive2Web(onPrevCallback, true, "onPrev");
    }

    @Override
    public void onNext(int playingIndex) {
        invokeAndKeepAlive2Web(onNextCallback, true, "onNext");
    }

    @Override
    public void onError(int code, String message) {
        // Pauses first if playing, then forwards the code and message given by the player.
        if (playService.isPlaying()) {
            this.pause();
        }
        JSONObject status = new JSONObject();
        status.put("code", code);
        status.put("msg", message);
        invokeAndKeepAlive2Web(onErrorCallback, false, "播放异常", status);
    }

    @Override
    public void onBufferingUpdate(int bufferProgress) {
        // Only changed percentages are forwarded. The payload is percent times 0.01 times duration
        // times 0.001, truncated to an int: 40 percent of a 200000 ms track gives 80.
        if (percent != bufferProgress) {
            percent = bufferProgress;
            Log.d("缓冲进度：", new Date() + "当前缓冲进度：====================================" + bufferProgress);
            invokeAndKeepAlive2Web(onBufferingUpdateCallback, true, "onBufferingUpdate", (int) (bufferProgress * 0.01 * playService.getDuration() * 0.001));

        }
    }
    public String getPlayerType(){
        // The kernel name comes from PlayerUtils' current factory, checked against the three known
        // factory classes; anything else is reported as unknown.
        Object playerFactory = PlayerUtils.getCurrentPlayerFactory();
        if (playerFactory instanceof IjkPlayerFactory) {
            Log.d("视频内核：", " ====================================(IjkPlayer)====================================");
            return "IjkPlayer";
        } else if (playerFactory instanceof MediaPlayerFactory) {
            Log.d("视频内核：", " ====================================(MediaPlayer)====================================");
            return "MediaPlayer";
        } else if (playerFactory instanceof ExoPlayerFactory) {
            Log.d("视频内核：", " ====================================(ExoPlayer)====================================");
            return  "ExoPlayer";
        } else {
            Log.d("视频内核：", " ====================================(unknown)====================================");
            return "unknown";
        }
    }
}
