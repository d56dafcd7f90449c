// Stand-in for the Facebook Audience Network SDK: render() gives a plain text view of the banner ad
// ("Sponsored - Advertiser") of the type's height, coloured by the attributes.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_100(100);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        TextView view = new TextView(context);
        view.setText(ad.getSponsoredTranslation() + " - " + ad.getAdvertiserName());
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (type.heightDp * context.getResources().getDisplayMetrics().density));
        view.setBackgroundColor(attributes.backgroundColor);
        view.setTextColor(attributes.titleTextColor);
        return view;
    }
}
