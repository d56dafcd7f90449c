// Replacement for the OtpView library (com.mukesh), which no registry serves: a plain number field
// for a code of ITEM_COUNT digits (the library's default of 4) that reports the code to its listener
// as soon as the last digit is typed.
package com.mukesh;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

public class OtpView extends AppCompatEditText {

    public static final int ITEM_COUNT = 4;

    private OnOtpCompletionListener otpCompletionListener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        otpCompletionListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor already calls this, before the listener can be set.
        if (otpCompletionListener != null && text.length() == ITEM_COUNT) {
            otpCompletionListener.onOtpCompleted(text.toString());
        }
    }
}
