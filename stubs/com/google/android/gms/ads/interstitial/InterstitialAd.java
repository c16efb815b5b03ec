/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it serves no ad. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {
    /** No ad is ever loaded, and the callback is never called. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
    }

    public abstract void show(Activity activity);
}
