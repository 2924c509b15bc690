/*
 * Runs a home screen that makes sure location access, location settings, Wi-Fi and camera
 * permission are in place, then drops the current Wi-Fi connection and opens the server screen or
 * one of two camera modes. Each launch button checks these in order: location readiness, then the
 * Wi-Fi radio, then camera permission for the camera buttons. A step that needs a system prompt
 * stores what the user wanted in int flags (pendingAction, pendingCameraRequest, locationAsked).
 * onResume reads those flags after the prompt returns and finishes the launch. onPause saves the
 * chosen camera mode to preferences, and onDestroy puts the Wi-Fi radio and connection back the
 * way onCreate found them.
 */
package com.zenrozo.wificctv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.DismissAndFinishListener;
import app.ui.StoragePermissionListener;

import app.async.FailureListenerHolder;
import app.async.Task;
import app.async.TaskExecutors;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares its state through public int and boolean fields used as flags. onCreate sets up the
 * managers and buttons, and onResume re-attaches the click listeners each time, so the two depend
 * on lifecycle order.
 */
public class cctvhome extends Activity
{
    /**
     * Taken from the application context in onCreate. Every click path, onResume and onDestroy
     * call it without a null check, so they rely on onCreate having run.
     */
    public WifiManager wifiManager;
    /**
     * wifiWasEnabled is 1 when Wi-Fi was already on at onCreate. pendingCameraRequest (0, 1 or 2)
     * names the camera button waiting on CAMERA permission. locationReady flips to 1 once settings
     * or GPS are confirmed. pendingAction (0 to 3) names the button pressed before location was
     * ready. locationAsked is set once the location request has been made. storagePermissionAsked
     * is only read in onResume.
     */
    public int wifiWasEnabled = 0, pendingCameraRequest = 0, locationReady = 0, pendingAction = 0, storagePermissionAsked = 0, locationAsked = 0;
    /**
     * Found in onCreate. Their click listeners are replaced on every onResume rather than set
     * once.
     */
    public Button createButton, cameraButton, secondCameraButton, networkButton;
    /**
     * Every use is guarded by a null check, because this stays null until onCreate's try block
     * assigns it.
     */
    public ConnectivityManager connectivityManager = null;
    /**
     * wifiConnected holds the Wi-Fi connection state seen at onCreate, and wifiConnectedNow the
     * last reading taken by disconnectWifi or onDestroy. networkButtonEnabled becomes true in
     * disconnectWifi, so the network button appears on resumes after the first launch attempt.
     */
    public boolean wifiConnectedNow = false, wifiConnected = false, networkButtonEnabled = false;
    /**
     * Shared by all three launch buttons, so the delayed runnable cancels whichever progress
     * dialog was created last.
     */
    public AlertDialog progressDialog = null;
    /**
     * Set to 1 or 2 by the camera paths just before cctvcamera starts, and written to preferences
     * as "cameravalue" in onPause. It stays 0 until a camera launch.
     */
    public int cameraMode;
    /**
     * Opened in onCreate from the private "metal" file. Only onPause writes to it here.
     */
    public SharedPreferences preferences;

    /**
     * Checks the device location settings against one request. Success sets locationReady
     * directly. A ResolvableApiException may open a system prompt whose result comes back to
     * onActivityResult with request code 1.
     */
    public final void checkLocationSettings() {
        LocationRequest locrequ = new LocationRequest();
        // The interval is passed through checkInterval before it is stored on the request.
        LocationRequest.checkInterval(5000L);
        locrequ.interval = 5000L;
        if (!locrequ.explicitFastestInterval) {
            // An interval of 5000 gives (long)(5000 / 6.0) = 833. The assignment that follows
            // then sets fastestInterval to 1000.
            locrequ.fastestInterval = (long) (locrequ.interval / 6.0d);
        }
        LocationRequest.checkInterval(1000L);
        locrequ.explicitFastestInterval = true;
        locrequ.fastestInterval = 1000L;
        locrequ.priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        // Only one request goes into the settings check: high accuracy, 5000 ms interval, 1000 ms
        // fastest interval.
        ArrayList<LocationRequest> requests = new ArrayList<>();
        requests.add(locrequ);
        GoogleApi client = LocationServices.getSettingsClient(this);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest(requests, false, true, null);
        // Wraps the PendingResult from SettingsApi in a Task that completes with a
        // LocationSettingsResponse, so success and failure listeners can be attached.
        com.google.android.gms.tasks.Task settingsTask = PendingResultUtil.toResponseTask(LocationServices.SettingsApi.checkLocationSettings(client.asGoogleApiClient(), settingsRequest), new LocationSettingsResponse());
        settingsTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse result) {
                // Once this is 1, a later tap on a launch button skips the security dialog and
                // goes straight to the Wi-Fi step.
                locationReady = 1;
            }
        });
        OnFailureListener failureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                // Only resolvable failures are handled. Any other failure leaves locationReady at
                // 0, so the next tap shows the security dialog again and repeats this check.
                if (ex instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException excep = (ResolvableApiException)ex;
                        Status apireslt = excep.getStatus();
                        if (apireslt.hasResolution()) {
                            // Request code 1 is the one onActivityResult looks for. The zero flags
                            // leave the intent's flags unchanged.
                            cctvhome.this.startIntentSenderForResult(apireslt.getResolution().getIntentSender(), 1, null, 0, 0, 0);
                        }
                    } catch (IntentSender.SendIntentException ex1) {}
                }
            }
        };
        // Register the failure listener on the main thread, bound to this activity's lifecycle
        Task task = (Task) settingsTask;
        // Wraps the failure listener together with the main-thread executor, so onFailure runs on
        // the UI thread where it can start the resolution prompt.
        FailureListenerHolder completionListener = new FailureListenerHolder<>(TaskExecutors.MAIN_THREAD, failureListener);
        task.queue.add(completionListener);
        // Binds the same holder to this activity, besides adding it to the task's own queue.
        Task.LifecycleBinding.bind(this).add(completionListener);
        // Called only after the holder has been queued, so the new listener is among the ones this
        // call notifies.
        task.notifyListeners();
    }

    /**
     * The dialog can be cancelled. Dismissing it without OK skips the settings check but leaves
     * pendingAction as the button set it, so a later resume with GPS on can still carry out that
     * launch.
     */
    public final void showSecurityWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // OK starts the settings check. If the user accepts the resulting prompt,
                // onActivityResult and then onResume finish the launch the button asked for.
                checkLocationSettings();
                dialog.cancel();
            }
        });
        final AlertDialog alertdialog = builder.create();
        View view = getLayoutInflater().inflate(R.layout.imgtxtalert, null);
        alertdialog.setView(view);
        ImageView img = view.findViewById(R.id.img);
        TextView txt = view.findViewById(R.id.txt);
        img.setImageDrawable(getResources().getDrawable(R.drawable.secwifi));
        txt.setText(getString(R.string.secwifi));
        alertdialog.show();
    }

    /**
     * Uses the same imgtxtalert layout as the security dialog, with the help image and text. Its
     * only button closes it.
     */
    public final void showHelpDialog() {
        AlertDialog.Builder pop = new AlertDialog.Builder(this);
        pop.setCancelable(true);
        pop.setPositiveButton(getString(R.string.gotit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alertdialog = pop.create();
        View layout = getLayoutInflater().inflate(R.layout.imgtxtalert, null);
        alertdialog.setView(layout);
        ImageView img = layout.findViewById(R.id.img);
        TextView txt = layout.findViewById(R.id.txt);
        img.setImageDrawable(getResources().getDrawable(R.drawable.cctvalert));
        txt.setText(getString(R.string.cctvhelp));
        alertdialog.show();
    }

    /**
     * Runs in this order: storage folder or storage permission, network button, the three launch
     * listeners, a pending camera request, then location permission and any pending launch.
     * super.onResume comes last.
     */
    @Override
    public void onResume() {
        // Runtime permissions only exist from API 23. Older devices skip every permission branch
        // and go straight to the folder.
        if (Build.VERSION.SDK_INT > 22) {
            // Either READ or WRITE storage permission is enough to create the image folder.
            if ((ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
                // The folder sits at the root of external storage. The result of mkdirs is not
                // checked.
                File imgfolder = new File(Environment.getExternalStorageDirectory() + "/CCTV Images");
                if (!imgfolder.exists()) {
                    imgfolder.mkdirs();
                }
            } else {
                // The storage dialog waits until both location permissions are granted. On a first
                // run the location dialog further down comes first, and storage is asked on a
                // later resume.
                if ( (storagePermissionAsked == 0) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) ) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(cctvhome.this);
                    builder.setCancelable(false);
                    final AlertDialog dialog = builder.create();
                    View layout = getLayoutInflater().inflate(R.layout.permissionexp, null);
                    dialog.setView(layout);
                    ImageView image = layout.findViewById(R.id.img);
                    TextView type = layout.findViewById(R.id.typ);
                    TextView expln = layout.findViewById(R.id.exp);
                    Button okeybtn = layout.findViewById(R.id.ok);
                    Button nobtn = layout.findViewById(R.id.cancel);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.save));
                    type.setText(getString(R.string.storg));
                    expln.setText(getString(R.string.storgexp));
                    // Both buttons get app.ui listeners that receive this activity and the dialog.
                    nobtn.setOnClickListener(new DismissAndFinishListener(this, dialog));
                    okeybtn.setOnClickListener(new StoragePermissionListener(this, dialog));
                    dialog.show();
                } else if (storagePermissionAsked == 1) {
                    finish();
                }
            }
        } else {
            File imgfolder = new File(Environment.getExternalStorageDirectory() + "/CCTV Images");
            if (!imgfolder.exists()) {
                imgfolder.mkdirs();
            }
        }
        // Runs only after disconnectWifi has set the flag. The button then stays visible, and its
        // listener is replaced on every resume.
        if (networkButtonEnabled) {
            networkButton.setEnabled(true);
            networkButton.setVisibility(View.VISIBLE);
            networkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(cctvhome.this);
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                Intent intent = new Intent();
                                // This targets the settings app's data usage screen by explicit
                                // component name. If no such activity exists, startActivity throws
                                // and a long toast is shown instead.
                                intent.setComponent(new ComponentName("com.android.settings",
                                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e2) {
                                Toast.makeText(cctvhome.this, getString(R.string.trnofnoti), Toast.LENGTH_LONG).show();
                            }
                            // The dialog closes whether the settings screen opened or the toast
                            // was shown.
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    final AlertDialog alertdialog = builder.create();
                    View view = getLayoutInflater().inflate(R.layout.turndatoff, null);
                    alertdialog.setView(view);
                    alertdialog.show();
                }
            });
        }
        // The Wi-Fi wait path disables these three buttons. Enabling them here makes them usable
        // again when the user returns from the launched screen.
        createButton.setEnabled(true);
        cameraButton.setEnabled(true);
        secondCameraButton.setEnabled(true);
        // Three cases. If location is not ready, it asks for permission or shows the security
        // dialog. If location is ready but Wi-Fi is off, it turns Wi-Fi on, waits, then launches.
        // If Wi-Fi is already on, it launches cctvserver at once.
        createButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(final View view) {
                if (locationReady == 0) {
                    if ((ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                        // Value 1 tells the location block of onResume to open cctvserver once GPS
                        // is found on.
                        pendingAction = 1;
                        showSecurityWifiDialog();
                    } else {
                        // Only this button falls back to the location permission dialog. The two
                        // camera buttons do nothing when permission is absent.
                        showLocationPermissionDialog();
                    }
                } else {
                    if (!wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(true);
                        try {
                            AlertDialog.Builder pop = new AlertDialog.Builder(cctvhome.this);
                            // Not cancellable, so the spinner stays until the delayed runnable
                            // closes it.
                            pop.setCancelable(false);
                            progressDialog = pop.create();
                            View layout = getLayoutInflater().inflate(R.layout.imgtxtalert, null);
                            progressDialog.setView(layout);
                            TextView txt = layout.findViewById(R.id.txt);
                            ProgressBar spinner = layout.findViewById(R.id.probar);
                            txt.setText(getString(R.string.plzwtld));
                            spinner.setVisibility(View.VISIBLE);
                            progressDialog.show();
                        } catch (WindowManager.BadTokenException badTokenException) {
                        }
                        // Disabled so a second tap cannot queue another delayed launch during the
                        // wait.
                        createButton.setEnabled(false);
                        cameraButton.setEnabled(false);
                        secondCameraButton.setEnabled(false);
                        // A fixed 4000 ms wait for the radio to come up. The launch goes ahead
                        // after it without checking whether Wi-Fi is actually on.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                // Drops the current Wi-Fi network just before the server screen
                                // starts, the same as the immediate path below.
                                disconnectWifi();
                                Intent intent = new Intent(cctvhome.this, cctvserver.class);
                                startActivity(intent);
                            }
                        }, 4000);
                    } else {
                        disconnectWifi();
                        Intent intent = new Intent(cctvhome.this, cctvserver.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // Same structure as the create button, but it launches cctvcamera with cameraMode 1 and
        // adds a camera permission step on API 23 and above.
        cameraButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(final View view) {
                if (locationReady == 0) {
                    if ((ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                        // Value 2 makes onResume launch camera mode 1 once GPS is on and Wi-Fi is
                        // enabled.
                        pendingAction = 2;
                        showSecurityWifiDialog();
                    }
                } else {
                    if (!wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(true);
                        try {
                            AlertDialog.Builder pop = new AlertDialog.Builder(cctvhome.this);
                            pop.setCancelable(false);
                            progressDialog = pop.create();
                            View layout = getLayoutInflater().inflate(R.layout.imgtxtalert, null);
                            progressDialog.setView(layout);
                            TextView txt = layout.findViewById(R.id.txt);
                            ProgressBar spinner = layout.findViewById(R.id.probar);
                            txt.setText(getString(R.string.plzwtld));
                            spinner.setVisibility(View.VISIBLE);
                            progressDialog.show();
                        } catch (WindowManager.BadTokenException badTokenException) {
                        }
                        createButton.setEnabled(false);
                        cameraButton.setEnabled(false);
                        secondCameraButton.setEnabled(false);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                Intent intent;
                                if (Build.VERSION.SDK_INT > 22) {
                                    if (ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                        cameraMode = 1;
                                        disconnectWifi();
                                        intent = new Intent(cctvhome.this, cctvcamera.class);
                                        startActivity(intent);
                                    } else {
                                        // Remembers the camera mode while the explanation dialog
                                        // and the system prompt run. The resume that follows reads
                                        // this flag.
                                        pendingCameraRequest = 1;
                                        showCameraPermissionDialog();
                                    }
                                } else {
                                    cameraMode = 1;
                                    disconnectWifi();
                                    intent = new Intent(cctvhome.this, cctvcamera.class);
                                    startActivity(intent);
                                }
                            }
                        }, 4000);
                    } else {
                        if (Build.VERSION.SDK_INT > 22) {
                            if (ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                cameraMode = 1;
                                disconnectWifi();
                                Intent intent = new Intent(cctvhome.this, cctvcamera.class);
                                startActivity(intent);
                            } else {
                                pendingCameraRequest = 1;
                                showCameraPermissionDialog();
                            }
                        } else {
                            cameraMode = 1;
                            disconnectWifi();
                            Intent intent = new Intent(cctvhome.this, cctvcamera.class);
                            startActivity(intent);
                        }
                    }
                }
            }

        });
        // Same as the first camera button, but every path uses mode 2 and pendingAction 3.
        secondCameraButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(final View view) {
                if (locationReady == 0) {
                    if ((ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                        pendingAction = 3;
                        showSecurityWifiDialog();
                    }
                } else {
                    if (!wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(true);
                        try {
                            AlertDialog.Builder pop = new AlertDialog.Builder(cctvhome.this);
                            pop.setCancelable(false);
                            progressDialog = pop.create();
                            View layout = getLayoutInflater().inflate(R.layout.imgtxtalert, null);
                            progressDialog.setView(layout);
                            TextView txt = layout.findViewById(R.id.txt);
                            ProgressBar spinner = layout.findViewById(R.id.probar);
                            txt.setText(getString(R.string.plzwtld));
                            spinner.setVisibility(View.VISIBLE);
                            progressDialog.show();
                        } catch (WindowManager.BadTokenException badTokenException) {
                        }
                        createButton.setEnabled(false);
                        cameraButton.setEnabled(false);
                        secondCameraButton.setEnabled(false);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                Intent intent;
                                if (Build.VERSION.SDK_INT > 22) {
                                    if (ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                        cameraMode = 2;
                                        disconnectWifi();
                                        intent = new Intent(cctvhome.this, cctvcamera.class);
                                        startActivity(intent);
                                    } else {
                                        pendingCameraRequest = 2;
                                        showCameraPermissionDialog();
                                    }
                                } else {
                                    cameraMode = 2;
                                    disconnectWifi();
                                    intent = new Intent(cctvhome.this, cctvcamera.class);
                                    startActivity(intent);
                                }
                            }
                        }, 4000);
                    } else {
                        if (Build.VERSION.SDK_INT > 22) {
                            if (ContextCompat.checkSelfPermission(cctvhome.this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                cameraMode = 2;
                                disconnectWifi();
                                Intent intent = new Intent(cctvhome.this, cctvcamera.class);
                                startActivity(intent);
                            } else {
                                pendingCameraRequest = 2;
                                showCameraPermissionDialog();
                            }
                        } else {
                            cameraMode = 2;
                            disconnectWifi();
                            Intent intent = new Intent(cctvhome.this, cctvcamera.class);
                            startActivity(intent);
                        }
                    }
                }
            }

        });
        if (Build.VERSION.SDK_INT > 22) {
            // Reset before acting, so one prompt result is handled exactly once. Example: the user
            // taps the first camera button without permission, so the flag becomes 1. They grant
            // in the prompt, this resume sees permission, sets cameraMode 1 and opens cctvcamera.
            // If they deny, the screen finishes.
            if (pendingCameraRequest == 1) {
                pendingCameraRequest = 0;
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else {
                    cameraMode = 1;
                    disconnectWifi();
                    Intent intent = new Intent(this, cctvcamera.class);
                    startActivity(intent);
                }
            } else if (pendingCameraRequest == 2) {
                pendingCameraRequest = 0;
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else {
                    cameraMode = 2;
                    disconnectWifi();
                    Intent intent = new Intent(this, cctvcamera.class);
                    startActivity(intent);
                }
            }
        }
        // This runs on every resume. While location permission is missing, the first resume shows
        // the explanation dialog. After the user has agreed to the request (locationAsked is 1),
        // a resume that still lacks the permission finishes the activity instead of asking again.
        if (Build.VERSION.SDK_INT > 22) {
            if ( (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) ) {
                if (locationAsked == 0) {
                    showLocationPermissionDialog();
                } else {
                    finish();
                }
            } else {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Readiness here depends only on the GPS provider being enabled, without the
                // settings check. That is how a settings prompt accepted in onActivityResult leads
                // into the pending launch in this same resume.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationReady = 1;
                    // Example: the user taps the second camera button before location is ready, so
                    // pendingAction is 3. They accept the settings prompt and GPS turns on. On
                    // return, Wi-Fi is on and camera permission is held, so cameraMode becomes 2
                    // and cctvcamera opens.
                    if (pendingAction == 1) {
                        // The pending launch runs only if Wi-Fi is already on. Otherwise it is
                        // dropped without the wait-and-enable step, and the user has to tap again.
                        if (wifiManager.isWifiEnabled()) {
                            disconnectWifi();
                            Intent intent = new Intent(this, cctvserver.class);
                            startActivity(intent);
                        }
                    } else if (pendingAction == 2) {
                        if (wifiManager.isWifiEnabled()) {
                            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                cameraMode = 1;
                                disconnectWifi();
                                Intent intent = new Intent(this, cctvcamera.class);
                                startActivity(intent);
                            } else {
                                pendingCameraRequest = 1;
                                showCameraPermissionDialog();
                            }
                        }
                    } else if (pendingAction == 3) {
                        if (wifiManager.isWifiEnabled()) {
                            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                cameraMode = 2;
                                disconnectWifi();
                                Intent intent = new Intent(this, cctvcamera.class);
                                startActivity(intent);
                            } else {
                                pendingCameraRequest = 2;
                                showCameraPermissionDialog();
                            }
                        }
                    }
                    // Cleared only inside the GPS branch. With GPS still off, the pending action
                    // survives to a later resume.
                    pendingAction = 0;
                }
            }
        } else {
            // Before API 23 there is no permission check, so only the GPS provider decides
            // readiness and whether the pending action runs.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationReady = 1;
                if (pendingAction == 1) {
                    if (wifiManager.isWifiEnabled()) {
                        disconnectWifi();
                        Intent intent = new Intent(this, cctvserver.class);
                        startActivity(intent);
                    }
                } else if (pendingAction == 2) {
                    if (wifiManager.isWifiEnabled()) {
                        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                            cameraMode = 1;
                            disconnectWifi();
                            Intent intent = new Intent(this, cctvcamera.class);
                            startActivity(intent);
                        } else {
                            pendingCameraRequest = 1;
                            showCameraPermissionDialog();
                        }
                    }
                } else if (pendingAction == 3) {
                    if (wifiManager.isWifiEnabled()) {
                        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                            cameraMode = 2;
                            disconnectWifi();
                            Intent intent = new Intent(this, cctvcamera.class);
                            startActivity(intent);
                        } else {
                            pendingCameraRequest = 2;
                            showCameraPermissionDialog();
                        }
                    }
                }
                pendingAction = 0;
            }
        }
        // Called after all the work above, at the end of the override.
        super.onResume();
    }

    /**
     * Not cancellable, so the user must choose. Cancel closes the whole screen. OK requests CAMERA
     * with request code 2. The result is read on the resume that follows the system prompt,
     * through pendingCameraRequest.
     */
    public final void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(cctvhome.this);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        View layout = getLayoutInflater().inflate(R.layout.permissionexp,null);
        dialog.setView(layout);
        ImageView image = layout.findViewById(R.id.img);
        TextView type = layout.findViewById(R.id.typ);
        TextView expln = layout.findViewById(R.id.exp);
        Button okeybtn = layout.findViewById(R.id.ok);
        Button nobtn = layout.findViewById(R.id.cancel);
        image.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        type.setText(getString(R.string.camera));
        expln.setText(getString(R.string.camexp));
        nobtn.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        cctvhome.this.finish();
                    }
                });
        okeybtn.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(cctvhome.this, new String[] {"android.permission.CAMERA"}, 2);
                    }
                });
        dialog.show();
    }

    /**
     * Not cancellable. Cancel finishes the activity. OK requests both location permissions with
     * request code 3.
     */
    public final void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(cctvhome.this);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        View layout = getLayoutInflater().inflate(R.layout.permissionexp,null);
        dialog.setView(layout);
        ImageView image = layout.findViewById(R.id.img);
        TextView type = layout.findViewById(R.id.typ);
        TextView expln = layout.findViewById(R.id.exp);
        Button okeybtn = layout.findViewById(R.id.ok);
        Button nobtn = layout.findViewById(R.id.cancel);
        image.setImageDrawable(getResources().getDrawable(R.drawable.loctrn));
        type.setText(getString(R.string.loc));
        expln.setText(getString(R.string.locexp));
        nobtn.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        cctvhome.this.finish();
                    }
                });
        okeybtn.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // Set before the request, so a resume that still lacks permission takes
                        // the finish branch in onResume instead of showing this dialog again.
                        locationAsked = 1;
                        ActivityCompat.requestPermissions(cctvhome.this, new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 3);
                    }
                });
        dialog.show();
    }

    /**
     * Called right before every launch. It marks the network button for display, then disconnects
     * from the current Wi-Fi network if one is connected. The radio stays on.
     */
    public final void disconnectWifi() {
        // Set even when connectivityManager is null, so the network button still appears on the
        // next resume.
        networkButtonEnabled = true;
        if (connectivityManager != null) {
            try {
                // getNetworkInfo can return null, and the catch covers that case.
                wifiConnectedNow = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
                if (wifiConnectedNow) {
                    // Leaves the network but keeps Wi-Fi enabled. onDestroy later uses
                    // wifiConnectedNow to decide whether to reconnect.
                    wifiManager.disconnect();
                }
            } catch (NullPointerException e) {

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the location settings resolution, is handled. A cancelled prompt
        // leaves locationReady at 0.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                locationReady = 1;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons on the white bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Before API 23, FLAG_FULLSCREEN hides the status bar instead of colouring it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_cctvhome);
        // The completion callback is empty. Ads are requested right after without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView mAdView = findViewById(R.id.adview);
        mAdView.loadAd(new AdRequest.Builder().build());
        // Starts every new instance as not ready, whatever an earlier instance had found.
        locationReady = 0;
        preferences = getSharedPreferences("metal",MODE_PRIVATE);
        createButton = findViewById(R.id.create);
        cameraButton = findViewById(R.id.cama);
        secondCameraButton = findViewById(R.id.camb);
        networkButton = findViewById(R.id.ntwork);
        ImageButton helpbutton = findViewById(R.id.help);
        ImageButton aboutbutton = findViewById(R.id.about);
        ImageButton gallerybutton = findViewById(R.id.fldr);
        helpbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showHelpDialog();
            }
        });
        aboutbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(cctvhome.this, about.class);
                startActivity(intent);
            }
        });
        gallerybutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(cctvhome.this, gallery.class);
                startActivity(intent);
            }
        });
        // Runs the settings check at startup only when it cannot trigger a permission problem:
        // before API 23, or with both location permissions already granted.
        if ( (Build.VERSION.SDK_INT <= 22) || ( (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) ) ) {
            checkLocationSettings();
        }
        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Records whether the user already had Wi-Fi on, so onDestroy can turn it off again if
        // this screen was the one that enabled it.
        if (wifiManager.isWifiEnabled()) {
            wifiWasEnabled = 1;
        } else {
            wifiManager.setWifiEnabled(true);
        }
        try {
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo may return null, and the catch then leaves wifiConnected false.
            // connectivityManager is assigned before this line, so it is usually set even when
            // this line throws.
            wifiConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        } catch (NullPointerException e) {

        }
        SharedPreferences rated = getSharedPreferences("rateing", Context.MODE_PRIVATE);
        int count = rated.getInt("counting",0);
        int judge = rated.getInt("clicked",0);
        // A launch counter. Example: at count 4 this launch stores 5. From then on the counter
        // stops increasing, and each launch opens the rating screen while "clicked" is still 0.
        if (count < 5) {
            SharedPreferences.Editor editor = rated.edit();
            editor.putInt("counting", count+1);
            editor.apply();
        } else {
            if (judge == 0) {
                startActivity(new Intent(cctvhome.this, rating.class));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Turns Wi-Fi off only if it was off at onCreate (this screen switched it on) and is still
        // on now.
        if ( (wifiWasEnabled == 0) && (wifiManager.isWifiEnabled()) ) {
            wifiManager.setWifiEnabled(false);
        }
        // Turns Wi-Fi back on if it was on at onCreate and has since been switched off.
        if ( (wifiWasEnabled == 1) && ( !wifiManager.isWifiEnabled() ) ) {
            wifiManager.setWifiEnabled(true);
        }
        // Reconnects only if a Wi-Fi connection existed at startup or at the last disconnect, the
        // radio is on, and the device is not connected now.
        if ( (wifiConnected || wifiConnectedNow) && wifiManager.isWifiEnabled() ) {
            if (connectivityManager != null) {
                try {
                    wifiConnectedNow = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
                    if (!wifiConnectedNow) {
                        wifiManager.reconnect();
                    }
                } catch (NullPointerException e) {

                }
            }
        }
        // finish runs before super.onDestroy, inside the destroy callback itself.
        finish();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        SharedPreferences.Editor editor = preferences.edit();
        // The mode saved here is the one set just before cctvcamera starts, since starting it
        // pauses this activity. commit writes synchronously rather than in the background.
        editor.putInt("cameravalue", cameraMode);
        editor.commit();
        super.onPause();
    }
}
