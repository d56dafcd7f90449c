// Stand-in for the Facebook Audience Network SDK: a full-screen ad. show() shows nothing; it reports
// onInterstitialDisplayed and then onInterstitialDismissed on the main looper, so screens that wait
// for the dismissal go on. A shown ad has to be loaded again, as in the SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd extends Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        final InterstitialAdListener interstitialListener = (InterstitialAdListener) listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onInterstitialDisplayed(InterstitialAd.this);
                interstitialListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
