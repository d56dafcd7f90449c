/*
 * Lets the user turn saved points into a Paytm payout. The payment-method images and the grid of
 * amount buttons set paymentMethod and amount. The redeem button checks the stored balance at five
 * points per rupee and, if it is high enough, builds an order ID and callback URL, asks the app's
 * server for a checksum, then hands a parameter map to the Paytm SDK's production service. A
 * successful transaction response goes back to the server, whose reply holds the new point
 * balance, which is saved before PaytmActivity opens with the transaction details.
 */
package daily.watchvideoapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;
import daily.watchvideoapp.verifydata.PaytmActivity;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the one click listener for every selectable view. onClick dispatches on view ID, so a
 * new button needs both a listener registration in onCreate and a case in the switch.
 */
public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgPaytm, imgPaypal;
    private TextView tvPoint, tvHelp;
    private LinearLayout llPaymentMethod, llAmount;
    private TextView tv300, tv400, tv500, tv600, tv700, tv800, tv900, tv1000, tv1100;
    private Activity activity;

    private Button btnRedeem;
    /**
     * Only "paytm" leads to a payout in onClick; the PayPal image never changes this value.
     */
    private String paymentMethod = "paytm";
    /**
     * This starting value never reaches a payout, because onCreate simulates a click on tv300,
     * which sets it to 300 before the user can press redeem.
     */
    private int amount = 150;

    /**
     * Upper-case fields mirror the Paytm request and response parameter names. Request values are
     * filled in onCreate and onClick, response values in onTransactionResponse, and
     * paytmDataCallBack reads them from there.
     */
    String strMOBILE_NO, strEMAIL, strMID, strCUST_ID, strCHANNEL_ID, strWEBSITE, strINDUSTRY_TYPE_ID,
            strGenerateChecksum, strCALLBACK_URL, strORDER_ID, strTXN_AMOUNT, strPaytmReply, strPoint, strTXNDATE,
            strTXNID, strTXNAMOUNT, strORDERID, strCURRENCY, strSTATUS;

    /**
     * Implemented in the native library that the static block below loads; the load must succeed
     * before onCreate calls these.
     */
    public native String CUSTIDFromJNI();

    public native String CHANNELIDFromJNI();

    public native String WEBSITEFromJNI();

    public native String CALLBACKURLFromJNI();

    public native String INDUSTRYTYPEIDFromJNI();

    public native String generateChecksumFromJNI();

    public native String paytmReplyFromJNI();

    static {
        // Runs once when the class loads, before onCreate, so the native calls there can resolve;
        // if the library is missing this throws and the activity cannot start.
        System.loadLibrary("native-lib");
    }

    Button tvBup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        activity = RedeemActivity.this;
        Methods.toolbar(activity, getResources().getString(R.string.withdraw));

        // Wrapping the ad loading keeps a failure there from stopping the rest of the screen
        // setup.
        try {
            facebookNativeBannerAd();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        strMOBILE_NO = Methods.getNumber();
        strEMAIL = "";
        strMID = Methods.getMID();
        strCUST_ID = CUSTIDFromJNI();
        strCHANNEL_ID = CHANNELIDFromJNI();
        strWEBSITE = WEBSITEFromJNI();
        strINDUSTRY_TYPE_ID = INDUSTRYTYPEIDFromJNI();
        // Fetched once here and sent unchanged with every checksum request in paytmDataPost.
        strGenerateChecksum = generateChecksumFromJNI();
        strEMAIL = Methods.getEmail();

        //Privacy Policy
        TextView tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        // LinkMovementMethod makes the links inside this text clickable.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // These starting values are replaced in the redeem branch of onClick before paytmDataPost
        // or paytmDataCallBack use them.
        strTXN_AMOUNT = "1";
        strORDER_ID = "orderID";
        strPoint = "50";

        tvPoint = findViewById(R.id.tvPoint);
        imgPaytm = findViewById(R.id.imgPaytm);
        imgPaypal = findViewById(R.id.imgPaypal);
        llPaymentMethod = findViewById(R.id.llPaymentMethod);
        llAmount = findViewById(R.id.llAmount);
        tvHelp = findViewById(R.id.tvHelp);
        tv300 = findViewById(R.id.tv300);
        tv400 = findViewById(R.id.tv400);
        tv500 = findViewById(R.id.tv500);
        tv600 = findViewById(R.id.tv600);
        tv700 = findViewById(R.id.tv700);
        tv800 = findViewById(R.id.tv800);
        tv900 = findViewById(R.id.tv900);
        tv1000 = findViewById(R.id.tv1000);
        tv1100 = findViewById(R.id.tv1100);
        btnRedeem = findViewById(R.id.btnRedeem);

        // Methods.getPoints returns the balance as a string; onClick later parses the same value
        // as an integer.
        tvPoint.setText(Methods.getPoints());

        imgPaytm.setOnClickListener(this);
        imgPaypal.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tv300.setOnClickListener(this);
        tv400.setOnClickListener(this);
        tv500.setOnClickListener(this);
        tv600.setOnClickListener(this);
        tv700.setOnClickListener(this);
        tv800.setOnClickListener(this);
        tv900.setOnClickListener(this);
        tv1000.setOnClickListener(this);
        tv1100.setOnClickListener(this);
        btnRedeem.setOnClickListener(this);

        // Simulated clicks select the default payment method and the 300 amount, running the same
        // highlight and field updates as a real tap.
        imgPaytm.callOnClick();
        tv300.callOnClick();
    }

    /**
     * Gives the chosen image the blue background and resets every other ImageView child of
     * llPaymentMethod to white; children that are not images are left alone.
     */
    public void setPaymentMethodBackground(ImageView imageView) {
        try {
            for (int i = 0; i < llPaymentMethod.getChildCount(); i++) {
                View child = llPaymentMethod.getChildAt(i);
                if (child instanceof ImageView) {
                    if (child == imageView) {
                        child.setBackgroundResource(R.drawable.ic_button_blue);
                    } else {
                        child.setBackgroundResource(R.drawable.ic_button_white);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks two levels: llAmount holds row LinearLayouts, and each row holds the amount TextViews.
     * The match gets the blue background and primary-dark text, all the others white and black. A
     * TextView placed directly in llAmount, not inside a row, is not touched.
     */
    public void setAmountBackground(TextView textView) {

        try {
            for (int i = 0; i < llAmount.getChildCount(); i++) {
                View viewAmount = llAmount.getChildAt(i);
                if (viewAmount instanceof LinearLayout) {
                    LinearLayout ll = (LinearLayout) viewAmount;
                    for (int j = 0; j < ll.getChildCount(); j++) {
                        View viewTv = ll.getChildAt(j);
                        if (viewTv instanceof TextView) {
                            if (viewTv == textView) {
                                viewTv.setBackgroundResource(R.drawable.ic_button_blue);
                                ((TextView) viewTv).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            } else {
                                viewTv.setBackgroundResource(R.drawable.ic_button_white);
                                ((TextView) viewTv).setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            // Only a missing drawable or color resource is caught here.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // Each amount case stores rupees, not points; the point cost is worked out on redeem.
        switch (v.getId()) {

            case R.id.imgPaytm:
                Methods.bounceClick(imgPaytm);
                setPaymentMethodBackground(imgPaytm);
                paymentMethod = "paytm";
                break;
            case R.id.imgPaypal:
                Methods.bounceClick(imgPaypal);
                // PayPal only shows a toast and leaves paymentMethod as it was.
                Toasty.info(activity, "Coming soon.", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.tvHelp:
                Methods.bounceClick(tvHelp);
                // The listed rates follow the rule in the redeem branch: five points per rupee.
                Methods.dialogCommon(activity, "Help", "1500 Points = Rs.300\n2000 Points = Rs.400" +
                        "\n2500 Points = Rs.500\n3000 Points = Rs.600\n3500 Points = Rs.700\n4000 Points = Rs.800" +
                        "\n4500 Points = Rs.900\n5000 Points = Rs.1000\n5500 Points = Rs.1100");

                break;
            case R.id.tv300:
                Methods.bounceClick(tv300);
                setAmountBackground(tv300);
                amount = 300;
                break;
            case R.id.tv400:
                Methods.bounceClick(tv400);
                setAmountBackground(tv400);
                amount = 400;
                break;

            case R.id.tv500:
                Methods.bounceClick(tv500);
                setAmountBackground(tv500);
                amount = 500;
                break;

            case R.id.tv600:
                Methods.bounceClick(tv600);
                setAmountBackground(tv600);
                amount = 600;
                break;

            case R.id.tv700:
                Methods.bounceClick(tv700);
                setAmountBackground(tv700);
                amount = 700;
                break;

            case R.id.tv800:
                Methods.bounceClick(tv800);
                setAmountBackground(tv800);
                amount = 800;
                break;
            case R.id.tv900:
                Methods.bounceClick(tv900);
                setAmountBackground(tv900);
                amount = 900;
                break;
            case R.id.tv1000:
                Methods.bounceClick(tv1000);
                setAmountBackground(tv1000);
                amount = 1000;
                break;
            case R.id.tv1100:
                Methods.bounceClick(tv1100);
                setAmountBackground(tv1100);
                amount = 1100;
                break;
            case R.id.btnRedeem:
                try {
                    Methods.bounceClick(btnRedeem);
                    if (paymentMethod.equals("paytm")) {
                        // A stored balance that is not a number throws NumberFormatException,
                        // caught below, so the press then does nothing.
                        int userPoint = Integer.parseInt(Methods.getPoints());
                        // Five points per rupee: amount 300 needs 1500 points, amount 1100 needs
                        // 5500. The comparison is inclusive, so a balance of exactly the cost is
                        // enough.
                        int checkPoint = amount * 5;

                        if (userPoint >= checkPoint) {
                            //amount belongs to user
                            strTXN_AMOUNT = String.valueOf(amount);

                            //point calculate
                            strPoint = String.valueOf(checkPoint);

                            //orderId generate
                            long timeMillis = System.currentTimeMillis();
                            // random2 below comes out as 10000 or 20000, and random3 ranges from 0
                            // to 9999.
                            Random random1 = new Random(System.currentTimeMillis());
                            int random2 = (random1.nextInt(2) + 1) * 10000;
                            int random3 = random1.nextInt(10000);

                            // The parts are joined as text, not added: with time 123456789,
                            // random2 20000 and random3 42 the ID is orderID1234567892000042.
                            // random3 is not zero-padded, so the ID length varies.
                            strORDER_ID = "orderID" + timeMillis + random2 + random3;

                            //callback generate
                            strCALLBACK_URL = CALLBACKURLFromJNI() + strORDER_ID;
                            // The callback URL is the native base value with this order ID
                            // appended. strPoint, set above to the point cost, is not passed here;
                            // paytmDataCallBack reads it from the field.
                            paytmDataPost(strORDER_ID, strTXN_AMOUNT, strCALLBACK_URL);
                        } else {
                            // No payout request is sent and the balance stays as it is.
                            Methods.dialogCommon(activity, "Insufficient Points", "You don't have sufficient points to redeem.");
                        }
                    } else {
                        Toasty.info(activity, "Here is some info for you.", Toast.LENGTH_SHORT, true).show();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends the order details and the value fetched in onCreate to the app's server through the
     * Retrofit interface held by SplashActivity. The call is asynchronous; its reply must be JSON
     * carrying CHECKSUMHASH, which, together with the same request values, forms the order passed
     * to Paytm.
     */
    private void paytmDataPost(String strORDER_ID, String strTXN_AMOUNT, String strCALLBACK_URL) {
        SplashActivity.apiInterface.postPaytmApi(strGenerateChecksum, strMID, strORDER_ID, strCUST_ID, strMOBILE_NO,
                strEMAIL, strCHANNEL_ID, strTXN_AMOUNT, strWEBSITE, strINDUSTRY_TYPE_ID, strCALLBACK_URL).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit's body() is null for a non-success HTTP code; the exception that
                    // follows is caught below and only printed.
                    JSONObject obj = new JSONObject(response.body().string());
                    // optString gives an empty string when the key is absent, so a reply without
                    // CHECKSUMHASH still goes on with an empty checksum.
                    String strChecksum = obj.optString("CHECKSUMHASH");

                    // getProductionService targets Paytm's live environment rather than its
                    // staging one.
                    PaytmPGService service = PaytmPGService.getProductionService();

                    // Apart from the checksum, each value repeats what was posted to the server,
                    // so the order matches the values the checksum was made from.
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("MID", strMID);
                    paramMap.put("ORDER_ID", strORDER_ID);
                    paramMap.put("CUST_ID", strCUST_ID);
                    paramMap.put("MOBILE_NO", strMOBILE_NO);
                    paramMap.put("EMAIL", strEMAIL);
                    paramMap.put("CHANNEL_ID", strCHANNEL_ID);
                    paramMap.put("TXN_AMOUNT", strTXN_AMOUNT);
                    paramMap.put("WEBSITE", strWEBSITE);
                    paramMap.put("INDUSTRY_TYPE_ID", strINDUSTRY_TYPE_ID);
                    paramMap.put("CALLBACK_URL", strCALLBACK_URL);
                    paramMap.put("CHECKSUMHASH", strChecksum);

                    PaytmOrder order = new PaytmOrder(paramMap);

                    service.initialize(order, null);

                    // Opens Paytm's payment screen from this activity; results arrive on the
                    // callback below, and only onTransactionResponse acts on them.
                    service.startPaymentTransaction(activity, true, true,
                            new PaytmPaymentTransactionCallback() {
                                @Override
                                public void someUIErrorOccurred(String inErrorMessage) {

                                }

                                @Override
                                public void onTransactionResponse(Bundle inResponse) {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        // Copies every bundle entry into JSON; a key whose put
                                        // throws JSONException is skipped.
                                        for (String key : inResponse.keySet()) {
                                            try {
                                                jsonObject.put(key, inResponse.get(key));
                                            } catch (JSONException e) {
                                            }
                                        }

                                        // optString returns an empty string for a missing key, so
                                        // these fields are never null after this block.
                                        strSTATUS = jsonObject.optString("STATUS");
                                        strTXNAMOUNT = jsonObject.optString("TXNAMOUNT");
                                        strTXNDATE = jsonObject.optString("TXNDATE");
                                        strTXNID = jsonObject.optString("TXNID");
                                        strORDERID = jsonObject.optString("ORDERID");
                                        strCURRENCY = jsonObject.optString("CURRENCY");

                                        // paytmDataCallBack reads the fields just set, so they
                                        // must be assigned before this call.
                                        paytmDataCallBack(jsonObject);
                                        tvBup.setText("" + jsonObject);
                                    } catch (Exception e) {
                                        System.out.println("" + e.toString());
                                    }
                                }

                                @Override
                                public void networkNotAvailable() {
                                }

                                @Override
                                public void clientAuthenticationFailed(String inErrorMessage) {

                                }

                                @Override
                                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {

                                }

                                @Override
                                public void onBackPressedCancelTransaction() {

                                }

                                @Override
                                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {

                                }
                            });
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Reports the payment to the server only when STATUS is TXN_SUCCESS; any other status, such as
     * a failure, does nothing here. It reads the response fields set in onTransactionResponse.
     */
    private void paytmDataCallBack(final JSONObject jsonObject) {
        try {
            strPaytmReply = paytmReplyFromJNI();

            if (strSTATUS.equals("TXN_SUCCESS")) {
                // strPoint carries the point cost set on redeem, for example 1500 for a 300
                // payout, alongside the Paytm transaction details.
                SplashActivity.apiInterface.postPaytmCallBackApi(strPaytmReply, strSTATUS, strORDERID, strTXNAMOUNT,
                        strTXNDATE, strTXNID, strMOBILE_NO, strPoint, strCURRENCY).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject obj = new JSONObject(response.body().string());
                            // The server's reply supplies the remaining balance, which is saved
                            // under the key "point" through Methods.editorString and also shown on
                            // the next screen.
                            String point = obj.optString("point");
                            Methods.editorString("point", point);

                            Intent intent = new Intent(activity, PaytmActivity.class);
                            intent.putExtra("mobile", strMOBILE_NO);
                            intent.putExtra("dateTime", strTXNDATE);
                            intent.putExtra("transactionId", strTXNID);
                            intent.putExtra("amount", strTXNAMOUNT);
                            intent.putExtra("pointsLeft", point);
                            // finish removes this screen, so going back from PaytmActivity does
                            // not return to the redeem form.
                            startActivity(intent);
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied after super finishes the activity, replacing the default
        // exit transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    //___________________________Facebook_Native_Banner________________________
    public void facebookNativeBannerAd() {
        // Loads a native banner using the placement ID from string resources. A view is rendered
        // and added only in onAdLoaded, so on an error the container stays empty.
        try {
            final RelativeLayout rlFacebookNativeBanner = findViewById(R.id.rlFacebookNativeBanner);
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.Facebook_NativeBanner));
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);
                    // render builds the whole ad view from the HEIGHT_100 template and the
                    // attributes above, so no layout file is needed for it.
                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, attributes);
                    rlFacebookNativeBanner.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Request an ad
            nativeBannerAd.loadAd();
        } catch (Resources.NotFoundException e) {
            // Only a missing string resource is caught here; onCreate's own try catches anything
            // else.
            e.printStackTrace();
        }
    }
}
