/*
 * Stand-in for the IronSource SDK, which is not served here: only the members this app calls. No
 * ad server can be reached, so every interstitial load reports a load failure (no fill) on the
 * main thread, and no banner is ever filled.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    private static InterstitialListener interstitialListener;

    /**
     * Empty here; the real init starts the SDK with this app key.
     */
    public static void init(Activity activity, String appKey) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final InterstitialListener listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInterstitialAdLoadFailed(
                new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show")));
    }

    /**
     * Nothing was ever loaded, so showing fails.
     */
    public static void showInterstitial(String placementName) {
        interstitialListener.onInterstitialAdShowFailed(
                new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
    }
}
