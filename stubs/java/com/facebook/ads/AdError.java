// Stand-in for the Facebook Audience Network SDK: the error type of onError. The stand-in never fails,
// so it never makes one.
package com.facebook.ads;

public class AdError {
}
