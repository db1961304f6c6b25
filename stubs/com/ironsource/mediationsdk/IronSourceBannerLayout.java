/*
 * Stand-in for the IronSource SDK, which is not served here: only the members this app calls. No
 * ad server can be reached, so every interstitial load reports a load failure (no fill) on the
 * main thread, and no banner is ever filled.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {

    private final ISBannerSize size;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }
}
