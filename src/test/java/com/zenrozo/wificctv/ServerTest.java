/*
 * Robolectric tests of the server screen cctvserver and its foreground service cctvservforg,
 * reached the way a user gets there: home with everything granted, then the create button. The
 * START intent that the shadow application recorded is then fed by hand to a built service, since
 * Robolectric records started services but does not run them. Frames reach the screen as JPEG
 * datagrams sent over loopback to ports 9378 and 9478, and the app's receiver threads are waited
 * on with Host.await. Each test ends by pausing the screen, which closes its receivers, and
 * shutting the service down, so sockets and threads don't carry into the next test.
 */
package com.zenrozo.wificctv;

import static com.zenrozo.wificctv.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = P2pHost.class)
public class ServerTest {
    /**
     * Set by openServer and read by tearDown, which skips whichever one a test never opened.
     */
    ActivityController<cctvserver> screen;
    ServiceController<cctvservforg> service;

    /** Home's create button opens the server screen, whose START the host hands to the service. */
    cctvserver openServer() {
        cctvhome home = openReadyHome().get();
        home.createButton.performClick();
        screen = Robolectric.buildActivity(cctvserver.class, started(home, cctvserver.class)).setup();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals("ACTION_START_FOREGROUND_SERVICE", start.getAction());
        // startCommand(0, 1) passes flags 0 and start id 1; runStop later uses start id 2 on the
        // same service.
        service = Robolectric.buildService(cctvservforg.class, start).create().startCommand(0, 1);
        return screen.get();
    }

    /** Runs the STOP that the screen sent, as the host hands it to the service. */
    void runStop() {
        // If the screen sent no service intent, stop is null and getAction throws.
        Intent stop = shadowOf(app()).getNextStartedService();
        assertEquals("ACTION_STOP_FOREGROUND_SERVICE", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
    }

    /** Pauses the screen, then waits until the receivers it stopped have let their ports go. */
    void pauseScreen() throws InterruptedException {
        // The threads are read before pause so they can be joined after it; each join waits at
        // most 5 s, and a thread still running after that is not reported.
        Thread receiverA = screen.get().receiveThreadA, receiverB = screen.get().receiveThreadB;
        screen.pause();
        for (Thread receiver : new Thread[] {receiverA, receiverB}) {
            if (receiver != null) {
                receiver.join(5000);
            }
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        if (screen != null) {
            // Pausing first lets the receivers release ports 9378 and 9478 before the next test
            // binds them again.
            pauseScreen();
        }
        if (service != null) {
            service.get().shutdown();
        }
    }

    static void send(int port) throws Exception {
        // A 32 by 24 frame of one colour, JPEG-encoded at quality 50, goes out as one datagram, so
        // each packet carries a whole frame.
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF336699);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(jpeg.toByteArray(), jpeg.size(),
                    InetAddress.getLoopbackAddress(), port));
        }
    }

    @Test
    public void startMakesTheGroupWaitsForCamerasAndDiscoversPeers() throws Exception {
        cctvserver server = openServer();
        assertEquals(server.getString(R.string.creatingserver), server.infoText.getText().toString());
        assertEquals(1, service.get().groupCreated.get());
        await(() -> server.infoText.getText().toString().equals(server.getString(R.string.waitforcon)));
        assertEquals(server.getString(R.string.waitforcon), server.infoText.getText().toString());
        // Discovery has not begun when the waiting text first shows; it starts later, after the
        // service's peer wait has ticked at least five times.
        assertFalse(P2pHost.discovering);
        await(() -> P2pHost.discovering);
        assertTrue(service.get().peerWaitTicks >= 5);
        assertEquals(1, service.get().discoveryState);
    }

    @Test
    public void aFailedGroupShowsTheStopAlertWhoseOkStopsAll() throws Exception {
        WifiP2pManager p2p = (WifiP2pManager) app().getSystemService(Context.WIFI_P2P_SERVICE);
        // The next P2P action fails with ERROR, so group creation fails and the alert with the
        // reapp text appears.
        shadowOf(p2p).setNextActionFailure(WifiP2pManager.ERROR);
        cctvserver server = openServer();
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals(server.getString(R.string.reapp), text(dialog(), R.id.txt));
        ((android.app.AlertDialog) dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(server.isFinishing());
        runStop();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void framesOnBothPortsShowAndReceiversFollowPauseAndResume() throws Exception {
        cctvserver server = openServer();
        // The sockets are made on the receiver threads, and a datagram sent before they are bound
        // is lost.
        await(() -> server.socketA != null && server.socketB != null);
        send(9378);
        send(9478);
        await(() -> server.screenViewA.getDrawable() != null && server.screenViewB.getDrawable() != null);
        assertNotNull(server.screenViewA.getDrawable());
        assertNotNull(server.screenViewB.getDrawable());
        assertEquals(1, cctvservforg.wifiConnected);

        pauseScreen();
        // Pausing closes socket A and drops the last frame A; resume puts a fresh socket in the
        // same field, so the await below watches it reopen.
        assertTrue(server.socketA.isClosed());
        assertNull(server.bitmapA);
        screen.resume();
        await(() -> !server.socketA.isClosed());
        send(9378);
        await(() -> server.bitmapA != null);
        assertNotNull(server.bitmapA);
    }

    @Test
    public void takeSavesTheShownFrameOrAsksForADevice() throws Exception {
        cctvserver server = openServer();
        // With no frame shown yet, take B only shows a toast asking for a device.
        server.findViewById(R.id.takeb).performClick();
        assertEquals("Connect a device then take pictures", ShadowToast.getTextOfLatestToast());

        await(() -> server.socketA != null && server.socketB != null);
        send(9378);
        send(9478);
        await(() -> server.bitmapA != null && server.bitmapB != null);
        server.findViewById(R.id.takea).performClick();
        // listFiles gives null if the folder was never made, so a save that did not happen fails
        // here with a NullPointerException.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CCTV Images").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved[0].getPath()));
        // The save asks the media scanner to scan the new file by broadcast; get(0) expects that
        // to be the test's first broadcast.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
        assertEquals(server.getString(R.string.svdexter), ShadowToast.getTextOfLatestToast());

        // Now that frames exist, take B saves as well, which makes a second file.
        server.findViewById(R.id.takeb).performClick();
        saved = new File(Environment.getExternalStorageDirectory(), "CCTV Images").listFiles();
        assertEquals(2, saved.length);
    }

    @Test
    public void folderOpensGalleryAndPowerOrBackExitThroughTheDialog() throws Exception {
        cctvserver server = openServer();
        await(() -> P2pHost.discovering);
        server.findViewById(R.id.fldr).performClick();
        // Only the gallery intent is checked; the gallery screen is never built.
        started(server, gallery.class);

        server.onBackPressed();
        android.app.AlertDialog back = (android.app.AlertDialog) dialog();
        assertTrue(back.isShowing());
        // The negative button closes the back dialog and leaves the screen open.
        back.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(back.isShowing());

        await(() -> server.socketA != null);
        send(9378);
        await(() -> server.bitmapA != null);
        server.findViewById(R.id.power).performClick();
        android.app.AlertDialog exit = (android.app.AlertDialog) dialog();
        exit.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(server.isFinishing());
        runStop();
        // STOP stops discovery, cancels the connection, removes the group and turns Wi-Fi off, as
        // P2pHost's flags and the shadow WifiManager show.
        assertFalse(P2pHost.discovering);
        assertTrue(P2pHost.connectCancelled && P2pHost.groupRemoved);
        assertFalse(wifi().isWifiEnabled());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
