/*
 * Verifies a one-time code for the phone number passed in by the previous screen, and on success
 * stores the returned number and points, plus the passed email, through Methods.editorString
 * before moving on to VerifyData. The OtpView completion callback and the verify button both feed
 * verifyOtpService, each behind a connectivity check. The resend link reruns the login request
 * through loginService with the same number and email. The change-number link returns to
 * LoginActivity. Both network methods open a progress dialog first and close it on each response
 * and failure path.
 */
package daily.watchvideoapp.verifydata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;

import es.dmoral.toasty.Toasty;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOtpActivity extends AppCompatActivity {

    private Activity activity;
    private TextView tvNumber, tvChangeNumber, tvResendOTP;
    /**
     * myOtp holds the last code reported by the OtpView completion listener and stays null until
     * that listener first fires.
     */
    private String number, email, myOtp;
    private OtpView otpView;
    private Button btnVerifyOtp;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        // Kept as a field so the anonymous listeners and Retrofit callbacks below can pass this
        // Activity to the Methods helpers and Intents.
        activity = VerifyOtpActivity.this;
        // Ad setup is wrapped so an ad failure cannot stop the rest of onCreate; it touches none
        // of the views bound below, so running it first is harmless.
        try {
            setFacebookAds();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
        tvNumber = findViewById(R.id.tvNumber);
        otpView = findViewById(R.id.otpView);
        btnVerifyOtp = findViewById(R.id.btnVerifyOtp);
        tvChangeNumber = findViewById(R.id.tvChangeNumber);
        tvResendOTP = findViewById(R.id.tvResendOTP);

        // The launching Intent must carry extras with "number" and "email"; getExtras() returns
        // null when there are none, and this line would then throw before any listener is set.
        number = getIntent().getExtras().getString("number");
        email = getIntent().getExtras().getString("email");

        tvNumber.setText(number);

        // Fires once the full code has been entered; it both remembers the code for the button and
        // submits it at once.
        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                myOtp = otp;
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    verifyOtpService(otp);
                } else {
                    Methods.dialogNoInternet(activity);
                }
            }
        });

        btnVerifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    // Resubmits the last completed code, so the user can retry after an error
                    // toast without typing it again.
                    verifyOtpService(myOtp);
                } else {
                    Methods.dialogNoInternet(activity);
                }
            }
        });

        tvChangeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                // Finishing drops this screen from the back stack, so pressing back in
                // LoginActivity does not return to the old number.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    // Resend stays on this screen and only repeats the login request, reusing the
                    // number and email received in the Intent.
                    loginService(number, email);
                } else {
                    Methods.dialogNoInternet(activity);
                }
            }
        });
    }

    public void verifyOtpService(String otp) {
        Methods.progressDialogShow(activity);
        // The client comes from SplashActivity.apiInterface and the endpoint from
        // SplashActivity.verifyOtpApi, so both must already be set when this runs.
        Call<ResponseBody> callbackCall = SplashActivity.apiInterface.postVerifyOtpApi(
                SplashActivity.verifyOtpApi,
                number,
                otp);

        callbackCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for non-2xx replies; the resulting
                    // NullPointerException, like malformed JSON, lands in the catch and shows the
                    // no-internet dialog.
                    JSONObject object = new JSONObject(response.body().string());
                    // optString returns an empty string for a missing key, so a reply without
                    // "success" takes the error branch; only the exact string "1" counts as
                    // success.
                    String success = object.optString("success");

                    if (success.equals("1")) {
                        // This local shadows the field, so the number stored is the server's
                        // "mobile" value, while email still comes from the Intent.
                        String number = object.optString("mobile");
                        String point = object.optString("point");

                        Methods.editorString("number", number);
                        Methods.editorString("point", point);
                        Methods.editorString("email", email);

                        /**
                         *  Continue to the profile details page
                         */
                        intent = new Intent(activity, VerifyData.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                    } else {
                        String message = object.optString("msg");
                        Toasty.error(activity, message, Toast.LENGTH_SHORT, true).show();
                    }
                    // Runs after startActivity and finish on the success path too, so the dialog
                    // closes whichever branch ran.
                    Methods.progressDialogClose();

                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.progressDialogClose();
                    Methods.dialogNoInternet(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Methods.progressDialogClose();
                Methods.dialogNoInternet(activity);
            }
        });
    }

    public void loginService(String number, String email) {
        Methods.progressDialogShow(activity);
        // ANDROID_ID is sent to the login endpoint alongside the number and email.
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Call<ResponseBody> callbackCall = SplashActivity.apiInterface.postLoginApi(
                SplashActivity.loginApi,
                number,
                device_id,
                email);

        callbackCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    String success = object.optString("success");
                    String nativeAd = object.optString("native");
                    String interstitialAd = object.optString("Interstitial");
                    String nativeBannerAd = object.optString("Native Banner");

                    // The ad unit values are stored before success is checked, so they are
                    // overwritten even when the reply reports failure; a missing key stores an
                    // empty string.
                    Methods.editorString("nativeAd", nativeAd);
                    Methods.editorString("interstitialAd", interstitialAd);
                    Methods.editorString("nativeBannerAd", nativeBannerAd);

                    if (success.equals("1")) {
                        String otp = object.optString("otp");
                        // Only the new code is stored; the screen stays open so the user can enter
                        // it in the OtpView.
                        Methods.editorString("otp", otp);

                    } else {
                        String message = object.optString("msg");
                        Toasty.error(activity, message, Toast.LENGTH_SHORT, true).show();
                    }
                    Methods.progressDialogClose();
                } catch (Exception e) {
                    e.printStackTrace();
                    Methods.progressDialogClose();
                    Methods.dialogNoInternet(activity);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Methods.progressDialogClose();
                Methods.dialogNoInternet(activity);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the right-slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    private void setFacebookAds() {
        try {
            // Requests an interstitial with the unit id from resources and shows it from
            // onAdLoaded, so it appears whenever loading finishes; load errors and any exception
            // are ignored.
            final InterstitialAd interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.Facebook_Interstital));

            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Show the ad
                    interstitialAdFB.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAdFB.loadAd();
        } catch (Exception e) {
        }
    }
}
