package app.ui;

import android.net.wifi.p2p.WifiP2pManager;

import com.zenrozo.wificctv.R;
import com.zenrozo.wificctv.cctvcamera;

public class StatusActionListener implements WifiP2pManager.ActionListener {
    public final cctvcamera activity;

    public StatusActionListener(cctvcamera activity) { this.activity = activity; }

    @Override
    public void onSuccess() {
        // -1 is the color int for opaque white.
        activity.txtinfo.setTextColor(-1);
        activity.txtinfo.setText(activity.getString(R.string.seacfoser));
        // discoveryState changes only on success.
        activity.discoveryState = 1;
        activity.discoveryStarted = 1;
    }

    @Override
    public void onFailure(int reason) {
        cctvcamera.showRestartDialogOn(activity);
        // discoveryStarted is set on failure too, so callers see discovery as attempted either
        // way.
        activity.discoveryStarted = 1;
    }
}
