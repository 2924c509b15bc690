/*
 * Handles the result of a Wi-Fi P2P connect request by updating flags on the camera activity, or
 * by showing its restart dialog on failure.
 */
package app.ui;

import android.net.wifi.p2p.WifiP2pManager;

import com.zenrozo.wificctv.cctvcamera;

public class ConnectActionListener implements WifiP2pManager.ActionListener {
    public final cctvcamera activity;

    public ConnectActionListener(cctvcamera activity) { this.activity = activity; }

    @Override
    public void onSuccess() {
        // While neither connected nor already connecting, a success starts the timeout count, and
        // it opens the connect dialog only if the shared static pendingCount is still 0.
        if (activity.connected == 0 && activity.connectingFlag.get() == 0) {
            activity.connectTimeoutTicks = 1;
            if (com.zenrozo.wificctv.MainActivity.pendingCount == 0) {
                com.zenrozo.wificctv.MainActivity.pendingCount = 1;
                activity.showConnectDialog();
            }
        }
        // This is set after the check, so a repeated success skips the block above unless
        // something resets the flag.
        activity.connectingFlag.set(1);
        activity.connectAttempted = 1;
    }

    @Override
    public void onFailure(int reason) {
        cctvcamera.showRestartDialogOn(activity);
    }
}
