/*
 * Holds a waiting screen while Wi-Fi is switched back on, then moves to the camera screen. Each
 * resume with no worker starts a thread that sleeps 3 s, enables Wi-Fi, posts a text change to the
 * UI thread, sleeps another 3 s, then starts cctvcamera and finishes. onPause interrupts that
 * worker and clears the field, so the next resume builds a fresh one. An interrupt during either
 * sleep finishes the activity through the catch block instead of opening the camera screen.
 */
package com.zenrozo.wificctv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

public class cccamjhelp extends Activity{

    public Thread worker=null;
    public WifiManager wfmr;
    public TextView txtinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cctvcamera);

        ProgressBar phide = findViewById(R.id.probar);
        txtinfo = findViewById(R.id.txtinfo);
        ProgressBar phideb = findViewById(R.id.probarb);

        // Only the second progress bar stays visible on this screen.
        phide.setVisibility(View.INVISIBLE);
        phideb.setVisibility(View.VISIBLE);

        // Taken from the application context, and used from the worker thread to enable Wi-Fi.
        wfmr = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void onDestroy() {
       finish();
        super.onDestroy();
    }

    @Override
    public void onPause() {

        if (worker != null) {
            // An interrupt during Thread.sleep raises InterruptedException in the worker, which
            // then finishes this activity.
            worker.interrupt();
            worker = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // worker is null on every resume after a pause, so at most one worker runs at a time.
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        wfmr.setWifiEnabled(true);
                        // txtinfo is a view, so the worker changes it through runOnUiThread rather
                        // than from its own thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtinfo.setText(getString(R.string.plzwtld));
                            }
                        });
                        Thread.sleep(3000);
                        // Covers an interrupt that lands after the second sleep has returned, so a
                        // paused screen does not launch the camera activity.
                        if (Thread.currentThread().isInterrupted()) {
                        } else {
                            Intent cccameraint = new Intent(cccamjhelp.this, cctvcamera.class);
                            startActivity(cccameraint);
                            cccamjhelp.this.finish();
                        }
                    } catch (InterruptedException ie) {
                        cccamjhelp.this.finish();
                    }
                }
            });
            worker.start();
        }
        super.onResume();
    }



}
