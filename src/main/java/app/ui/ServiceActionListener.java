/*
 * Action listener for a cctvservforg Wi-Fi P2P request that sets discoveryState to 1 on success
 * and ignores failures.
 */
package app.ui;

import android.net.wifi.p2p.WifiP2pManager;

import com.zenrozo.wificctv.cctvservforg;

public class ServiceActionListener implements WifiP2pManager.ActionListener {
    public final cctvservforg service;

    public ServiceActionListener(cctvservforg service) { this.service = service; }

    @Override
    public void onSuccess() {
        service.discoveryState = 1;
    }

    @Override
    public void onFailure(int reason) {}
}
