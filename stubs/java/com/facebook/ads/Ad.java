// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no network call is made.
// Every ad "loads" at once: loadAd() reports onAdLoaded on the main looper.
// (In the SDK Ad is an interface; here it also holds the load shared by every ad type.)
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {

    AdListener listener;
    boolean loaded;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(Ad.this);
            }
        });
    }
}
