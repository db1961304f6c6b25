/*
 * Places AdMob ads into the caller's views: an adaptive banner sized from the display width, an
 * interstitial that is loaded and then shown at once, and a native ad bound into a NativeAdView
 * the caller supplies. Each method builds a fresh request and keeps nothing between calls, so
 * every call loads anew. The constructor's context creates the views and loaders, and its activity
 * is the screen the interstitial covers. Unit ids are read from App's static fields at each call,
 * so a change to those fields takes effect on the next load.
 */
package quatavel.hadia.rannathadia.AdNetworks;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import quatavel.hadia.rannathadia.App;
import quatavel.hadia.rannathadia.R;

/**
 * AdMob banner, interstitial and native ads, with the unit ids held in App.
 */
public class AdmobObj {

    /**
     * The single callback of showInters, through which a caller goes on with its own flow once the
     * ad is out of the way.
     */
    public interface AdFinished {
        void OnAdFinished();
    }

    /**
     * Used to build the AdView, the requests and the native AdLoader.
     */
    private Context context;
    /**
     * Only the interstitial uses this; show needs the activity it appears over.
     */
    private Activity activity;

    public AdmobObj(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Puts an adaptive banner as wide as the display into the container and loads it.
     */
    public void showbanner(FrameLayout container, Display display) {
        // The banner width is taken in dp: pixels divided by density, with the cast truncating.
        // For example, 1080 px at density 2.75 gives 392.7, so the width is 392.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);

        AdView adView = new AdView(context);
        adView.setAdUnitId(App.BannerAdmob);
        // The SDK picks the banner height for this width and the current orientation, so a
        // rotation needs a new call to resize.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth));
        // Clearing first means that calling again swaps the banner rather than stacking a second
        // one in the container.
        container.removeAllViews();
        container.addView(adView);
        // Loading starts only after the view is in the container; a failed load leaves the empty
        // AdView in place, since no listener is set.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an interstitial and shows it. adFinished runs once it is closed, or when it fails to
     * load or to show, so the caller's flow always goes on.
     */
    public void showInters(final AdFinished adFinished) {
        InterstitialAd.load(context, App.InterstitialAdmob, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The callback is set before show so that the dismissal or a show failure is sure
                // to reach adFinished.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adFinished.OnAdFinished();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        adFinished.OnAdFinished();
                    }
                });
                // The ad is shown as soon as it loads, so the wait for loading is part of the
                // caller's wait for adFinished.
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adFinished.OnAdFinished();
            }
        });
    }

    /**
     * Loads a native ad, binds it to nativeAdView and puts that into the frame; its video starts
     * muted when startMuted is true.
     */
    public void showNative(final FrameLayout frameLayout, final NativeAdView nativeAdView, boolean startMuted) {
        // startMuted only shapes the video options; ads without video ignore it.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(startMuted).build();
        AdLoader adLoader = new AdLoader.Builder(context, App.NativeAdmob)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // nativeAdView must hold views with these ids; if one is missing,
                        // findViewById returns null and the setText call throws.
                        TextView headline = nativeAdView.findViewById(R.id.ad_headline);
                        headline.setText(nativeAd.getHeadline());
                        nativeAdView.setHeadlineView(headline);
                        Button callToAction = nativeAdView.findViewById(R.id.ad_call_to_action);
                        callToAction.setText(nativeAd.getCallToAction());
                        nativeAdView.setCallToActionView(callToAction);
                        // The headline and button are registered before setNativeAd, so the ad is
                        // handed over with its asset views already set.
                        nativeAdView.setNativeAd(nativeAd);
                        // The frame changes only when an ad loads; no failure listener is set, so
                        // a failed load leaves the frame's old content.
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
