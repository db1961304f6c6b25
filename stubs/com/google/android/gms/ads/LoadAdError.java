/*
 * Stand-in for Google Mobile Ads, which is not served here: only the members this app calls. No
 * ad server can be reached, so every load reports a load failure (no fill) on the main thread.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
