/*
 * Drives the camera screen under Robolectric with the P2pHost and YuvHost shadows installed. Each
 * test opens cctvcamera from the home screen through openCamera, steps its discovery watcher by
 * hand with tick, and fakes connection changes with p2pBroadcast. It then checks the screen's
 * texts, dialogs, sent frames and released resources. P2pHost's static fields supply the peers and
 * forced failures and record discovery and cancels; serverNearby resets them before each test, and
 * tearDown pauses the last screen.
 */
package com.zenrozo.wificctv;

import static com.zenrozo.wificctv.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.view.View;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {P2pHost.class, YuvHost.class})
public class CameraTest {
    // The last camera screen opened, kept so tearDown can pause it.
    ActivityController<cctvcamera> screen;

    /** A device with no usable camera. */
    @Implements(Camera.class)
    public static class NoCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Before
    public void serverNearby() {
        // Static state can outlive a single test, so each test starts from a zero count and
        // exactly one nearby peer.
        MainActivity.pendingCount = 0;
        WifiP2pDevice owner = new WifiP2pDevice();
        owner.deviceName = "server phone";
        owner.deviceAddress = "02:00:00:00:00:01";
        // Group-capability bit 1 makes WifiP2pDevice.isGroupOwner() true, so the peer offered in
        // the chooser is a group owner named server phone.
        owner.groupCapability = 1;
        P2pHost.peers = new WifiP2pDeviceList(new ArrayList<>(List.of(owner)));
    }

    @After
    public void tearDown() {
        // Pauses only while stopcalled is still 0; a screen whose stopcalled is already nonzero is
        // left as it is.
        if (screen != null && screen.get().stopcalled == 0) {
            screen.pause();
        }
    }

    /** Home's camera button for the mode, then the camera screen it opens. */
    cctvcamera openCamera(int mode) {
        // Mode 1 clicks cameraButton and any other value clicks secondCameraButton. Home is
        // paused, then the Intent that the click started is replayed into a new camera screen.
        ActivityController<cctvhome> home = openReadyHome();
        (mode == 1 ? home.get().cameraButton : home.get().secondCameraButton).performClick();
        Intent intent = started(home.get(), cctvcamera.class);
        home.pause();
        screen = Robolectric.buildActivity(cctvcamera.class, intent).setup();
        return screen.get();
    }

    /** One tick of the camera's 3 s watcher, run at once. */
    static void tick(cctvcamera camera) {
        // Runs the watcher's Runnable directly instead of waiting for its schedule, so each call
        // is exactly one watcher step.
        camera.discoveryTick.run();
        idle();
    }

    static void p2pBroadcast(cctvcamera camera, boolean connected) {
        Intent change = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        // Builds a NetworkInfo of type TYPE_WIFI_P2P, marked available, whose state is CONNECTED
        // or DISCONNECTED and whose isConnected follows the flag.
        change.putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, connected));
        camera.sendBroadcast(change);
        idle();
    }

    static void chooseFirstServer() {
        // Item 0 is the first peer in the chooser, or the no-server entry when peers is empty.
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        idle();
    }

    /** Discovery, the chooser, and the connect to the chosen group owner. */
    static void connect(cctvcamera camera) {
        // The failure test makes its connect fail on the tick that follows the choice, so the
        // second tick here is where the connect call is made.
        tick(camera);
        chooseFirstServer();
        tick(camera);
    }

    /** The host reports the P2P link up, with this machine as the group owner. */
    static void linkUp(cctvcamera camera) {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        // Loopback is the group owner, so frames the camera sends to the owner reach the test's
        // socket bound on loopback.
        info.groupOwnerAddress = InetAddress.getLoopbackAddress();
        shadowOf(camera.manager).setConnectionInfo(camera.channel, info);
        p2pBroadcast(camera, true);
    }

    @Test
    public void cameraFindsTheServerConnectsAndStreamsJpegFrames() throws Exception {
        // The socket is bound before the screen opens, so the first frame never goes to a closed
        // port. Mode 2 must send to 9478, and the 5000 ms timeout makes a missing frame fail the
        // test instead of hanging it.
        try (DatagramSocket server = new DatagramSocket(9478, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            cctvcamera camera = openCamera(2);
            assertEquals(9478, camera.serverPort);
            await(() -> P2pHost.discovering && dialog() != null);
            assertEquals(camera.getString(R.string.seldev), shadowOf((AlertDialog) dialog()).getTitle());
            assertEquals("server phone", shadowOf((AlertDialog) dialog()).getItems()[0]);
            chooseFirstServer();
            assertEquals(camera.getString(R.string.connect), camera.txtinfo.getText().toString());
            // connectingFlag reaching 1 shows the connect is in flight before the link is
            // reported.
            await(() -> camera.connectingFlag.get() == 1);
            assertTrue(text(dialog(), R.id.txt).startsWith(camera.getString(R.string.connect)));

            linkUp(camera);
            assertEquals(camera.getString(R.string.ctdcon) + " server phone", camera.txtinfo.getText().toString());
            assertFalse(dialog().isShowing());
            int width = camera.previewwidth, height = camera.previewlength;
            // Size of one 4:2:0 preview frame: full-size luma plus half as much chroma. For
            // example, 640 by 480 gives 307200 plus 153600, which is 460800 bytes.
            shadowOf(camera.camera).invokePreviewCallback(new byte[width * height * 3 / 2]);

            // 65536 bytes is more than the largest UDP payload, so this buffer never truncates the
            // JPEG datagram.
            DatagramPacket frame = new DatagramPacket(new byte[65536], 65536);
            server.receive(frame);
            Bitmap jpeg = BitmapFactory.decodeByteArray(frame.getData(), 0, frame.getLength());
            // The decoded JPEG must match the crop rectangle's size, not the full preview size.
            assertEquals(camera.cropRight - camera.cropLeft, jpeg.getWidth());
            assertEquals(camera.cropBottom - camera.cropTop, jpeg.getHeight());
        }
    }

    @Test
    public void cameraAStreamsToPort9378() {
        assertEquals(9378, openCamera(1).serverPort);
    }

    @Test
    public void noServerFoundThenRefreshSearchesAgain() {
        // An empty peer list makes the chooser offer only the no-server entry.
        P2pHost.peers = new WifiP2pDeviceList();
        cctvcamera camera = openCamera(1);
        tick(camera);
        assertEquals(camera.getString(R.string.noserfoun), shadowOf((AlertDialog) dialog()).getItems()[0]);
        chooseFirstServer();
        // Choosing that entry connects nothing: connectState stays 0 and refresh appears.
        assertEquals(0, camera.connectState);
        assertEquals(View.VISIBLE, camera.btnrefresh.getVisibility());
        camera.btnrefresh.performClick();
        assertEquals(camera.getString(R.string.refresh), camera.txtinfo.getText().toString());
        assertEquals(View.VISIBLE, camera.probar.getVisibility());
        // Cleared by hand, so the assertion below proves the next tick started discovery again.
        P2pHost.discovering = false;
        tick(camera);
        assertTrue(P2pHost.discovering);
        assertFalse(camera.isFinishing());
    }

    @Test
    public void noConnectionTimesOutAndRefreshGoesThroughWifiHelp() throws Exception {
        cctvcamera camera = openCamera(1);
        connect(camera);
        // Captured before refresh, so the released check uses the device the screen opened.
        Camera device = camera.camera;
        // After five more ticks with no link report, the screen shows contime.
        for (int i = 0; i < 5; i++) {
            tick(camera);
        }
        assertEquals(camera.getString(R.string.contime), camera.txtinfo.getText().toString());
        assertEquals(View.VISIBLE, camera.btnrefresh.getVisibility());
        camera.btnrefresh.performClick();
        assertTrue(camera.isFinishing());
        assertTrue(shadowOf(device).isReleased());
        assertTrue(P2pHost.connectCancelled);

        // Wi-Fi is turned off first so that the help screen's own switch-on can be checked. The
        // help screen then shows plzwtld, finishes, and starts the camera again.
        wifi().setWifiEnabled(false);
        ActivityController<cccamjhelp> help = Robolectric.buildActivity(cccamjhelp.class,
                started(camera, cccamjhelp.class)).setup();
        await(() -> help.get().txtinfo.getText().toString().equals(camera.getString(R.string.plzwtld)));
        assertTrue(wifi().isWifiEnabled());
        assertEquals(camera.getString(R.string.plzwtld), help.get().txtinfo.getText().toString());
        await(() -> help.get().isFinishing());
        started(help.get(), cctvcamera.class);

        // A help screen that was not started from the camera, and is paused at once, still
        // finishes but starts nothing.
        ActivityController<cccamjhelp> left = Robolectric.buildActivity(cccamjhelp.class).setup();
        left.pause();
        await(() -> left.get().isFinishing());
        assertTrue(left.get().isFinishing());
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void lostLinkShowsTheDisconnectDialog() {
        cctvcamera camera = openCamera(1);
        connect(camera);
        linkUp(camera);
        p2pBroadcast(camera, false);
        assertEquals(camera.getString(R.string.discntd), ShadowToast.getTextOfLatestToast());
        assertEquals(camera.getString(R.string.dicontdext), shadowOf((AlertDialog) dialog()).getMessage());
    }

    @Test
    public void failedDiscoveryOrConnectShowsTheRestartDialog() {
        // BUSY makes discovery fail on the first tick; the -1 below lets the second screen's
        // discovery through.
        P2pHost.discoverFailure = WifiP2pManager.BUSY;
        cctvcamera camera = openCamera(1);
        tick(camera);
        assertEquals(camera.getString(R.string.reapp), text(dialog(), R.id.txt));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(camera.isFinishing());

        P2pHost.discoverFailure = -1;
        cctvcamera second = openCamera(1);
        tick(second);
        chooseFirstServer();
        // The next P2P call fails with ERROR. That call is the connect made on the tick after the
        // choice, so the restart dialog follows the failed connect.
        shadowOf(second.manager).setNextActionFailure(WifiP2pManager.ERROR);
        tick(second);
        assertEquals(second.getString(R.string.reapp), text(dialog(), R.id.txt));
    }

    @Test
    public void backAsksThenReleasesEverything() {
        cctvcamera camera = openCamera(1);
        // Captured before back, so the released check still has the device after the screen lets
        // go of it.
        Camera device = camera.camera;
        camera.onBackPressed();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(camera.isFinishing());
        assertTrue(shadowOf(device).isReleased());
        assertTrue(camera.socketthread == null && camera.wificonnectionwatcherrun == null);
        assertTrue(shadowOf(app()).getReceiversForIntent(
                new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)).isEmpty());
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void noCameraShowsTheCameraDialogWhoseButtonExits() {
        // With NoCamera installed, the camera dialog is shown at once, before any tick.
        cctvcamera camera = openCamera(1);
        assertEquals(camera.getString(R.string.camusdbyapps), text(dialog(), R.id.txt));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(camera.isFinishing());
    }
}
