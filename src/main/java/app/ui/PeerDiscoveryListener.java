/*
 * Processes a Wi-Fi P2P peer list for the camera activity. It refills the activity's peer
 * collections, keeps only group-owner devices and their non-null names, restores the refresh
 * button and hides the spinner. It then shows either the noserfoun text or a dialog for picking a
 * device. Picking a valid entry stores its index, sets connectState when group owners exist and
 * switches the views to connecting; peerListReady is set after the dialog step.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.view.View;
import android.view.WindowManager;

import com.zenrozo.wificctv.R;
import com.zenrozo.wificctv.cctvcamera;

public class PeerDiscoveryListener implements WifiP2pManager.PeerListListener {
    public final cctvcamera activity;

    public PeerDiscoveryListener(cctvcamera activity) { this.activity = activity; }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList peers) {
        activity.peerNames.clear();
        activity.peerDevices.clear();
        activity.peerDevices.addAll(peers.getDeviceList());
        activity.peerList.clear();
        // With no peers at all, the noserfoun string itself goes into peerNames, and the item
        // listener below checks for it.
        if (activity.peerDevices.isEmpty()) {
            activity.peerNames.add(activity.getString(R.string.noserfoun));
            activity.txtinfo.setText(activity.getString(R.string.noserfoun));
        } else {
            // peerDevice and connectedDevice are left holding the last item each loop visits.
            for (int i = 0; i < activity.peerDevices.size(); i++) {
                activity.peerDevice = activity.peerDevices.get(i);
                if (activity.peerDevice.isGroupOwner()) {
                    activity.peerList.add(activity.peerDevices.get(i));
                }
            }
            // Names come only from group owners, so peerNames lines up with peerList unless a null
            // name is skipped. For example, owners A (no name) and B put B at index 0 in peerNames
            // but at index 1 in peerList.
            for (int j = 0; j < activity.peerList.size(); j++) {
                activity.connectedDevice = activity.peerList.get(j);
                String name = activity.connectedDevice.deviceName;
                if (name != null) {
                    activity.peerNames.add(name);
                }
            }
        }
        // A null view, or a BadTokenException when the dialog's window can't be shown, is caught,
        // and peerListReady is still set.
        try {
            // This clears any noserfoun text set above; the text is set again only when the check
            // below finds no usable name.
            activity.txtinfo.setText("");
            // The refresh button returns and the spinner hides whatever the outcome.
            activity.btnrefresh.setVisibility(View.VISIBLE);
            activity.probar.setVisibility(View.INVISIBLE);
            // The list is empty when peers exist but none is a group owner, or when every owner's
            // name is null.
            if (activity.peerNames.contains(null) || activity.peerNames.isEmpty()) {
                activity.txtinfo.setText(activity.getString(R.string.noserfoun));
            } else {
                CharSequence[] items = activity.peerNames.toArray(new CharSequence[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.seldev));
                DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selected) {
                        // A pick is ignored when the noserfoun string is among the names or the
                        // chosen name is empty; the dialog closes in either case.
                        if (!activity.peerNames.contains(activity.getString(R.string.noserfoun))
                                && !activity.peerNames.get(selected).matches("")) {
                            // deviceIndex is a position in peerNames, which matches peerList only
                            // when no name was skipped.
                            activity.deviceIndex = selected;
                            if (!activity.peerList.isEmpty()) {
                                activity.connectState = 1;
                            }
                            activity.btnrefresh.setVisibility(View.INVISIBLE);
                            activity.profbar.setVisibility(View.VISIBLE);
                            activity.txtinfo.setText(
                                    activity.getString(R.string.connect));
                        }
                        dialog.cancel();
                    }
                };
                builder.setItems(items, itemListener);
                builder.create().show();
            }
        } catch (NullPointerException | WindowManager.BadTokenException ignored) {}
        activity.peerListReady = 1;
    }
}
