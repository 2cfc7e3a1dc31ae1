/*
 * Adds nothing of its own; all callback handling is inherited from AbsWXCallbackActivity.
 */
package cn.zenterix.eduappadnroid.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
