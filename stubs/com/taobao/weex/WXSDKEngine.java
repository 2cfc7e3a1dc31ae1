package com.taobao.weex;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for uni-app's Weex runtime (not served by any registry): only the module base that this
 * plug-in extends.
 */
public class WXSDKEngine {

    /** A module that the host destroys when its page closes. */
    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
