/*
 * Stand-in for the Unity Ads SDK, which is not served here: only the members this app calls. No
 * ad server can be reached, so every load reports a load failure (no fill) on the main thread, and
 * no banner is ever filled.
 */
package com.unity3d.ads;

/**
 * Lacks the real start and click callbacks.
 */
public interface IUnityAdsShowListener {

    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
