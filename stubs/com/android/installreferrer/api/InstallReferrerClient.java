/*
 * Lacks the library's newBuilder, isReady and getInstallReferrer.
 */
package com.android.installreferrer.api;

/**
 * Stand-in for the install-referrer library's client, under the members that the app calls. The
 * referrer comes from the Play Store's service, which is not on this host.
 */
public abstract class InstallReferrerClient {
    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();
}
