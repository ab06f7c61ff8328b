package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener, which no registry here serves. With no ad server no
 * ad shows, so onAdClosed is never called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
