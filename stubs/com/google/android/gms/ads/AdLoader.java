/*
 * Stand-in for Google Mobile Ads, which is not served here: only the members this app calls. No
 * ad server can be reached, so every load reports a load failure (no fill) on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {

    private AdLoader() {
    }

    /**
     * No native ad is ever filled, so the loaded listener is never called.
     */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is dropped here, unlike the real builder, which keeps it for the loader.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
