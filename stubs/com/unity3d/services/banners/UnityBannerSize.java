/*
 * Stand-in for the Unity Ads SDK, which is not served here: only the members this app calls. No
 * ad server can be reached, so every load reports a load failure (no fill) on the main thread, and
 * no banner is ever filled.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {

    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
