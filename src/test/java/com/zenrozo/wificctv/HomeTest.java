/*
 * Drives the launch, home and rating screens under Robolectric. The tests cover the order in which
 * home asks for location, storage and camera permission, and the location-settings check with its
 * replay of a deferred action. They also cover the Wi-Fi switching around creating a server and on
 * destroy, the camera and network buttons, and how launch counts and answers in the rateing
 * preferences decide when rating opens. Host supplies the helpers that open screens, grant
 * permissions and advance time.
 */
package com.zenrozo.wificctv;

import static com.zenrozo.wificctv.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launchOpensHomeAfter900MsAndContactsTheReferrerOnce() {
        // lcount is static and is reset so that counts from earlier tests don't carry over.
        MainActivity.lcount = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is started at 800 ms. At 900 ms home starts, the launcher finishes, and
        // onceainstall is stored as false.
        idleFor(800);
        assertNull(shadowOf(main).peekNextStartedActivity());
        idleFor(100);
        started(main, cctvhome.class);
        assertTrue(main.isFinishing());
        assertFalse(main.getSharedPreferences("buttons", 0).getBoolean("onceainstall", true));
    }

    @Test
    public void permissionsAreExplainedThenRequestedAndTheFolderIsMade() {
        ActivityController<cctvhome> controller = openHome();
        cctvhome home = controller.get();
        Dialog location = dialog();
        assertEquals(home.getString(R.string.loc), text(location, R.id.typ));
        location.findViewById(R.id.ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Location is asked first, with request code 3. Storage follows with code 1 once location
        // is granted and home resumes.
        assertEquals(3, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);

        grant(LOCATION);
        controller.pause().resume();
        Dialog storage = dialog();
        assertEquals(home.getString(R.string.storg), text(storage, R.id.typ));
        storage.findViewById(R.id.ok).performClick();
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);

        grant(STORAGE);
        controller.pause().resume();
        // With both permissions granted, resuming creates the CCTV Images folder on external
        // storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CCTV Images").isDirectory());
        assertFalse(home.isFinishing());
    }

    @Test
    public void decliningAPermissionFinishesHome() {
        cctvhome home = openHome().get();
        // Cancel on the first explanation finishes home. Pressing ok and then resuming while the
        // permission is still not granted also finishes it.
        dialog().findViewById(R.id.cancel).performClick();
        assertTrue(home.isFinishing());

        grant(LOCATION);
        ActivityController<cctvhome> controller = openHome();
        dialog().findViewById(R.id.ok).performClick();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void locationCheckSucceedsThroughTheTask() {
        grant(LOCATION);
        gps(true);
        // The activity is only created, not started, so the flag shows the check's outcome arrives
        // on idle and not during onCreate.
        ActivityController<cctvhome> controller = Robolectric.buildActivity(cctvhome.class).create();
        assertEquals(0, controller.get().locationReady);
        idle();
        assertEquals(1, controller.get().locationReady);
    }

    @Test
    public void locationOffOpensTheSettingsPromptWhoseOkMakesItReady() {
        grant(LOCATION);
        gps(false);
        cctvhome home = openHome().get();
        // With GPS off, home asks for a resolution through an IntentSender with request code 1;
        // sending it opens the location settings.
        ShadowActivity.IntentSenderRequest prompt = shadowOf(home).getLastIntentSenderRequest();
        assertEquals(1, prompt.requestCode);
        prompt.send();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals(0, home.locationReady);
        // Here the RESULT_OK reply for request 1 is what sets locationReady.
        home.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(1, home.locationReady);
    }

    @Test
    public void aStoppedHomeHearsNothingFromTheLocationCheck() {
        grant(LOCATION);
        gps(false);
        // Stopping home before idle must silence the check's result: no settings prompt is
        // requested afterwards.
        ActivityController<cctvhome> controller = Robolectric.buildActivity(cctvhome.class)
                .create().start().resume().pause().stop();
        idle();
        assertNull(shadowOf(controller.get()).getLastIntentSenderRequest());
    }

    @Test
    public void createIsDeferredUntilLocationIsCheckedThenReplayed() {
        grant(LOCATION);
        grant(STORAGE);
        gps(false);
        ActivityController<cctvhome> controller = openHome();
        cctvhome home = controller.get();
        home.createButton.performClick();
        // With GPS off, the create click is parked as pendingAction 1 and the secwifi dialog
        // appears.
        assertEquals(1, home.pendingAction);
        AlertDialog security = (AlertDialog) dialog();
        assertEquals(home.getString(R.string.secwifi), text(security, R.id.txt));

        // GPS is turned on before the dialog's positive button, so the check now succeeds. The
        // next resume replays the parked create, which opens the server and clears pendingAction.
        gps(true);
        security.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, home.locationReady);
        controller.pause().resume();
        started(home, cctvserver.class);
        assertEquals(0, home.pendingAction);
    }

    @Test
    public void createServerTurnsWifiOnWaitsThenOpensTheServer() {
        ActivityController<cctvhome> controller = openReadyHome();
        cctvhome home = controller.get();
        wifi().setWifiEnabled(false);
        home.createButton.performClick();
        // Create switches Wi-Fi on, disables itself and shows plzwtld. The server opens only after
        // a full 4000 ms, when the dialog is dismissed.
        assertTrue(wifi().isWifiEnabled());
        assertFalse(home.createButton.isEnabled());
        assertEquals(home.getString(R.string.plzwtld), text(dialog(), R.id.txt));
        idleFor(3999);
        assertNull(shadowOf(home).peekNextStartedActivity());
        idleFor(1);
        assertFalse(dialog().isShowing());
        started(home, cctvserver.class);
        controller.pause().resume();
        // Back on home, the network button is shown and create is enabled again.
        assertEquals(View.VISIBLE, home.networkButton.getVisibility());
        assertTrue(home.createButton.isEnabled());
    }

    @Test
    public void cameraButtonsStoreTheirModeAndOpenTheCamera() {
        ActivityController<cctvhome> controller = openReadyHome();
        cctvhome home = controller.get();
        home.secondCameraButton.performClick();
        started(home, cctvcamera.class);
        controller.pause();
        // The mode is read after pause from the metal preferences: 2 for the second camera button,
        // 1 for the first.
        assertEquals(2, home.getSharedPreferences("metal", 0).getInt("cameravalue", 0));
        controller.resume();
        home.cameraButton.performClick();
        started(home, cctvcamera.class);
        controller.pause();
        assertEquals(1, home.getSharedPreferences("metal", 0).getInt("cameravalue", 0));
    }

    @Test
    public void cameraPermissionIsAskedBeforeTheCameraOpens() {
        grant(LOCATION);
        grant(STORAGE);
        gps(true);
        ActivityController<cctvhome> controller = openHome();
        cctvhome home = controller.get();
        home.cameraButton.performClick();
        Dialog explanation = dialog();
        assertEquals(home.getString(R.string.camera), text(explanation, R.id.typ));
        explanation.findViewById(R.id.ok).performClick();
        // Camera permission uses request code 2. Once it is granted, resume opens the camera in
        // mode 1, from the button clicked earlier.
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        grant(CAMERA);
        controller.pause().resume();
        started(home, cctvcamera.class);
        assertEquals(1, home.cameraMode);
    }

    @Test
    public void helpAboutAndGalleryButtons() {
        cctvhome home = openReadyHome().get();
        home.findViewById(R.id.help).performClick();
        assertEquals(home.getString(R.string.cctvhelp), text(dialog(), R.id.txt));
        home.findViewById(R.id.about).performClick();
        about screen = Robolectric.buildActivity(about.class, started(home, about.class)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The about screen must show aboutexp exactly once in its view tree.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.aboutexp),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        home.findViewById(R.id.fldr).performClick();
        started(home, gallery.class);
    }

    @Test
    public void networkButtonOpensDataUsageOrTellsTheUserWhatToDo() {
        ActivityController<cctvhome> controller = openReadyHome();
        cctvhome home = controller.get();
        // The network button stays hidden until a server has been created and home has resumed.
        assertEquals(View.INVISIBLE, home.networkButton.getVisibility());
        home.createButton.performClick();
        started(home, cctvserver.class);
        controller.pause().resume();
        home.networkButton.performClick();
        AlertDialog network = (AlertDialog) dialog();
        network.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts this settings class by explicit component.
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Unresolvable intents now fail, so the same click falls back to the trnofnoti toast.
        shadowOf(app()).checkActivities(true);
        home.networkButton.performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(home.getString(R.string.trnofnoti), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyPutsWifiBackAsItWasAtStart() {
        wifi().setWifiEnabled(false);
        ActivityController<cctvhome> radioOff = openReadyHome();
        assertTrue(wifi().isWifiEnabled());
        // Starting with Wi-Fi off, home turns it on and turns it off again on destroy.
        radioOff.pause().stop().destroy();
        assertFalse(wifi().isWifiEnabled());

        WifiConfiguration network = new WifiConfiguration();
        network.SSID = "\"home\"";
        wifi().enableNetwork(wifi().addNetwork(network), true);
        wifi().setWifiEnabled(true);
        // Second case: Wi-Fi is on and connected to home when create is clicked, which is recorded
        // in wifiConnectedNow. The link drops before destroy, yet Wi-Fi stays on with the same
        // SSID.
        wifiConnected(true);
        ActivityController<cctvhome> connected = openReadyHome();
        connected.get().createButton.performClick();
        assertTrue(connected.get().wifiConnectedNow);
        wifiConnected(false);
        connected.pause().stop().destroy();
        assertTrue(wifi().isWifiEnabled());
        assertEquals("\"home\"", wifi().getConnectionInfo().getSSID());
    }

    static void wifiConnected(boolean connected) {
        // Sets the Wi-Fi NetworkInfo seen by ConnectivityManager to CONNECTED or DISCONNECTED.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    @Test
    public void ratingOpensFromTheSixthLaunchUntilAnswered() {
        SharedPreferences rated = app().getSharedPreferences("rateing", 0);
        // Launches one to five only count up in rateing's counting key. The sixth launch opens
        // rating, and setting clicked to 2 stops it.
        for (int launch = 1; launch <= 5; launch++) {
            cctvhome home = openReadyHome().get();
            assertNull(shadowOf(home).peekNextStartedActivity());
            assertEquals(launch, rated.getInt("counting", 0));
        }
        started(openReadyHome().get(), rating.class);
        rated.edit().putInt("clicked", 2).commit();
        assertNull(shadowOf(openReadyHome().get()).peekNextStartedActivity());
    }

    @Test
    public void ratingStoresEachAnswer() {
        SharedPreferences rated = app().getSharedPreferences("rateing", 0);
        ActivityController<rating> later = Robolectric.buildActivity(rating.class).setup();
        later.get().findViewById(R.id.later).performClick();
        later.destroy();
        // Later stores 0; the default of 9 tells a stored 0 or -1 apart from a missing key.
        assertEquals(0, rated.getInt("counting", 9));

        ActivityController<rating> closed = Robolectric.buildActivity(rating.class).setup();
        // Closing without an answer stores -1.
        closed.pause().stop().destroy();
        assertEquals(-1, rated.getInt("counting", 9));

        rating nothx = Robolectric.buildActivity(rating.class).setup().get();
        // No thanks stores clicked 2 and finishes.
        nothx.findViewById(R.id.nothx).performClick();
        assertEquals(2, rated.getInt("clicked", 0));
        assertTrue(nothx.isFinishing());

        // The preferences are cleared so rate-now is checked from empty. It opens a market link
        // and also stores clicked 2.
        rated.edit().clear().commit();
        rating rate = Robolectric.buildActivity(rating.class).setup().get();
        rate.findViewById(R.id.ratenow).performClick();
        assertEquals("market", shadowOf(rate).getNextStartedActivity().getData().getScheme());
        assertEquals(2, rated.getInt("clicked", 0));
        // With unresolvable intents failing, the stars button ends in the ratinply toast.
        shadowOf(app()).checkActivities(true);
        Robolectric.buildActivity(rating.class).setup().get().findViewById(R.id.fstars).performClick();
        assertEquals(rate.getString(R.string.ratinply), ShadowToast.getTextOfLatestToast());
    }
}
