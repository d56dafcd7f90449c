// Replacement for the OtpView library (com.mukesh): told the code once all its digits are typed.
package com.mukesh;

public interface OnOtpCompletionListener {

    void onOtpCompleted(String otp);
}
