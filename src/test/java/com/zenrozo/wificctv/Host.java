/*
 * Static helpers that Robolectric tests use to set up the emulated device and drive the app: they
 * grant permissions on the shadow application, switch the GPS provider, run queued main-looper
 * work, fetch the latest dialog and the last started activity, and open the home screen the way
 * the app starts. await mixes real sleeps with looper idling, so work that the app's own threads
 * post to the main thread gets run. openHome needs MainActivity to start cctvhome after its delay,
 * and resets MainActivity.lcount before building it.
 */
package com.zenrozo.wificctv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The host's part in the tests: permissions, device state, the main looper and started screens. */
final class Host {
    static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    static final String CAMERA = "android.permission.CAMERA";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    static void gps(boolean on) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds, while the app's threads work. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 seconds, then it returns even if the condition still
        // fails, so callers assert afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The last idle runs whatever was posted in the round that made the condition true.
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so each start can be checked
        // once; if nothing was started, next is null and this throws.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The app's start: MainActivity, its 900 ms wait, then the screen it asks for. */
    static ActivityController<cctvhome> openHome() {
        // Set to 0 before MainActivity is built, so each start begins from the same static value.
        MainActivity.lcount = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without moving the looper clock on, the delayed start never runs and started() finds
        // nothing.
        idleFor(900);
        return Robolectric.buildActivity(cctvhome.class, started(main, cctvhome.class)).setup();
    }

    /** Home with every permission, GPS on, so that its buttons act at once. */
    static ActivityController<cctvhome> openReadyHome() {
        grant(LOCATION);
        grant(STORAGE);
        grant(CAMERA);
        gps(true);
        return openHome();
    }
}
