/*
 * Exercises the music module end to end by feeding text commands to MusicModuleExample and
 * asserting on the text it has printed. Direct calls on host.module and Robolectric shadows check
 * toasts, permission requests, started activities and MediaPlayer media. Most tests first call
 * init, which grants permission and starts a kernel by number: 1 gives IjkPlayer, 3 gives
 * ExoPlayer, and 2 is the MediaPlayer default. They then set a source and let simulated time pass
 * with "wait". Printed output builds up over a whole test, so contains checks see everything since
 * the start unless printed is cleared.
 */
package com.pelrevex.plugin.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.pelrevex.plugin.kernel.inter.AbstractVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The module's jobs, with the MediaPlayer kernel unless named, driven through the example's host.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicModuleTest {
    /**
     * The closing brace is left off so that tests can append fields such as startTime or autoPlay
     * before adding "}" themselves.
     */
    static final String SONG = "setSrc {\"id\":\"1\",\"url\":\"song.mp3\",\"title\":\"t\",\"artist\":\"a\",\"album\":\"b\"";
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own host, and
     * tearDown closes it.
     */
    final MusicModuleExample host = new MusicModuleExample();

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Returns the whole printed buffer, not just what these calls printed, so later assertions
     * also match earlier output unless printed was reset with setLength(0).
     */
    String run(String... calls) throws Exception {
        for (String call : calls) host.call(call);
        return host.printed.toString();
    }

    /** Permission granted, the player of that type initialised, a 200 s song known. */
    String init(int type) throws Exception {
        // The first initPlayer runs before "grant" and is refused, as the permission test shows;
        // the second runs with permission. "media song.mp3 200000" registers the 200 s song before
        // any source is set.
        return run("media song.mp3 200000", "onPlayerInit", "initPlayer " + type, "grant", "initPlayer " + type, "wait 1100");
    }

    @Test
    public void processDataAnswersAndShowToastShows() throws Exception {
        assertTrue(run("processData \"hi\"").contains("processData \"hi+(处理完成)\""));
        run("showToast \"hello\"");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initFiresOnPlayerInitAndSecondInitMovesTheListeners() throws Exception {
        // An "onX" command is always sent before the action whose event the test expects, and the
        // event is then printed as "onX {...}".
        assertTrue(init(2).contains("onPlayerInit {\"msg\":\"服务初始化完成！\",\"success\":true}"));
        run("initPlayer 1", "onPreparing");
        assertEquals("IjkPlayer", host.module.getPlayerType());
        String printed = run(SONG + "}", "wait 100");
        // split on the event text gives one more piece than there are matches, so one onPreparing
        // line gives 2 - 1 = 1. This shows that the listeners moved to the IjkPlayer kernel and
        // were not also left on the old one.
        assertEquals(1, printed.split("onPreparing \\{").length - 1);
    }

    @Test
    public void withoutPermissionInitFailsAndADenialReachesOnError() throws Exception {
        // Without "grant", initPlayer fails with the storage-permission message instead of
        // starting a kernel.
        assertTrue(run("onError", "initPlayer 2").contains("{\"msg\":\"请先存储权限！\",\"success\":false}"));
        Object request = shadowOf(host.activity).getLastRequestedPermission();
        assertTrue(run("deny").contains("onError {\"msg\":\"录音权限未同意，将无法得到频谱！\",\"success\":false}"));
        run("onActivityResume");
        // assertNotSame compares identity, so a new request object after resume passes even if it
        // asks for the same permissions.
        assertNotSame(request, shadowOf(host.activity).getLastRequestedPermission());
    }

    @Test
    public void setSrcNamesAMissingFieldAndSeeksToStartTime() throws Exception {
        init(2);
        assertTrue(run("setSrc {\"id\":\"1\",\"url\":\"song.mp3\"}").contains("{\"msg\":\"title不能为空\",\"success\":false}"));
        // Song length is 200000 ms, which gives totalSecs 200, and startTime 30 is expected back
        // as currSecs 30.
        String printed = run("onPreparing", "onCanPlay", SONG + ",\"startTime\":30}", "wait 1000");
        assertTrue(printed.contains("onPreparing {"));
        assertTrue(printed.contains("onCanPlay {\"data\":{\"totalSecs\":200,\"currSecs\":30}"));
        // Playback is running here even though autoPlay was not given.
        assertTrue(host.module.isPlaying().isSuccess());
        assertTrue(host.service.get().getCurrentPosition() >= 30000);
    }

    @Test
    public void playPauseAndStopFollowTheirRules() throws Exception {
        init(2);
        // The order matters: pause before any play is refused, a second play is refused while
        // playing, and play after stop reports the player as not ready.
        run("onPlay", "onPause", "onStop", SONG + "}", "wait 100");
        assertEquals("未在播放状态！", host.module.pause().getMsg());
        assertEquals("播放成功！", host.module.play().getMsg());
        assertEquals("正在播放中！", host.module.play().getMsg());
        assertEquals("暂停播放成功！", host.module.pause().getMsg());
        assertEquals("停止播放成功！", host.module.stop().getMsg());
        assertEquals("播放器未就绪！", host.module.play().getMsg());
        String printed = host.printed.toString();
        assertTrue(printed.contains("onPlay {\"msg\":\"onPlay\"") && printed.contains("onPause {\"msg\":\"onPause\"")
                && printed.contains("onStop {\"msg\":\"onStop\""));
    }

    @Test
    public void seekClampsAndResumesAndSpeedClamps() throws Exception {
        init(2);
        run("onSeekComplete", SONG + ",\"autoPlay\":true}", "wait 100");
        // A seek to 250 s on a 200 s song lands at 195 s, which is 5 s before the end, and
        // playback resumes afterwards.
        assertTrue(run("seek {\"seek\":250}", "wait 100").contains("onSeekComplete {"));
        assertTrue(host.module.isPlaying().isSuccess());
        assertEquals(195, host.service.get().getCurrentPosition() / 1000);
        // The speed is clamped into 0.25 to 4.0, so 5 becomes 4.0 and 0.1 becomes 0.25. A speed of
        // 0 is refused just like a missing speed.
        assertTrue(run("speed {\"speed\":5}").contains("{\"data\":4.0,"));
        assertTrue(run("speed {\"speed\":0.1}").contains("{\"data\":0.25,"));
        assertTrue(run("speed {\"speed\":0}").contains("speed -> {\"msg\":\"无有效参数speed，请检查参数\",\"success\":false}"));
        assertEquals("无有效参数speed，请检查参数", host.module.speed(new JSONObject()).getMsg());
    }

    @Test
    public void gettersAndStateQueries() throws Exception {
        init(2);
        assertEquals("未设置播放源！", host.module.getSrc().getMsg());
        assertTrue(host.module.isIdle().isSuccess());
        run(SONG + "}");
        assertTrue(host.module.isPreparing().isSuccess());
        run("wait 100");
        assertTrue(host.module.isPrepared().isSuccess());
        // The duration is refused while the player is only prepared; it answers 200 only after
        // play has started.
        assertEquals(false, host.module.getDuration().isSuccess());
        run("play", "wait 2000", "pause");
        assertTrue(host.module.isPausing().isSuccess());
        // Position is in whole seconds: 2000 ms of play gives 2.
        assertEquals(2L, host.module.getPosition().getData());
        assertEquals("song.mp3", host.module.getSrc().getData());
        run("play");
        assertEquals(200L, host.module.getDuration().getData());
    }

    @Test
    public void eventsWhilePlaying() throws Exception {
        // A 3000 ms media with buffering starting at 1000 ms and ending at 1500 ms is registered
        // under short.mp3. "wait 4000" then runs past its end, so time updates, both buffering
        // events and onEnded all appear.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        info.scheduleInfoAtOffset(1000, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        info.scheduleInfoAtOffset(1500, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("short.mp3"), info);
        init(2);
        String printed = run("onTimeUpdate", "onPlaybackBufferEmpty", "onPlaybackLikelyToKeepUp",
                "onEnded", "onError", SONG.replace("song", "short") + ",\"autoPlay\":true}", "wait 4000");
        assertTrue(printed.contains("onTimeUpdate {\"data\":{\"totalSecs\":3,\"currSecs\":2}"));
        assertTrue(printed.contains("onPlaybackBufferEmpty {") && printed.contains("onPlaybackLikelyToKeepUp {"));
        assertTrue(printed.contains("onEnded {"));
        // After onEnded the module reports the pausing state rather than idle.
        assertTrue(host.module.isPausing().isSuccess());
        // No media is registered for missing.mp3, so setting it as the source ends in onError.
        assertTrue(run(SONG.replace("song", "missing") + "}").contains("onError {\"data\":{\"msg\":"));
    }

    @Test
    public void bufferingInThePreparedStateKeepsItAndStartsPlayback() throws Exception {
        init(2);
        run(SONG + "}", "wait 100");
        // The kernel's state is forced to buffering-while-playing while the module is prepared,
        // and the module must count that as playing.
        host.service.get().getMediaPlayer().setPlayState(AbstractVideoPlayer.STATE_BUFFERING_PLAYING);
        assertTrue(host.module.isPlaying().isSuccess());
    }

    @Test
    public void anInputOutputErrorIsReportedAsANetworkError() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // At 500 ms an error arrives with what MEDIA_ERROR_UNKNOWN and extra MEDIA_ERROR_IO, which
        // the module reports as code -2.
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("broken.mp3"), info);
        init(2);
        String printed = run("onError", SONG.replace("song", "broken") + ",\"autoPlay\":true}", "wait 1000");
        assertTrue(printed.contains("onError {\"data\":{\"msg\":\"播放错误，网络异常\",\"code\":-2}"));
    }

    @Test
    public void notificationStateAndSettings() throws Exception {
        assertTrue(host.module.isNotifyEnabled().isSuccess());
        host.module.goNotifySetting();
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(host.app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void aReopenedPageBindsToTheRunningService() throws Exception {
        init(2);
        host.printed.setLength(0);
        assertTrue(run("page", "onPlayerInit", "initPlayer 2", "wait 100").contains("onPlayerInit {"));
        // Exactly one ServiceConnection was unbound when the page was reopened. The new page then
        // sets a source at once, with no new grant.
        assertEquals(1, shadowOf(host.app).getUnboundServiceConnections().size());
        assertTrue(run(SONG + "}").contains("setSrc -> {\"msg\":\"设置播放源成功！\""));
    }

    @Test
    public void theExoPlayerKernelPlaysAWavToItsEndAndReportsAMissingFile() throws Exception {
        init(3);
        assertEquals("ExoPlayer", host.module.getPlayerType());
        String printed = run("onCanPlay", "onBufferingUpdate", "onEnded", "onError",
                SONG.replace("song.mp3", "examples/tone.wav") + ",\"autoPlay\":true}", "wait 1500");
        // tone.wav is a real file decoded by ExoPlayer, so its length of 3 s comes from the file
        // itself.
        assertTrue(printed.contains("onCanPlay {\"data\":{\"totalSecs\":3,\"currSecs\":0}"));
        assertTrue(printed.contains("onBufferingUpdate {"));
        assertTrue(printed.contains("onEnded {"));
        host.printed.setLength(0);
        // play after the end runs the file again, and it ends again within the next 100 ms of
        // simulated time.
        assertTrue(run("play", "wait 100").contains("onEnded {"));
        // A missing file gives code -2 on ExoPlayer too, the same code as the MediaPlayer I/O
        // error.
        assertTrue(run(SONG.replace("song", "missing") + "}", "wait 4000").contains("\"code\":-2"));
    }

    @Test
    public void theIjkPlayerKernelPlaysASource() throws Exception {
        init(1);
        run(SONG + ",\"autoPlay\":true}", "wait 1500");
        assertEquals("IjkPlayer", host.module.getPlayerType());
        // 1500 ms of playback through the stubbed IjkMediaPlayer reads as 1, because the position
        // is cut to whole seconds.
        assertEquals(1L, host.module.getPosition().getData());
    }

    @Test
    public void notificationButtonsMoveThroughThePlaylistAndToggle() throws Exception {
        init(2);
        String item = "{\"id\":\"2\",\"url\":\"two.mp3\",\"title\":\"t\",\"artist\":\"a\",\"album\":\"b\"}";
        // substring(6) drops "setSrc" from SONG and leaves the JSON object, with a leading space,
        // as the first list item. The replace calls turn item into id 3 with three.mp3, which
        // gives the playlist song, two, three.
        run("media two.mp3 1000", "media three.mp3 1000", "onNext", "onPrev", SONG + "}",
                "setSrcList {\"list\":[" + SONG.substring(6) + "}," + item + "]}", "addSrc " + item.replace("2", "3").replace("two", "three"));
        assertTrue(run("press next").contains("onNext {"));
        assertEquals("two.mp3", host.module.getSrc().getData());
        // The first prev goes from two back to song, and the second wraps from the first item to
        // the last, three.mp3.
        assertTrue(run("press prev", "press prev").contains("onPrev {"));
        assertEquals("three.mp3", host.module.getSrc().getData());
        run("wait 100", "press play");
        assertTrue(host.module.isPlaying().isSuccess());
    }
}
