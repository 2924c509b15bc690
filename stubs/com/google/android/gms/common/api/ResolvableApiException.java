package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' resolvable API exception: the failed call's status, whose
 * resolution the app can start.
 */
public class ResolvableApiException extends Exception {
    private final Status status;

    /**
     * Unlike Play services, it doesn't extend ApiException and has no startResolutionForResult.
     */
    public ResolvableApiException(Status status) {
        super("status " + status.statusCode);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
