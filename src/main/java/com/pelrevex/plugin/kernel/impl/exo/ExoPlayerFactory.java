/*
 * Creates a new ExoMediaPlayer with the given context, which that kernel keeps for its bandwidth
 * meter.
 */
package com.pelrevex.plugin.kernel.impl.exo;

import android.content.Context;

import com.pelrevex.plugin.kernel.factory.PlayerFactory;

/**
 * Player type 3.
 */
public class ExoPlayerFactory extends PlayerFactory<ExoMediaPlayer> {
    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
