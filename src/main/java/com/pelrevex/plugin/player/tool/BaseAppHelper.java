/*
 * A process-wide singleton that holds the reference to the running PlayService and the shared
 * playlist that PlayService skips through.
 */
package com.pelrevex.plugin.player.tool;

import com.pelrevex.plugin.player.model.AudioBean;
import com.pelrevex.plugin.player.service.PlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what outlives a page: the running PlayService (it registers itself) and the shared music
 * list.
 */
public class BaseAppHelper {
    private static final BaseAppHelper INSTANCE = new BaseAppHelper();
    /**
     * Set in PlayService.onCreate and cleared in onDestroy, so null means no service is running.
     */
    private PlayService mPlayService;
    private final List<AudioBean> mMusicList = new ArrayList<>();

    public static BaseAppHelper get() {
        return INSTANCE;
    }

    public PlayService getPlayService() {
        return mPlayService;
    }

    public void setPlayService(PlayService playService) {
        mPlayService = playService;
    }

    public List<AudioBean> getMusicList() {
        // Returns the list itself rather than a copy, so changes made through it are what skip
        // sees.
        return mMusicList;
    }

    public boolean setMusicList(List<AudioBean> musicList) {
        mMusicList.clear();
        // Replaces the contents in place, and returns false for an empty input since nothing was
        // added.
        return mMusicList.addAll(musicList);
    }
}
