/*
 * Shows a full-screen splash with the navigation bar hidden, then opens cctvhome and finishes
 * itself. On the first launch it stores a preference flag and opens an install referrer
 * connection, which it closes as soon as setup reports back. The static lcount makes only the
 * first creation in a process wait 900 ms; later creations hand over at once. onPause and onResume
 * set paused, and the hand-over skips starting cctvhome while paused is 1 but still finishes.
 */
package com.zenrozo.wificctv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClientImpl;
import com.android.installreferrer.api.InstallReferrerStateListener;

public class MainActivity extends Activity {

   /**
    * Set to 1 by onPause and back to 0 by onResume, so a timer that fires while the screen is in
    * the background finishes without launching cctvhome.
    */
   public  int paused=0;
    /**
     * Static, so it keeps its value across instances for the life of the process; only an onCreate
     * that sees 0 takes the timed path.
     */
    public static int lcount;
    public static int pendingCount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        SharedPreferences buttons = getSharedPreferences("buttons", MODE_PRIVATE);
        try {
            // A missing key defaults to true, so a fresh install counts as a first run. The flag
            // is written false before connecting, so the referrer connection is tried once while
            // the preference lasts, even if the connection throws.
            if (buttons.getBoolean("onceainstall", true)) {
                SharedPreferences.Editor ed = buttons.edit();
                ed.putBoolean("onceainstall", false);
                ed.apply();
                final InstallReferrerClient client = new InstallReferrerClientImpl(this);
                client.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int i) {
                        // The connection is closed on any response code, and the result is not
                        // read.
                        client.endConnection();
                    }
                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });
            }
        } catch (RuntimeException ex) {
        }
       if(lcount==0) {
           lcount++;
           // Interval and total are both 900 ms, so onFinish runs about 0.9 s after start and
           // onTick does nothing.
           new CountDownTimer(900, 900) {
               public void onTick(long counter) {
               }
               public void onFinish() {
                   if(paused==0) {

                       Intent mainint = new Intent(MainActivity.this, cctvhome.class);
                       startActivity(mainint);
                   }
                   MainActivity.this.finish();
               }
           }.start();
       }
       else{
           if(paused==0){

               Intent mainint = new Intent(MainActivity.this, cctvhome.class);
               startActivity(mainint);
           }
           MainActivity.this.finish();
       }
       }

    @Override
    public void onDestroy() {
       finish();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        paused=1;
        super.onPause();
    }

    @Override
    public void onResume() {
        paused=0;
        super.onResume();
    }
}
