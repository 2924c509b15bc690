package com.google.android.gms.location;

import java.util.List;

/**
 * Stand-in for Play services' location settings request: the location requests that the device's
 * settings must meet.
 */
public final class LocationSettingsRequest {
    public final List<LocationRequest> requests;

    public LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow,
                                   boolean needBle, Object unused) {
        // Drops alwaysShow and needBle, unlike Play services.
        this.requests = requests;
    }
}
