/*
 * Stand-in for the IronSource ad SDK (an ad service, not rebuilt here): it serves no ad and makes
 * no network call.
 */
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {
    public IronSourceBannerLayout(Context context) {
        super(context);
    }
}
