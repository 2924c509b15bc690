package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Play services' connection to its services; getContext() is the context that its
 * calls use.
 */
public class GoogleApiClient {
    private final Context context;

    /**
     * Made directly, unlike Play services, where this class is abstract and made through
     * GoogleApiClient.Builder.
     */
    public GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
