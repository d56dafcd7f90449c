// Stand-in for the Facebook Audience Network SDK: every ad is a local placeholder, so test devices
// change nothing.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
