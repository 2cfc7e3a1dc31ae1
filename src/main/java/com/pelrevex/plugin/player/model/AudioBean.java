/*
 * A mutable holder for one playlist source, filled through setters. PlayService reads its path to
 * prepare it, its id to find it in the music list, and its title and artist for the notification.
 */
package com.pelrevex.plugin.player.model;

/**
 * One audio source. duration is in ms as given by JS; startTime is in seconds.
 */
public class AudioBean {
    /**
     * Compared with TextUtils.equals when skipping, so two null ids count as equal.
     */
    private String id;
    /**
     * A null or empty path makes startPrepare report STATE_URL_NULL instead of preparing.
     */
    private String path;
    private String title;
    private String artist;
    private String album;
    private String coverPath;
    private long duration;
    private boolean autoPlay;
    private int startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
