/*
 * Stand-in for the IronSource SDK, which is not served here: only the members this app calls. No
 * ad server can be reached, so every interstitial load reports a load failure (no fill) on the
 * main thread, and no banner is ever filled.
 */
package com.ironsource.mediationsdk.logger;

/**
 * Lacks the real class's getErrorCode and getErrorMessage getters.
 */
public class IronSourceError {

    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
