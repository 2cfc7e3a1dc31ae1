/*
 * Creates a new AndroidMediaPlayer kernel. PlayService uses it for player type 2 and for any type
 * other than 1 or 3.
 */
package com.pelrevex.plugin.kernel.impl.media;

import android.content.Context;

import com.pelrevex.plugin.kernel.factory.PlayerFactory;

/**
 * Player type 2.
 */
public class MediaPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {
    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer();
    }
}
