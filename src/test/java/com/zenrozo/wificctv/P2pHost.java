/*
 * Robolectric shadow of WifiP2pManager, installed through @Config(shadows = ...), that answers
 * discovery, peer requests, connection cancelling and group removal from static fields that tests
 * set and read. Tests set discoverFailure or peers before the app calls in, and check the flags
 * afterwards. Because the fields are static, the @Resetter method clears them and the base
 * shadow's state between tests.
 */
package com.zenrozo.wificctv;

import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * The host's Wi-Fi Direct parts that Robolectric does not shadow: peer discovery, the peer list,
 * cancelling a connection and a record of the group's removal. discoverFailure >= 0 makes
 * discovery fail with that reason.
 */
@Implements(WifiP2pManager.class)
public class P2pHost extends ShadowWifiP2pManager {
    static WifiP2pDeviceList peers = new WifiP2pDeviceList();
    static int discoverFailure = -1;
    static boolean discovering;
    static boolean connectCancelled;
    static boolean groupRemoved;

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        // A reason of 0 or more goes straight to onFailure, for example 0 for
        // WifiP2pManager.ERROR; -1, the reset value, means success.
        if (discoverFailure >= 0) {
            listener.onFailure(discoverFailure);
        } else {
            discovering = true;
            listener.onSuccess();
        }
    }

    @Implementation
    protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        // The listener is never called here, and the same holds in cancelConnect.
        discovering = false;
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        listener.onPeersAvailable(peers);
    }

    @Implementation
    protected void cancelConnect(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        connectCancelled = true;
    }

    @Implementation
    protected void removeGroup(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        groupRemoved = true;
        // The base shadow still runs, so the removal result reaches the listener.
        super.removeGroup(channel, listener);
    }

    @Resetter
    public static void reset() {
        ShadowWifiP2pManager.reset();
        peers = new WifiP2pDeviceList();
        discoverFailure = -1;
        discovering = false;
        connectCancelled = false;
        groupRemoved = false;
    }
}
