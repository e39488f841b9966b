/*
 * Stand-in for the StartApp ad SDK, which no package registry serves: only the member the app
 * calls, and it shows no ad.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    /**
     * Empty here; the real SDK shows an ad.
     */
    public static void showAd(Context context) {
    }
}
