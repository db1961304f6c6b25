/*
 * Stand-in for Google Mobile Ads, which is not served here: only the members this app calls. No
 * ad server can be reached, so every load reports a load failure (no fill) on the main thread.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
