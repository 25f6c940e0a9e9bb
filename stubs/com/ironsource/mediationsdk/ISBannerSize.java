/*
 * Stand-in for the IronSource ad SDK (an ad service, not rebuilt here): it serves no ad and makes
 * no network call.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();
}
