package com.zenrozo.wificctv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/******************************************************************************************************************
 * DESCRIPTION:
 * Wi-Fi CCTV server screen. Shows the images received from two devices and lets the user capture photos.
 * In this activity the UI part and the UDP receiving are handled.
 */
public class cctvserver extends Activity {
    // UI elements
    public TextView infoText;
    public ImageView screenViewA;
    public ImageView screenViewB;
    // UDP Packet to receive images packet A
    public DatagramPacket packetA;
    // UDP Packet to receive images packet B
    public DatagramPacket packetB;
    // Alert shown flag
    public int alertShown = 0;
    // Set while a picture is being saved, the receivers skip packets meanwhile
    public AtomicInteger busyFlag = new AtomicInteger(0);
    // Current image from device A
    public volatile Bitmap bitmapA = null;
    // Current image from device B
    public volatile Bitmap bitmapB = null;
    // Thread to poll the status of connected devices
    public Thread tickThread = null;
    //Runnable receiver thread for device A
    public Thread receiveThreadA = null;
    //Runnable receiver thread for device B
    public Thread receiveThreadB = null;
    /**
     * UI Tick handler. Posted every second to update the status message.
     * Note: This task will be executed on UI thread
     *
     * @param None.
     * @return None.
     */
    public Runnable pollRunnable = new Runnable() {
        public void run() {
            cctvserver.pollStatus(cctvserver.this);
        }
    };
    // Handler object to run the tasks
    public Handler uiHandler = new Handler();
    // Datagram sockets
    public DatagramSocket socketA = null;
    public DatagramSocket socketB = null;
    /**
     * Function to display an alert and
     * exit the application
     * Note: This function will be run on UI thread
     *
     * @param None.
     * @return None.
     */
    public final void showStopAlert() {

        // This alert cannot be cancelled - the only choice is to exit
        AlertDialog.Builder ab = new AlertDialog.Builder(cctvserver.this);

        ab.setCancelable(false);
        // Add ok button event
        ab.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                // Mimic the behavior of user clicking on exit button
                Intent svc = new Intent(cctvserver.this, cctvservforg.class);
                // This string must match the one onStartCommand compares; the service then runs
                // shutdown and stops itself.
                svc.setAction("ACTION_STOP_FOREGROUND_SERVICE");
                startService(svc);
                cctvserver.this.finish();
                dialog.cancel();
                return;
            }
        });
        AlertDialog alert = ab.create();
        LayoutInflater inflator= cctvserver.this.getLayoutInflater();
        View view=inflator.inflate(R.layout.imgtxtalert, null);
        alert.setView(view);
        ImageView alertImg=view.findViewById(R.id.img);
        TextView alertTxt=view.findViewById(R.id.txt);
        alertImg.setImageDrawable(getResources().getDrawable(R.drawable.hotspotico));
        alertTxt.setText(getString(R.string.reapp));
        alert.show();
        return;
    }
    /**
     * Function to display an alert when user clicks on exit/back button
     * Note: This function will be run on UI thread
     *
     * @param None.
     * @return None.
     */
    public final void showExitDialog() {

        AlertDialog.Builder builder = new
                AlertDialog.Builder(cctvserver.this);

        // Set up the alert builder
        builder.setMessage(getString(R.string.douwnt));
        builder.setCancelable(true);

        // Add action buttons
        builder.setPositiveButton(getString(R.string.ext), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Mimic the behavior of user clicking on exit button
                Intent svc = new Intent(cctvserver.this, cctvservforg.class);
                svc.setAction("ACTION_STOP_FOREGROUND_SERVICE");
                startService(svc);
                cctvserver.this.finish();
                dialog.cancel();
                return;
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.create().show();
        return;
    }
    /**
     * Function to poll the status of devices and update the status
     * message
     * Note: This function will be run on UI thread as a callback
     *
     * @param None.
     * @return None.
     */
    public static void pollStatus(cctvserver actctx) {
        actctx.updateStatus();
    }
    /**
     * Function to navigate to gallery, gets called on UI thread
     *
     * @param None.
     * @return None.
     */
    public static void gotoGallery(cctvserver actctx) {
        actctx.openGallery();
    }
    /**
     * Function to on exit, gets called on UI thread
     *
     * @param None.
     * @return None.
     */
    public static void requestExit(cctvserver actctx) {
        actctx.showExitDialog();
    }
    /**
     * Function to navigate to gallery
     *
     * @param None.
     * @return None.
     */
    public final void openGallery() {
        Intent intent = new Intent(cctvserver.this, gallery.class);
        startActivity(intent);
        return;
    }
    /**
     * Function to update the status of the connected devices
     * Note: This function will be executed on UI thread
     * @param None.
     * @return None.
     */
    public final void updateStatus() {

        //  Wi-Fi P2p creation failed and exception occurred handler
        if (cctvservforg.failureFlag.get() == 1 && alertShown == 0) {
            alertShown = 1;
            cctvserver.this.showStopAlert();
        }
        // groupStatus is written by the service's P2P callbacks on the main looper and read here
        // on the UI thread. Resetting it to 0 means each result is acted on once.
        if(cctvservforg.groupStatus == 1) {
            cctvservforg.groupStatus = 0;
            this.infoText.setText(getString(R.string.waitforcon));
        } else if (cctvservforg.groupStatus == 2) {
            cctvservforg.groupStatus = 0;
            // Group creation failed
            cctvserver.this.showStopAlert();
        }
    }

    /**
     * Back never closes the screen directly; it always asks through the exit dialog.
     */
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Function to create activity
     *
     * @param savedInstanceState
     * @return None.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23; it keeps the icons readable on the white
        // bar. Older versions hide the status bar instead.
        if(Build.VERSION.SDK_INT >= 23) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_cctvserver);
        AdView adView = findViewById(R.id.adview);
        MobileAds.initialize(cctvserver.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Get the instances of UI elements
        infoText = findViewById(R.id.txtinfo);
        screenViewA = findViewById(R.id.screena);
        screenViewB = findViewById(R.id.screenb);
        Button takeA = findViewById(R.id.takea);
        Button takeB = findViewById(R.id.takeb);
        ImageButton fldr = findViewById(R.id.fldr);
        ImageButton pwr = findViewById(R.id.power);

        // Both take handlers write into this folder and rely on it existing.
        File f = new File(Environment.getExternalStorageDirectory() + "/CCTV Images");
        if (!f.exists())
            f.mkdirs();


        this.infoText.setText(getString(R.string.creatingserver));

        // Capture click event on take A
        takeA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before bitmapA is read so the receivers stop taking frames while it is
                // compressed. A receive already under way can still replace bitmapA, so the frame
                // is read once into shot.
                busyFlag.set(1);
                Bitmap shot = bitmapA;
                if (shot != null) {
                    // Names have one-second resolution and A and B share the folder. A second save
                    // within the same second takes the name with the next free number.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String filename = Environment.getExternalStorageDirectory() + "/CCTV Images/" + timeStamp + ".jpg";

                    try {
                        File f = new File(filename);
                        for (int n = 1; f.exists(); n++) {
                            filename = Environment.getExternalStorageDirectory() + "/CCTV Images/" + timeStamp + "_" + n + ".jpg";
                            f = new File(filename);
                        }
                        // Save the Bitmap if it does not exist
                        if (!f.exists()) {
                            // An IOException here, or a compress that writes nothing, skips the
                            // saved toast and shows the retry message instead.
                            FileOutputStream out = new FileOutputStream(f);
                            boolean written = shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            if (!written) throw new IOException();
                        }
                        // Notify media scaner about the changes
                        Uri imageUri = Uri.fromFile(new File(filename));
                        // The media scanner broadcast makes the new file visible to gallery apps.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        cctvserver.this.sendBroadcast(mediaScanIntent);
                        Toast msg = Toast.makeText(cctvserver.this, getString(R.string.svdexter), Toast.LENGTH_LONG);
                        msg.show();
                    } catch (IOException e) {
                        Toast.makeText(cctvserver.this, getString(R.string.rettry), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast msg = Toast.makeText(cctvserver.this, "Connect a device then take pictures", Toast.LENGTH_LONG);
                    msg.show();
                }
                // Reached after any IOException too, because the catch handles it. While this stays
                // 1, both receivers stop taking frames.
                busyFlag.set(0);
            }
        });

        // Capture click event on take B
        takeB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                busyFlag.set(1);
                Bitmap shot = bitmapB;
                if (shot != null) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String filename = Environment.getExternalStorageDirectory() + "/CCTV Images/" + timeStamp + ".jpg";

                    try {
                        File f = new File(filename);
                        for (int n = 1; f.exists(); n++) {
                            filename = Environment.getExternalStorageDirectory() + "/CCTV Images/" + timeStamp + "_" + n + ".jpg";
                            f = new File(filename);
                        }
                        // Save the Bitmap if it does not exist
                        if (!f.exists()) {
                            FileOutputStream out = new FileOutputStream(f);
                            boolean written = shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            if (!written) throw new IOException();
                        }
                        // Notify media scaner about the changes
                        Uri imageUri = Uri.fromFile(new File(filename));
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        cctvserver.this.sendBroadcast(mediaScanIntent);
                        Toast msg = Toast.makeText(cctvserver.this, getString(R.string.svdexter), Toast.LENGTH_LONG);
                        msg.show();
                    } catch (IOException e) {
                        Toast.makeText(cctvserver.this, getString(R.string.rettry), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast msg = Toast.makeText(cctvserver.this, "Connect a device then take pictures", Toast.LENGTH_LONG);
                    msg.show();
                }
                busyFlag.set(0);
            }
        });
        // Capture click event for navigating to folder
        fldr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cctvserver.gotoGallery(cctvserver.this);
            }
        });
        // Capture click event for stopping the service
        pwr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cctvserver.requestExit(cctvserver.this);
            }
        });
        // The START action makes the service create the Wi-Fi Direct group. The info text stays at
        // creatingserver until updateStatus sees groupStatus 1.
        Intent svc = new Intent(this, cctvservforg.class);
        svc.setAction("ACTION_START_FOREGROUND_SERVICE");
        startService(svc);
        return;
    }

    /**
     * Function to destroy activity
     *
     * @param None.
     * @return None.
     */
    @Override
    public void onDestroy() {
        finish();
        super.onDestroy();
    }
    /**
     * Function to pause the activity
     *
     * @param None.
     * @return None.
     */
    @Override
    public void onPause() {

        // Cleared so that after a resume the take buttons show the no-device toast until a new
        // frame arrives.
        this.bitmapA = null;
        this.bitmapB = null;

        // Stop the thread polling the devices status
        if (tickThread != null) {
            // Interrupting the tick thread wakes its sleep, and the tick thread's catch then exits
            // its loop.
            tickThread.interrupt();
            tickThread = null;
        }

        //  Stop the receiver thread for devices A
        if (receiveThreadA != null) {
            receiveThreadA.interrupt();
            receiveThreadA = null;
        }


        // Stop the receiver thread for devices B
        if (receiveThreadB != null) {
            receiveThreadB.interrupt();
            receiveThreadB = null;
        }

        // Close the UDP Sockets
        if (this.socketA != null) {
            // Interrupting the receiver does not unblock a pending DatagramSocket.receive. Closing
            // the socket makes receive throw, which ends the receiver thread through its catch.
            try {
                this.socketA.close();
            } catch (Exception e) {

            }
        }
        if (this.socketB != null) {
            try {
                this.socketB.close();
            } catch (Exception e) {

            }
        }
        super.onPause();

        return;
    }

    /**
     * Function to resume the activity
     *
     * @param None.
     * @return None.
     */
    @Override
    public void onResume() {

        // Run receiver thread for devices A
        if (receiveThreadA == null) {
            receiveThreadA = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Port 9378 carries device A's frames and port 9478 carries device B's, so
                        // each sender must target the matching port. If the bind fails, the
                        // exception is swallowed and the thread ends, but receiveThreadA stays
                        // non-null until onPause.
                        socketA = new DatagramSocket(9378);
                        while (!Thread.currentThread().isInterrupted()) {
                            // While a photo is being saved, the loop skips receive, so bitmapA is
                            // not replaced during compress.
                            if (busyFlag.get() == 0) {
                                // A new 6144-byte array each frame means no bytes of the previous
                                // frame remain. A datagram longer than 6144 bytes is truncated by
                                // receive, so a frame must fit in one packet.
                                byte[] message = new byte[6144];
                                packetA = new DatagramPacket(message, message.length);
                                socketA.receive(packetA);
                                // Decodes the whole buffer, not just the received length, so the
                                // bytes after the datagram are zeros. If the data cannot be
                                // decoded, bitmapA becomes null, the view is cleared, and Take A
                                // reports no device.
                                bitmapA = BitmapFactory.decodeByteArray(message, 0, message.length);
                                // bitmapA is read when the runnable runs, not when it is posted,
                                // so it may show a newer frame or null after onPause.
                                cctvserver.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        screenViewA.setImageBitmap(bitmapA);
                                    }
                                });
                                // The service's shutdown reads this static flag to decide whether
                                // to cancel the connection and turn Wi-Fi off.
                                cctvservforg.wifiConnected = 1;
                            }
                        }
                        // A pause that came before the bind could not close this socket, so the
                        // thread frees the port itself.
                        socketA.close();
                    } catch (Exception e) {
                    }
                }
            });
            receiveThreadA.start();
        }
        // Run receiver thread for devices B
        if (receiveThreadB == null) {
            receiveThreadB = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        socketB = new DatagramSocket(9478);
                        while (!Thread.currentThread().isInterrupted()) {
                            if (busyFlag.get() == 0) {
                                byte[] message = new byte[6144];
                                packetB = new DatagramPacket(message, message.length);
                                socketB.receive(packetB);
                                bitmapB = BitmapFactory.decodeByteArray(message, 0, message.length);
                                cctvserver.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        screenViewB.setImageBitmap(bitmapB);
                                    }
                                });
                                cctvservforg.wifiConnected = 1;
                            }
                        }
                        socketB.close();
                    } catch (Exception e) {
                    }
                }
            });
            receiveThreadB.start();
        }
        // Run the thread to poll and update the status
        if (tickThread == null) {
            tickThread = new Thread() {
                // Thread to execute the event timer handler.This will be called from UI Thread
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(1000); // Interval of 1000 milliseconds (1 second)
                            // uiHandler was created with the activity on the main thread, so
                            // pollRunnable runs there about once per second.
                            uiHandler.post(pollRunnable); // Post the event so that it can run on UI thread
                        } catch (InterruptedException e) {
                            // Catching InterruptedException clears the interrupt status. Setting
                            // it again lets the while condition see it and end the loop.
                            Thread.currentThread().interrupt();
                        } catch (Exception e) {
                            // Anything else except interrupt
                        }
                    }
                }
            };
            tickThread.start();
        }
        super.onResume();
        return;
    }
}
