package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request, under the fields that the app sets: b priority
 * (100 is high accuracy), c_4 interval, d fastest interval and e whether d was set explicitly.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public int b = 102;
    public long c_4 = 3600000L;
    public long d = 600000L;
    public boolean e = false;

    /** Checks an interval in milliseconds. */
    public static void a(long millis) {
        if (millis < 0L) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
