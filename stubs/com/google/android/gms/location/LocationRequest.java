package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request, under the fields that the app sets: priority
 * (100 is high accuracy), interval, fastestInterval and whether that was set explicitly.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Public unchecked fields; Play services uses validating setters instead.
     */
    public int priority = 102;
    public long interval = 3600000L;
    public long fastestInterval = 600000L;
    public boolean explicitFastestInterval = false;

    /** Checks an interval in milliseconds. */
    public static void checkInterval(long millis) {
        if (millis < 0L) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
