/*
 * Stand-in for the IronSource ad SDK (an ad service, not rebuilt here): it serves no ad and makes
 * no network call.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    /** The code the stand-in gives each interstitial it cannot serve. */
    private static final int NO_AD = 509;
    private static InterstitialListener interstitialListener;

    public static void init(Context context, String appKey) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /** The banner stays empty: no ad is served. */
    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
    }

    /** The banner holds no ad, so there is nothing to release. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
    }

    public static void loadInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(NO_AD, "No ads to show"));
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void showInterstitial(String placementName) {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(
                    new IronSourceError(NO_AD, "No ads to show for placement " + placementName));
        }
    }
}
