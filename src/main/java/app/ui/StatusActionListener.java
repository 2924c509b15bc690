/*
 * Action listener for the camera activity's Wi-Fi P2P request. On success it shows the seacfoser
 * string in white and sets discoveryState; on failure it shows the restart dialog.
 */
package app.ui;

import android.graphics.Color;
import android.net.wifi.p2p.WifiP2pManager;

import com.zenrozo.wificctv.R;
import com.zenrozo.wificctv.cctvcamera;

public class StatusActionListener implements WifiP2pManager.ActionListener {
    public final cctvcamera activity;

    public StatusActionListener(cctvcamera activity) { this.activity = activity; }

    @Override
    public void onSuccess() {
        activity.txtinfo.setTextColor(Color.WHITE);
        activity.txtinfo.setText(activity.getString(R.string.seacfoser));
        activity.discoveryState = 1;
        activity.discoveryStarted = 1;
    }

    @Override
    public void onFailure(int reason) {
        cctvcamera.showRestartDialogOn(activity);
        // Because discoveryStarted is set on both outcomes, it records that a result arrived, not
        // that the request succeeded.
        activity.discoveryStarted = 1;
    }
}
