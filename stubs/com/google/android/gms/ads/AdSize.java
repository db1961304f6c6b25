/*
 * Stand-in for Google Mobile Ads, which is not served here: only the members this app calls. No
 * ad server can be reached, so every load reports a load failure (no fill) on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Height is fixed at 50 here; the real method derives it from the device.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
