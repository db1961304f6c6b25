/*
 * Stand-in for Google Mobile Ads, which is not served here: only the members this app calls. No
 * ad server can be reached, so every load reports a load failure (no fill) on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * No banner is ever filled, so the view stays empty.
     */
    public void loadAd(AdRequest request) {
    }
}
