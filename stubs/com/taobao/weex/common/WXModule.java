package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for uni-app's Weex runtime: the base of every module. The host sets mWXSDKInstance and
 * forwards the page's Activity events.
 */
public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
