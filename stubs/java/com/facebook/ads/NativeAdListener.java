// Stand-in for the Facebook Audience Network SDK: listener of native and native banner ads.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
