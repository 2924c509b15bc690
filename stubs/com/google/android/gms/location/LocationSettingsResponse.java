package com.google.android.gms.location;

/**
 * Stand-in for Play services' location settings response, the result of a settings check that
 * the device meets.
 */
public final class LocationSettingsResponse {
}
