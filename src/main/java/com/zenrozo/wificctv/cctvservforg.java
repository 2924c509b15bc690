package com.zenrozo.wificctv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.ui.ServiceActionListener;

import java.util.concurrent.atomic.AtomicInteger;

/*
This is a service class to create the Wi-Fi direct group and handle the wifi connection
*/
public class cctvservforg extends Service {

    // Flag to indicate whether connection has been established or not
    public static int wifiConnected = 0;
    // Indicates whether starting the poll thread after group creation failed
    public static AtomicInteger failureFlag = new AtomicInteger(0);
    // Handler object to run the tick tasks
    public Handler handler = new Handler();
    // Variables used to discover peer
    public int discoveryState = 0;
    // Object to create Wi-Fi p2P group
    public WifiP2pManager p2pManager;
    //Channel to connect to p2p group
    public WifiP2pManager.Channel p2pChannel;
    public int peerWaitTicks = 0;
    public int discoveryStarted = 0;
    // Set once the Wi-Fi connection was found and disconnected
    public int connected = 0;
    // Wi-Fi manager object
    public WifiManager wifiManager;
    // Number of Wi-Fi connection checks done
    public int retryCount = 0;
    // Variable to hold wait ticks
    public int waitTicks = 0;
    public ConnectivityManager connectivityManager = null;
    // Thread that runs every 1000 msec to check connection to hotspot
    public Thread pollThread;
    // Atomic integer flag to indicate whether wifi group is created
    public AtomicInteger groupCreated = new AtomicInteger(0);
    // Integer to hold status
    public static int groupStatus = 0;
    /**
     * Function to start group
     *
     * @param None.
     * @return None.
     */
    public final void startGroup() {

        /*
        This task is run whenever the activity starts.
        It creates a Wi-Fi direct group
        */
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Reset on each start so a failure or result from an earlier run does not trigger an
            // alert at once.
            cctvservforg.failureFlag.set(0);
            groupStatus = 0;
            // Set back to 1 by the activity's receivers when a frame arrives.
            cctvservforg.this.wifiConnected = 0;
            try {
                connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (NullPointerException e) {

            }
            // Run this task every 1000 msec
            if (pollThread == null) {
                pollThread = new Thread() {

                    // Thread to execute the event timer handler.This will be called from service thread
                    @Override
                    public void run() {
                        while (!Thread.currentThread().isInterrupted()) {
                            try {
                                Thread.sleep(1000); // Interval of 1000 milliseconds (1 second)
                                handler.post(pollTask); // Post the event so that it can run on UI thread
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            } catch (Exception e) {
                                // Anything else except interrupt
                            }
                        }
                    }
                };
            }
            //  Ask Android to create the group for us
            p2pManager = (WifiP2pManager) getSystemService(WIFI_P2P_SERVICE);

            // The main looper makes the createGroup callbacks run on the same thread as pollTask
            // and the activity's status poll.
            p2pChannel = p2pManager.initialize(this, Looper.getMainLooper(), null);
            p2pManager.createGroup(p2pChannel, new WifiP2pManager.ActionListener() {

                @Override
                public void onSuccess() {
                    try {
                        groupStatus = 1;
                        cctvservforg.this.groupCreated.set(1);
                        // pollThread only starts once the group exists. A second START without a
                        // STOP reuses the already started thread, start throws
                        // IllegalThreadStateException, and the activity then shows the stop alert.
                        cctvservforg.this.pollThread.start();
                    } catch (NullPointerException e) {
                        // Something else went wrong
                        cctvservforg.this.failureFlag.set(1);
                    } catch (IllegalThreadStateException e) {
                        // Something else went wrong
                        cctvservforg.this.failureFlag.set(1);
                    }

                }

                @Override
                public void onFailure(int reason) {
                    // Group creation failed, notify the main thread about it
                    groupStatus = 2;
                }
            });

            return;

    }
    public Runnable pollTask = new Runnable() {

        @Override
        public void run() {

            // Peer discovery starts once, after 5 ticks of roughly one second, counted from group
            // creation.
            if (peerWaitTicks >= 5 && discoveryStarted == 0) {
                p2pManager.discoverPeers(p2pChannel, new ServiceActionListener(cctvservforg.this));
                discoveryStarted = 1;
            } else if (discoveryStarted == 0) {
                peerWaitTicks++;
            }
            // waitTicks goes 0 to 3 on three ticks and the check runs on the fourth, then resets.
            // Checks therefore fall on ticks 4, 8, and so on up to 32, eight in all.
            if (connected == 0 && retryCount < 8 && connectivityManager != null && waitTicks >= 3) {
                waitTicks = 0;
                retryCount++;
                try {
                    // If getNetworkInfo returns null, the NullPointerException is caught and the
                    // check counts as done.
                    if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                        // Set connected flag to 1
                        connected = 1;
                        wifiManager.disconnect();
                    }
                } catch (NullPointerException e) {

                }
                // Returning skips the increment so the wait count starts again from 0.
                return;
            }
            waitTicks++;
        }
    };
    /**
     * Function to stop the service
     *
     * @param None.
     * @return None.
     */
    public final void shutdown() {
        try {
            if (pollThread != null) {
                pollThread.interrupt();
                pollThread = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (discoveryState == 1) {
                    p2pManager.stopPeerDiscovery(p2pChannel, null);
                }
            }
            // Disconnect from the socket and remove the group
            if (cctvservforg.this.wifiConnected == 1) {
                p2pManager.cancelConnect(p2pChannel, null);
            }
            // groupCreated is set only in onSuccess, so removeGroup runs only for a group that was
            // created.
            if (cctvservforg.this.groupCreated.get() == 1) {
                p2pManager.removeGroup(p2pChannel, null);
            }
            if (cctvservforg.this.wifiConnected == 1 && wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
        } catch (java.lang.NullPointerException e) {
            /* Stop the service */
        }
        // Runs even if cleanup stopped on a NullPointerException, for example when STOP arrives
        // before any START.
        cctvservforg.this.stopSelf();
        return;
    }
    /**
     * Function to attach the service to
     * calling activities
     *
     * @param None.
     * @return None.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    /**
     * Function to create the service
     *
     * @param None.
     * @return None.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        return;
    }
    /**
     * Function to handle start/stop service requests from the
     * activity.
     *
     * @param None.
     * @return None.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /*
        This function handles start and stop actions of the service
         */
        try {
            // A null intent or action throws NullPointerException, which is caught, so the command
            // does nothing.
            if (intent.getAction().equals("ACTION_START_FOREGROUND_SERVICE")) {
                /* Start the foreground service */
                cctvservforg.this.startGroup();
            } else if (intent.getAction().equals("ACTION_STOP_FOREGROUND_SERVICE")) {
                /* Gracefully stop the service */
                cctvservforg.this.shutdown();
            }
        } catch (java.lang.NullPointerException e) {
            /* No action in case of exception */
        }
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Function to handle stop from task.
     *
     * @param None.
     * @return None.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Task removed, stop the service
        cctvservforg.this.shutdown();
        // Removing the task from recents tears down the group the same way as the exit button.
        super.onTaskRemoved(rootIntent);
        return;
    }
}
