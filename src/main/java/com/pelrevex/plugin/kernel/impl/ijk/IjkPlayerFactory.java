/*
 * Creates a new IjkVideoPlayer. The context goes unused, because that kernel's constructor takes
 * none.
 */
package com.pelrevex.plugin.kernel.impl.ijk;

import android.content.Context;

import com.pelrevex.plugin.kernel.factory.PlayerFactory;

/**
 * Player type 1.
 */
public class IjkPlayerFactory extends PlayerFactory<IjkVideoPlayer> {
    @Override
    public IjkVideoPlayer createPlayer(Context context) {
        return new IjkVideoPlayer();
    }
}
