package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request, which no registry here serves.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
