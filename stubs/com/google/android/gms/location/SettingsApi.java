package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' location settings API, which reads the device's own location
 * providers.
 */
public final class SettingsApi {
    /**
     * A high-accuracy request needs the GPS provider, any other one GPS or network. When a
     * request is not met, the status carries a resolution that opens the location settings.
     */
    public Status checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        // Checks only the GPS and network providers, synchronously, and returns a bare Status;
        // Play services returns a PendingResult from its own check.
        Context context = client.getContext();
        LocationManager locations =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locations.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        for (LocationRequest each : request.requests) {
            if (!(gps || (network && each.priority != LocationRequest.PRIORITY_HIGH_ACCURACY))) {
                Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                return new Status(Status.RESOLUTION_REQUIRED, PendingIntent.getActivity(
                        context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
            }
        }
        return new Status(Status.SUCCESS, null);
    }
}
