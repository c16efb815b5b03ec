/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** There is no ad network to start, so nothing completes and the listener is not called. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
