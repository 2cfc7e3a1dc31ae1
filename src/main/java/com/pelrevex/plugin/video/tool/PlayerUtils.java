/*
 * Static helper that looks up the player factory of the running PlayService through BaseAppHelper.
 */
package com.pelrevex.plugin.video.tool;

import com.pelrevex.plugin.kernel.factory.PlayerFactory;
import com.pelrevex.plugin.player.service.PlayService;
import com.pelrevex.plugin.player.tool.BaseAppHelper;

public class PlayerUtils {
    /**
     * The factory whose kernel the running PlayService uses, or null without a service.
     */
    public static PlayerFactory<?> getCurrentPlayerFactory() {
        PlayService playService = BaseAppHelper.get().getPlayService();
        // Also null while the service runs but createMediaPlayer has not yet been called.
        return playService == null ? null : playService.getPlayerFactory();
    }
}
