// Stand-in for the Paytm payment gateway SDK (com.paytm.pgsdk): an order is its request parameters.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
