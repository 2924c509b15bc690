package com.android.installreferrer.api;

import android.content.Context;

/**
 * Stand-in for the install-referrer library's client. The Play Store's referrer service is not on
 * this host, so every connection finishes at once with SERVICE_UNAVAILABLE.
 */
public class InstallReferrerClientImpl extends InstallReferrerClient {
    public static final int SERVICE_UNAVAILABLE = 1;

    public InstallReferrerClientImpl(Context context) {
    }

    @Override
    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    @Override
    public void endConnection() {
    }
}
