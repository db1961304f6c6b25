/*
 * Shows Unity ads: a fixed 320 by 50 banner placed into a RelativeLayout, and an interstitial that
 * is loaded and then shown at once. The activity is kept in a static field that each constructor
 * overwrites; the static showInters shows over it. A UnityObj must therefore be made before
 * showInters is first called, or the show gets a null activity. Placement ids are read from App at
 * each call.
 */
package quatavel.hadia.rannathadia.AdNetworks;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.widget.RelativeLayout;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import quatavel.hadia.rannathadia.App;

/**
 * Unity banner and interstitial ads, with the placements held in App.
 */
public class UnityObj {

    public interface AdFinishedUnity {
        void OnAdFinishedUnity();
    }

    /**
     * The screen that made the latest UnityObj; showInters is called on the class and shows there.
     */
    private static Activity activity;

    public UnityObj(Context context, Activity activity) {
        // Overwrites the shared activity, so the screen that most recently made a UnityObj is the
        // one the next interstitial appears over.
        UnityObj.activity = activity;
    }

    /**
     * Loads an interstitial and shows it. adFinished runs once it is over, or when it fails to
     * load or to show.
     */
    public static void showInters(final AdFinishedUnity adFinished) {
        // Each call starts a new load; nothing is kept between calls.
        UnityAds.load(App.InterstitialUnity, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // The placement id from the load callback is used, so the shown ad is the one that
                // just loaded.
                UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        adFinished.OnAdFinishedUnity();
                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        // Runs for every completion state, skipped or finished alike, so the
                        // caller's flow goes on in both cases.
                        adFinished.OnAdFinishedUnity();
                    }
                });
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                adFinished.OnAdFinishedUnity();
            }
        });
    }

    public void showbanner(RelativeLayout layout, Display display) {
        // The banner is built on the static activity, not on the display, and has a fixed 320 by
        // 50 size.
        BannerView banner = new BannerView(activity, App.BannerUnity, new UnityBannerSize(320, 50));
        layout.removeAllViews();
        layout.addView(banner);
        banner.load();
    }
}
