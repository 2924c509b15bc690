package com.google.android.gms.location;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApi;

/**
 * Stand-in for Play services' location services, which are a host program not on this host.
 * getSettingsClient(activity) gives the settings client; SettingsApi checks a settings request
 * against the device's own location providers.
 */
public class LocationServices {
    public static final SettingsApi SettingsApi = new SettingsApi();

    public static GoogleApi getSettingsClient(Activity activity) {
        // Returns a plain GoogleApi, not Play services' SettingsClient.
        return new GoogleApi(activity);
    }
}
