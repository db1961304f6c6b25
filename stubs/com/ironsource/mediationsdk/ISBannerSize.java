/*
 * Stand-in for the IronSource SDK, which is not served here: only the members this app calls. No
 * ad server can be reached, so every interstitial load reports a load failure (no fill) on the
 * main thread, and no banner is ever filled.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    private final int width;
    private final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
