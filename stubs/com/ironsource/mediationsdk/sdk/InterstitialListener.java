/*
 * Stand-in for the IronSource SDK, which is not served here: only the members this app calls. No
 * ad server can be reached, so every interstitial load reports a load failure (no fill) on the
 * main thread, and no banner is ever filled.
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Lacks the real listener's open, show-success and click callbacks.
 */
public interface InterstitialListener {

    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdClosed();

    void onInterstitialAdShowFailed(IronSourceError error);
}
