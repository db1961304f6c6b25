/*
 * Stand-in for the Unity Ads SDK, which is not served here: only the members this app calls. No
 * ad server can be reached, so every load reports a load failure (no fill) on the main thread, and
 * no banner is ever filled.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    /**
     * Only one value each here; the real enums list more causes, such as timeouts and internal
     * errors.
     */
    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsFailedToLoad(
                placementId, UnityAdsLoadError.NO_FILL, "No fill for placement " + placementId));
    }

    /**
     * Nothing was ever loaded, so showing fails.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
    }
}
