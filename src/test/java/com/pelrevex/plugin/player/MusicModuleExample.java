/*
 * Drives MusicModule line by line under Robolectric. call parses each line, runs the host action
 * or reflects into the module, and then delivers any started-service intents to a real
 * PlayService. The service is built on the first intent, and its binder is registered so the
 * module's bind reaches it. idle advances the clock so that player callbacks and the service's
 * once-a-second tick can fire. Output goes both to stdout and to printed.
 */
package com.pelrevex.plugin.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.pelrevex.plugin.player.service.PlayService;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start: does the host's part for MusicModule under Robolectric (a page with its
 * WXSDKInstance, Android's part for PlayService) and runs the calls file named by -Dcalls, one
 * call per line: `method JSON` calls the module's method of that name, each JSCallback parameter
 * printing what it is given; host lines are `wait MS`, `grant`, `deny`, `media PATH MS`,
 * `press prev|play|next` and `page`. The tests drive the module through it too.
 * Run: mvn -q test -Dtest=MusicModuleExample -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class MusicModuleExample {
    final Application app = RuntimeEnvironment.getApplication();
    /** All that was printed. */
    final StringBuilder printed = new StringBuilder();
    Activity activity;
    MusicModule module;
    ServiceController<PlayService> service;
    /**
     * Increases with each delivered intent, as Android gives each start its own id.
     */
    private int startId;

    {
        // Runs in every new instance, so each test begins with a page and a module attached to it.
        openPage();
    }

    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Blank lines are skipped, and the rest are trimmed before parsing.
            if (!line.isBlank()) call(line.trim());
        }
    }

    void openPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new MusicModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    Object call(String line) throws Exception {
        // Splits at the first space only; for example, "media a.mp3 3000" gives the word media and
        // the argument "a.mp3 3000".
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        Object result = null;
        switch (words[0]) {
            case "wait":
                idle(Long.parseLong(arg));
                break;
            case "grant":
                // Granting in the shadow app as well makes later permission checks see the
                // permission as held.
                shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
                answerPermissions(PackageManager.PERMISSION_GRANTED);
                break;
            case "deny":
                answerPermissions(PackageManager.PERMISSION_DENIED);
                break;
            case "media":
                String[] media = arg.split(" ");
                // In the example above, registers a.mp3 with a 3000 ms duration and no preparation
                // delay, so the MediaPlayer kernel can prepare it.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media[0]),
                        new ShadowMediaPlayer.MediaInfo(Integer.parseInt(media[1]), 0));
                break;
            case "press":
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                // Actions follow showNotification's order, so prev, play and next pick indices 0,
                // 1 and 2. The sent intent reaches the service at the end of the call.
                shadowOf(manager).getAllNotifications().get(0)
                        .actions[Arrays.asList("prev", "play", "next").indexOf(arg)].actionIntent.send();
                break;
            case "page":
                // Destroys the module and opens a new page with a new module, while the service
                // and its notification stay.
                module.destroy();
                openPage();
                break;
            default:
                result = invoke(words[0], arg);
        }
        // Runs after every line, so intents the line caused reach the service before the next
        // line.
        deliverStartedServices();
        return result;
    }

    /** Calls the module's method that takes one JSON value when arg is given, else none. */
    private Object invoke(String name, String arg) throws Exception {
        for (Method method : MusicModule.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Counts the parameters that take a value; callback parameters are filled separately.
            long values = Arrays.stream(types).filter(type -> type != JSCallback.class).count();
            // Example: a method taking a value and a JSCallback matches a line with JSON, and one
            // taking only a JSCallback matches a bare name. The first match in getMethods order is
            // used.
            if (!method.getName().equals(name) || values != (arg.isEmpty() ? 0 : 1)) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // The same JSON argument is parsed into the value parameter's type.
                args[i] = types[i] == JSCallback.class ? callback(name) : JSON.parseObject(arg, types[i]);
            }
            Object result = method.invoke(module, args);
            // Returned values print as "name -> JSON", while values given to callbacks print as
            // "name JSON".
            if (result != null) print(name + " -> " + JSON.toJSONString(result));
            return result;
        }
        throw new IllegalArgumentException("no such call: " + name);
    }

    private JSCallback callback(String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                print(name + " " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // Kept-alive callbacks print the same way, so each repeated event shows as its own
                // line.
                invoke(data);
            }
        };
    }

    private void print(String text) {
        System.out.println(text);
        printed.append(text).append('\n');
    }

    /** The user answers the page's last permission request. */
    private void answerPermissions(int grantResult) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Feeds the request's code and permissions back with a single result value.
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grantResult});
    }

    /** Hands each startService intent to the real PlayService, created on the first one. */
    private void deliverStartedServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                // The first intent creates the service and makes its binder the answer to
                // bindService for that component.
                service = Robolectric.buildService(PlayService.class, intent).create();
                shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.get().onBind(intent));
            }
            // Every intent, the first included, then goes through onStartCommand.
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Lets ms of the clock pass in 10 ms steps, running the main looper and the player's threads. */
    void idle(long ms) throws InterruptedException {
        // Example: idle(25) runs steps at 0, 10 and 20, so 30 ms of the main clock pass.
        for (long passed = 0; passed < ms; passed += 10) {
            deliverStartedServices();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Loopers whose threads have ended are skipped.
                if (looper.getThread().isAlive()) Shadow.<ShadowLooper>extract(looper).idle();
            }
            // A short real sleep gives the players' own threads time to run between steps.
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Stops the service, as Android would when the app ends; for the tests. */
    void close() {
        // Runs PlayService.onDestroy, which releases the kernel, cancels the notification and
        // unregisters the service.
        if (service != null) service.destroy();
    }
}
