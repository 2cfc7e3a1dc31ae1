package com.taobao.weex;

import android.content.Context;

/** Stand-in for uni-app's Weex runtime: the page instance, holding the page's Context. */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
