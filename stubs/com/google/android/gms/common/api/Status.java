package com.google.android.gms.common.api;

import android.app.PendingIntent;

/**
 * Stand-in for Play services' call status: a status code (0 is success) and, where the user can
 * fix the problem, a resolution that opens the screen to fix it.
 */
public final class Status {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    public final int statusCode;
    private final PendingIntent resolution;

    public Status(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success here, while Play services also counts codes below 0.
        return statusCode == SUCCESS;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
