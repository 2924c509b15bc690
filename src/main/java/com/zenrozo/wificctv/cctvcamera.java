/*
 * Streams a cropped, low-quality JPEG of the camera preview over UDP to a Wi-Fi Direct peer.
 * onCreate opens the camera, computes a centred crop, sets up the P2P channel and reads the
 * destination port from preferences. onResume registers the receiver and builds three threads: a
 * watcher that posts discoveryTick to the main thread every 3 s, socketconnect, which resolves the
 * peer address and starts socketthread, and socketthread, which sends frames. discoveryTick steps
 * through discovery, peer listing and connect using int flags, and the receiver starts
 * socketconnect once the connection is up. previewCallback and socketthread hand off a single
 * frame through jpegframedata and framecaptured, and releaseclean tears everything down once.
 */
package com.zenrozo.wificctv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;

import app.ui.CameraPreview;
import app.ui.CancelDialogListener;
import app.ui.ConnectActionListener;
import app.ui.ExitDialogListener;
import app.ui.PeerDiscoveryListener;
import app.ui.QuitDialogListener;
import app.ui.StatusActionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class cctvcamera extends Activity {


    /**
     * Written by previewCallback only while framecaptured is 0 and read by socketthread while it
     * is 1; volatile so the sending thread sees the newly assigned array.
     */
    public volatile byte[]jpegframedata;

    public TextView txtinfo;
    public ImageButton btnrefresh;
    public ProgressBar probar;
    public ProgressBar profbar;
    /**
     * discoveryTick issues connect while this is 1; the receiver sets it to 2 on connection, and
     * refresh resets it to 0.
     */
    public int connectState=0;
    /**
     * With discoveryState 1 and peerListReady 0, each tick requests the peer list; refresh resets
     * both to 0.
     */
    public int discoveryState=0;
    /**
     * While 0, every tick calls discoverPeers again; releaseclean stops discovery only when it is
     * 1.
     */
    public int discoveryStarted=0;
    public int peerListReady=0;
    public int connectAttempted=0;
    /**
     * Index into peerList of the device that discoveryTick connects to.
     */
    public int deviceIndex=0;
    /**
     * Makes releaseclean run its teardown once, although onPause, the dialogs and refresh can all
     * call it.
     */
    public int stopcalled=0;
    public int errorShown=0;
    /**
     * Together with wificheckcount, this limits the check for an ordinary Wi-Fi connection to 6
     * ticks, about 18 s, and disconnects once the first time one is found.
     */
    public int wifichecked=0;
    public int wificheckcount=0;
    /**
     * UDP destination port for frames; stays 0 unless the stored cameravalue is 1 or 2.
     */
    public int serverPort;
    public int connected=0;
    public int connectTimeoutTicks=0;
    public String devicename="";
    public AlertDialog confirmationdialog= null;
    /**
     * Reset to 0 in onCreate. Only when it is 1 does the receiver react, and releaseclean cancels
     * the connect and turns Wi-Fi off.
     */
    public AtomicInteger connectingFlag = new AtomicInteger(0);
    /**
     * Set to 1 by the worker threads and read on the main thread by discoveryTick; atomic because
     * it crosses threads.
     */
    public AtomicInteger camerahandlererror=new AtomicInteger(0);
    /**
     * 1 means a frame is waiting in jpegframedata; socketthread sets it back to 0 after a
     * successful send.
     */
    public AtomicInteger framecaptured = new AtomicInteger(0);
    public ArrayList<WifiP2pDevice>  peerDevices=new ArrayList<WifiP2pDevice>();
    public ArrayList<WifiP2pDevice> peerList=new ArrayList<WifiP2pDevice>();
    public ArrayList<String> peerNames=new ArrayList<String>();
    /**
     * Written on the main thread by the connection-info callback and read by socketconnect on its
     * own thread, hence volatile.
     */
    public volatile String phoneip="";

    public DatagramSocket socket=null;
    public WifiManager wfmr;
    public WifiP2pDevice connectedDevice;
    public WifiP2pManager manager;
    public WifiP2pManager.Channel channel;
    public IntentFilter filter;


    /**
     * The three threads are built in onResume only when null; releaseclean interrupts them and
     * sets them back to null.
     */
    public Thread wificonnectionwatcherrun = null;
    public Thread socketconnect = null;
    public Thread socketthread = null;

    /**
     * Runs on the main thread each time the watcher posts it. Each block below checks its own
     * flags, so one tick can request discovery, peers and a connect together.
     */
    public Runnable discoveryTick = new Runnable() {
        public void run() {
            if(discoveryStarted==0) {
                manager.discoverPeers(channel, new StatusActionListener(cctvcamera.this));
            }
            if(discoveryState==1&&peerListReady==0) {
                manager.requestPeers(channel, new PeerDiscoveryListener(cctvcamera.this));
            }
            // Needs peerList to hold an element at deviceIndex once connectState is 1. A nonzero
            // connectAttempted skips one tick and is cleared, so connect is retried next tick.
            if(connectAttempted==0&&connectState==1){
                WifiP2pDevice dc=peerList.get(deviceIndex);
                devicename=dc.deviceName;
                WifiP2pConfig config=new WifiP2pConfig();
                config.deviceAddress=dc.deviceAddress;
                // Push-button WPS setup for the P2P connect request.
                config.wps.setup= WpsInfo.PBC;
                manager.connect(channel, config, new ConnectActionListener(cctvcamera.this));
            }else if(connectState==1){
                connectAttempted=0;
            }
            // Once connectTimeoutTicks is nonzero it grows by one per tick until connected. Starting
            // from 1, it reaches 5 after 4 ticks, about 12 seconds, and every later tick repeats
            // the timeout display.
            if(connected==0&&connectTimeoutTicks>=5){
                profbar.setVisibility(View.INVISIBLE);
                txtinfo.setText(getString(R.string.contime));
                btnrefresh.setEnabled(true);
                btnrefresh.setVisibility(View.VISIBLE);

                if ( confirmationdialog!=null) {
                     confirmationdialog.cancel();
                     confirmationdialog = null;
                }
            }else if(connected==0&&connectTimeoutTicks!=0){
                connectTimeoutTicks++;
            }
            // errorShown limits the error dialog to one showing, however many ticks see the
            // error.
            if(camerahandlererror.get()==1&&errorShown==0){
                errorShown=1;
                allerror();
            }
            // A null ConnectivityManager skips the check without using up one of the 6 attempts.
            if (wifichecked == 0 && wificheckcount < 6) {

                if (cm != null) {
                    wificheckcount++;
                    try{
                        // The attempt counter is already increased, so a tick whose getNetworkInfo
                        // call throws a NullPointerException still counts toward the 6.
                        boolean iswifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
                        if (iswifi) {
                            wifichecked=1;
                            // Drops the current access point without turning Wi-Fi off.
                            wfmr.disconnect();
                        }
                    }catch (NullPointerException npe){}
                }
            }
        }


    };

    /**
     * Created during field initialisation, which runs on the main thread, so discoveryTick posts
     * run on the UI thread and may touch views.
     */
    public Handler mainHandlerloop=new Handler();
    public Camera camera=null;
    public ConnectivityManager cm=null;

    /**
     * Converts each NV21 preview frame to a JPEG at quality 10, limited to the crop rectangle.
     * Every frame is compressed, but it is stored only when the previous one has been sent.
     */
    public android.hardware.Camera.PreviewCallback previewCallback=new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            try{
            // Any exception, such as a conversion failure, drops that frame silently.
            YuvImage image=new YuvImage(data,ImageFormat.NV21,previewwidth,previewlength,null);
            ByteArrayOutputStream jpegout=new ByteArrayOutputStream ();
            image.compressToJpeg(new Rect(cropLeft, cropTop, cropRight, cropBottom), 10, jpegout);
            if(framecaptured.get()==0) {

                // The array is assigned before the flag is set to 1, so socketthread never sees
                // the flag without a complete frame.
                jpegframedata=jpegout.toByteArray();

                framecaptured.set(1);
            }}
            catch(Exception e){

            }
        }};
    public int cropLeft=0;
    public int cropTop=0;
    public int cropRight=0;
    public int cropBottom=0;
    public int noCamera;
    public int previewwidth=0;
    public int previewlength=0;

    public WifiP2pDevice peerDevice;
    /**
     * Resolved by socketconnect before it starts socketthread, which uses it as the packet
     * destination.
     */
    public InetAddress address;

    /**
     * Registered in onResume and unregistered in releaseclean.
     */
    public BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // P2P broadcasts are ignored unless connectingFlag is 1.
            if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                if (networkInfo.isConnected()&&connectingFlag.get()==1) {
                    manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
                        @Override
                        public void onConnectionInfoAvailable(WifiP2pInfo p2pInfo) {
                            InetAddress groupOwnerAddress = p2pInfo.groupOwnerAddress;
                            // The group owner's address becomes the frame destination that
                            // socketconnect resolves.
                            phoneip=groupOwnerAddress.getHostAddress();

                            // Starting a Thread twice throws IllegalThreadStateException, so this
                            // guard lets repeated connection broadcasts start socketconnect and
                            // update the UI only once.
                            if(connected==0) {
                                connected=1;
                                connectState=2;
                                String text = getString(R.string.ctdcon) + " " + devicename;

                                txtinfo.setText(text);
                                btnrefresh.setEnabled(false);
                                btnrefresh.setVisibility(View.INVISIBLE);
                                profbar.setVisibility(View.INVISIBLE);

                                if (confirmationdialog != null) {
                                    confirmationdialog.cancel();
                                    confirmationdialog = null;
                                }
                                socketconnect.start();
                            }
                        }
                    });

                }else if(connectingFlag.get() == 1&&connected==1){
                    Toast.makeText(cctvcamera.this,getString(R.string.discntd), Toast.LENGTH_LONG).show();
                    showDisconnectDialog();
                }
            }
        }
    };
    /**
     * Exit releases resources and closes the screen, and Cancel only dismisses the dialog. A
     * BadTokenException, raised when the window is already gone, is ignored.
     */
    public final void showDisconnectDialog(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(cctvcamera.this);
            builder.setMessage(getString(R.string.dicontdext)).setCancelable(true).setPositiveButton(getString(R.string.ext), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    releaseclean();
                    cctvcamera.this.finish();
                    dialog.cancel();
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        catch (WindowManager.BadTokenException de){

        }
    }
    /**
     * Keeps the dialog in confirmationdialog so a successful connection or the timeout can cancel
     * it; "got it" clears the field itself.
     */
    public final void showConnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(cctvcamera.this);
        builder.setCancelable(true).setPositiveButton(getString(R.string.gotit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                confirmationdialog = null;
            }
        });

        confirmationdialog = builder.create();
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.imgtxtalert, null);
        confirmationdialog.setView(dialoglayout);
        TextView txt = dialoglayout.findViewById(R.id.txt);
        String text = getString(R.string.connect) + "\n\n" + getString(R.string.inacp);
        txt.setText(text);

        confirmationdialog.show();
    }
    /**
     * Not cancelable, so the only way out is OK, which releases resources and closes the screen.
     * It is shown at most once because discoveryTick checks errorShown.
     */
    public final void allerror() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(cctvcamera.this);
            builder.setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    releaseclean();
                    cctvcamera.this.finish();
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.imgtxtalert, null);
            alert.setView(dialoglayout);
            final ImageView img = dialoglayout.findViewById(R.id.img);
            TextView txt = dialoglayout.findViewById(R.id.txt);
            img.setImageDrawable(getResources().getDrawable(R.drawable.hotspotico));
            txt.setText(getString(R.string.reapp));

            alert.show();
        }
        catch(WindowManager.BadTokenException below){

        }
    }
    @Override
    public void onBackPressed() {
        // The exit and cancel actions come from ExitDialogListener and CancelDialogListener, which
        // are given this activity.
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage(getString(R.string.douwnt));
        b.setCancelable(true).setPositiveButton(getString(R.string.ext), new ExitDialogListener(this)).setNegativeButton(getString(R.string.cancel), new CancelDialogListener(this));
        AlertDialog dilo = b.create();
        dilo.show();
    }

    /**
     * The preview size is read and the crop bounds are computed before the callback is registered,
     * so previewCallback never uses zero dimensions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cctvcamera);
        connectingFlag.set(0);
        camerahandlererror.set(0);
        noCamera=0;
        txtinfo = findViewById(R.id.txtinfo);
        btnrefresh = findViewById(R.id.refresh);
        probar = findViewById(R.id.probar);
        profbar = findViewById(R.id.probarb);
        RelativeLayout pffb = findViewById(R.id.pgfdb);

        wfmr = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            if(camera==null){
                // Camera.open() with no argument opens the first back-facing camera, and throws a
                // RuntimeException if the camera is busy.
                camera=Camera.open();
            }

            pffb.addView(new CameraPreview(this, camera));
            Camera.Parameters testc=camera.getParameters();
            Camera.Size s=testc.getPreviewSize();
            previewwidth=s.width;
            previewlength=s.height;
            
            // The crop keeps the middle fifth in each direction. For a 640x480 preview, left is
            // round(256) = 256, top is 192, right is 640 - 256 = 384 and bottom is 480 - 192 =
            // 288, which gives a 128x96 region.
            cropLeft=Math.round(previewwidth/2.5f);
            cropTop=Math.round(previewlength/2.5f);
            cropRight=Math.round(previewwidth-previewwidth/2.5f);
            cropBottom =Math.round(previewlength-(previewlength/2.5f));
            camera.setPreviewCallback(previewCallback);
        }
        catch(RuntimeException e){
            AlertDialog.Builder builder = new AlertDialog.Builder(cctvcamera.this);
            builder.setCancelable(false).setPositiveButton(getString(R.string.ext), new QuitDialogListener(this));

            AlertDialog alert = builder.create();
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.imgtxtalert, null);
            alert.setView(dialoglayout);
            final ImageView img = dialoglayout.findViewById(R.id.img);
            TextView txt = dialoglayout.findViewById(R.id.txt);
            img.setImageDrawable(getResources().getDrawable(R.drawable.camera));
            txt.setText(getString(R.string.camusdbyapps));
            alert.show();
            // noCamera 1 means no camera; socketconnect then does not start socketthread.
            noCamera=1;
        }
        try{
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }catch(NullPointerException npe){

        }
        manager=(WifiP2pManager)getSystemService(Context.WIFI_P2P_SERVICE);
        // Initialised on the main looper, so P2P listener callbacks run on the same thread as
        // discoveryTick.
        channel=manager.initialize(this, getMainLooper(),null);
        filter=new IntentFilter();
        // Only connection-change broadcasts are received.
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

        // Any cameravalue other than 1 or 2 leaves serverPort at 0.
        SharedPreferences meta=getSharedPreferences("metal",MODE_PRIVATE);
        int cv=meta.getInt("cameravalue",0);

        /*
        CAMERA SOCKET LISTENING PORT FOR REAR CAMERA STARTS-->9378		
        CAMERA SOCKET LISTENING PORT FOR FRONT CAMERA STARTS-->9478		
    */
        if(cv==1){
            serverPort=9378;
        }
        else if(cv==2){
            serverPort=9478;
		}

        // Has two modes. When peers are listed but no connect is under way, it resets the
        // discovery flags so the next tick starts over. Otherwise it releases everything and
        // returns to cccamjhelp, which turns Wi-Fi back on and reopens this screen.
        btnrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(peerListReady==1&&connectState==0){
                btnrefresh.setVisibility(View.INVISIBLE);
                probar.setVisibility(View.VISIBLE);
                txtinfo.setTextColor(Color.RED);
                txtinfo.setText(getString(R.string.refresh));
                discoveryState=0;
                discoveryStarted=0;
                peerListReady=0;
                connectState=0;
                connectAttempted=0;}
                else {
                        releaseclean();

                    Intent hotspot=new Intent(cctvcamera.this,cccamjhelp.class);
                    startActivity(hotspot);
                    cctvcamera.this.finish();
                } }
        });
    }
    /**
     * Releases the camera, threads, sockets and receiver; called by the exit and quit dialogs.
     */
    public static void releaseResourcesOn(cctvcamera actctx) {
        actctx.releaseclean();
    }
    /**
     * Shows the restart dialog; called when discovery or connect fails.
     */
    public static void showRestartDialogOn(cctvcamera actctx) {
        actctx.allerror();
    }
    /**
     * Runs once per instance. It stops the preview and camera, interrupts the three threads,
     * unregisters the receiver, closes the socket, and then stops P2P discovery, the pending
     * connect and Wi-Fi.
     */
    public final void releaseclean() {
        if(stopcalled==0){
            stopcalled=1;
            try{
                if (camera != null) {
                    // The preview is stopped and the callback removed before release, so no frame
                    // reaches previewCallback after the camera is gone.
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.release();
                    camera = null;
                }
            }catch (RuntimeException r){
            }
            if(wificonnectionwatcherrun!=null){
                wificonnectionwatcherrun.interrupt();
                wificonnectionwatcherrun=null;
            }
            if(socketconnect!=null){

                socketconnect.interrupt();
                socketconnect=null;
            }
            if(socketthread!=null){

                socketthread.interrupt();
                socketthread=null;
            }
            unregisterReceiver(receiver);
            if(socket!=null){
                try{
                    socket.close();
                }catch(Exception e){}
            }
            // stopPeerDiscovery exists only from API level 16.
            if(Build.VERSION.SDK_INT>=16&&discoveryStarted==1){
                manager.stopPeerDiscovery(channel,null);
            }
            if(connectingFlag.get()==1){
                manager.cancelConnect(channel,null);
            }
            // Wi-Fi is turned off on exit only when connectingFlag is 1.
            if(connectingFlag.get()==1&&wfmr.isWifiEnabled()) {
                wfmr.setWifiEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
       finish();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The screen never survives a pause: everything is released and the activity finishes, so
        // a return to it builds a new instance.
        releaseclean();
       finish();
        super.onPause();
    }

    @Override
    public void onResume() {
        registerReceiver(receiver, filter);
        if(socketthread==null) {
            // Created but not started here; socketconnect starts it once address is resolved, and
            // only if the camera opened.
            socketthread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        socket = new DatagramSocket();
                        // Polls framecaptured continuously and stops only when interrupted.
                        while(true) {
                            if(Thread.currentThread().isInterrupted()){
                                break;
                            }else if(framecaptured.get()==1){

                                try {
                                    DatagramPacket pack = new DatagramPacket(jpegframedata, jpegframedata.length, address, serverPort);
                                    socket.send(pack);

                                    // Reached only after a successful send. If the send throws an
                                    // IOException or NullPointerException, the flag stays 1 and
                                    // the same frame is sent again on the next pass.
                                    framecaptured.set(0);
                                }catch (NullPointerException e){
                                }
                                catch (IOException ie){
                                }



                            }
                        }
                    }

                    catch (Exception e) {
                        // Any failure here is reported through camerahandlererror; discoveryTick
                        // shows the error dialog on its next tick.
                        camerahandlererror.set(1);
                    }
                }
            });
        }
        if(socketconnect==null) {
            // Built here but started by the receiver once the P2P connection is up.
            socketconnect=new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        try {
                            // fall back to the default Wi-Fi Direct group owner address
                            if (phoneip.matches("0.0.0.0") || phoneip.matches("")) {
                                phoneip = "192.168.49.1";
                            }
                            // A hostname lookup can block, so it is done on this worker thread
                            // rather than in the receiver.
                            address = InetAddress.getByName(phoneip);
                            if (noCamera == 0) {
                                socketthread.start();
                            }

                        } catch (IOException e) {
                            camerahandlererror.set(1);
                        }

                    }
                    catch (Exception e) {
                        camerahandlererror.set(1);
                    }
                }
            });
        }


        if(wificonnectionwatcherrun==null){
            // Posts discoveryTick to the main thread every 3 s until interrupted, so each tick
            // sees state from a single thread.
            wificonnectionwatcherrun=new Thread(){
                @Override
                public void run(){
                    try {
                        try {
                            while (true) {
                                if (Thread.currentThread().isInterrupted()) {
                                    break;
                                }
                                else{ try {
                                    Thread.sleep(3000);
                                    mainHandlerloop.post(discoveryTick);
                                }
                                catch(InterruptedException e){
                                    // Catching InterruptedException clears the thread's interrupt
                                    // status, so it is set again before leaving the loop.
                                    Thread.currentThread().interrupt();
                                    break;
                                }
                                catch(Exception e){
                                }

                                }
                            }

                        } catch (NullPointerException|IllegalArgumentException e) {
                            camerahandlererror.set(1);;
                        }
                        catch(Exception e){
                            camerahandlererror.set(1);;
                        }
                    } catch (Exception e) {
                        camerahandlererror.set(1);
                    }
                }
            };

            wificonnectionwatcherrun.start();
        }

        super.onResume();
    }



}
