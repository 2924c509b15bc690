package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request; its Builder makes one with build().
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
