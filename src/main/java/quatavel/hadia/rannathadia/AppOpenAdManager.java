/*
 * Loads one app-open ad with the unit id from App.AppOpenAdmob and shows it on the given activity
 * as soon as it loads. The caller's listener is how it learns the ad flow is over: it fires when
 * the ad is dismissed, fails to show or fails to load, so the caller can continue in every case.
 * The manager holds only the latest loaded ad and clears it once the ad closes.
 */
package quatavel.hadia.rannathadia;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdManager {

    private static final String LOG_TAG = "appOpenManager";
    private AppOpenAd appOpenAd = null;
    private Activity activity;
    private Context context;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public AppOpenAdManager(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Reads App.AppOpenAdmob at call time, so calling this before the remote config arrives uses
     * the default unit id. The ad is requested in portrait orientation.
     */
    public void loadAd(OnShowAdCompleteListener onShowAdCompleteListener) {
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(context, App.AppOpenAdmob, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        appOpenAd.show(activity);
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dropping the reference after dismissal or a show failure lets
                                // the used ad be released.
                                appOpenAd = null;
                                Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                                onShowAdCompleteListener.onShowAdComplete();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                appOpenAd = null;
                                Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: "
                                        + adError.getMessage());
                                onShowAdCompleteListener.onShowAdComplete();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                            }
                        });
                        Log.d(LOG_TAG, "onAdLoaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        // Calling the listener on load failure as well means the caller never
                        // waits on an ad that will not appear.
                        onShowAdCompleteListener.onShowAdComplete();
                    }
                });
    }

}
