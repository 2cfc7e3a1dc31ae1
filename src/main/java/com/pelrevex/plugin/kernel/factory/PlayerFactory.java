/*
 * Abstract factory that lets each subclass choose which AbstractVideoPlayer type to build from a
 * Context.
 */
package com.pelrevex.plugin.kernel.factory;

import android.content.Context;

import com.pelrevex.plugin.kernel.inter.AbstractVideoPlayer;

/**
 * 创建视频player
 */
public abstract class PlayerFactory<T extends AbstractVideoPlayer> {

    /**
     * Returns T, so callers get the concrete player type without casting.
     */
    public abstract T createPlayer(Context context);

}
