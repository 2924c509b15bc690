package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Play services' API client of one activity; asGoogleApiClient() gives the client
 * that its calls use.
 */
public class GoogleApi {
    private final GoogleApiClient client;

    public GoogleApi(Context context) {
        client = new GoogleApiClient(context);
    }

    public GoogleApiClient asGoogleApiClient() {
        return client;
    }
}
