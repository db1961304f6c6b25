/*
 * Shows IronSource ads: a fixed-size banner placed into a container, and an interstitial that is
 * loaded and then shown when the SDK reports it ready. The interstitial goes through the SDK-wide
 * listener, so each call to showInters replaces that listener, and only the latest caller's
 * callback runs. Placement names are read from App at each call.
 */
package quatavel.hadia.rannathadia.AdNetworks;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import quatavel.hadia.rannathadia.App;

/**
 * IronSource banner and interstitial ads, with the placements held in App.
 */
public class IronSourceObj {

    public interface AdFinishedIron {
        void OnAdFinishedIron();
    }

    /**
     * The banner is created for this activity; the context given to the constructor is not kept.
     */
    private Activity activity;

    public IronSourceObj(Context context, Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads an interstitial and shows it once ready. adFinished runs once it is closed, or when it
     * fails to load or to show.
     */
    public void showInters(final AdFinishedIron adFinished) {
        // The listener must be set before loadInterstitial below, or the ready event could arrive
        // with no one to show the ad.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                // Showing is chained to readiness, so the caller's wait for the callback also
                // covers the time spent loading.
                IronSource.showInterstitial(App.InterstitialIron);
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                adFinished.OnAdFinishedIron();
            }

            @Override
            public void onInterstitialAdClosed() {
                adFinished.OnAdFinishedIron();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                adFinished.OnAdFinishedIron();
            }
        });
        // Starts the load that ends in one of the listener's events.
        IronSource.loadInterstitial();
    }

    public void showbanner(FrameLayout container) {
        // BANNER is the standard fixed size, so the display width plays no part here, unlike the
        // AdMob banner.
        IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        container.removeAllViews();
        container.addView(banner);
        // The banner is added before loading, so a failed load leaves an empty layout in the
        // container.
        IronSource.loadBanner(banner, App.BannerIron);
    }
}
