// Stand-in for the Paytm payment gateway SDK: no payment page and no network call. A transaction
// answers on the main looper through onTransactionResponse: unpaid (STATUS "TXN_FAILURE") unless
// test code has set answerPaid, then paid (STATUS "TXN_SUCCESS" with a new TXNID and TXNDATE).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PaytmPGService {

    /** Set only by test code: makes every transaction answer paid. */
    public static boolean answerPaid;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** certificate: a client certificate in the SDK; unused here (the app passes null). */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        if (answerPaid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("TXNID", String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE)));
            response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
            response.putString("CURRENCY", "INR");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
