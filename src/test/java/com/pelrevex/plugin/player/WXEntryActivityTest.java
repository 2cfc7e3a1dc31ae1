/*
 * Resolves an explicit intent against the app's manifest as Robolectric reads it. It checks that
 * the target activity is exported, builds that activity from the class name the manifest declares,
 * and expects it to be finishing once setup has run.
 */
package com.pelrevex.plugin.player;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void weChatsReplyOpensTheEntryActivityWhichCloses() throws Exception {
        Intent intent = new Intent().setClassName("cn.zenterix.eduappadnroid", "cn.zenterix.eduappadnroid.wxapi.WXEntryActivity");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The reply is sent from another app, so the activity has to be exported to be reachable
        // at all.
        assertTrue(info.activityInfo.exported);
        // The class is loaded by the name the manifest resolved to, so the test covers whichever
        // class the manifest declares.
        Class<? extends Activity> entry = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        assertTrue(Robolectric.buildActivity(entry, intent).setup().get().isFinishing());
    }
}
