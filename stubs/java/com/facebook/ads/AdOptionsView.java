// Stand-in for the Facebook Audience Network SDK: the "AdChoices" mark of a native ad, a plain text view.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
    }
}
