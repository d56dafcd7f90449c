/*
 * Clicking the button checks that a number was entered and that the network is up, then
 * loginService posts the number, the device's ANDROID_ID and the email. Each reply's ad settings
 * are stored first. On success "1" the returned otp is stored and VerifyOtpActivity opens with the
 * number and email; otherwise the server's msg is shown. A progress dialog covers the request and
 * is closed on every outcome.
 */
package daily.watchvideoapp.verifydata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;

import es.dmoral.toasty.Toasty;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the mobile number and email, sends them to the login call and opens the OTP check.
 */
public class LoginActivity extends AppCompatActivity {

    private Activity activity;
    private EditText etNumber, etEmail;
    private Button btnLogin;
    /**
     * Reused for the navigation Intent built on success.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = LoginActivity.this;

        Methods.toolbar(activity, getResources().getString(R.string.login));

        etNumber = findViewById(R.id.etNumber);
        etEmail = findViewById(R.id.etEmail);
        btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounce runs on every click, even when validation then stops the request.
                Methods.bounceClick(btnLogin);
                String number = etNumber.getText().toString().trim();
                String email = etEmail.getText().toString().trim();

                // Only the number is required; an empty email is sent as it is.
                if (number.isEmpty()) {
                    Toasty.error(activity, "Please enter your mobile number.", Toast.LENGTH_SHORT, true).show();
                } else if (Methods.isNetworkConnected(getApplicationContext())) {
                    loginService(number, email);
                } else {
                    Methods.dialogNoInternet(activity);
                }
            }
        });
    }

    public void loginService(final String number, final String email) {
        // Opened before the request; the success, error and failure paths each close it.
        Methods.progressDialogShow(activity);
        // The ANDROID_ID secure setting serves as the device identifier sent with the login.
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Posts the three form fields to the full URL held in SplashActivity.loginApi.
        Call<ResponseBody> callbackCall = SplashActivity.apiInterface.postLoginApi(
                SplashActivity.loginApi,
                number,
                device_id,
                email);

        // enqueue does not block the click handler; the result arrives later in onResponse or
        // onFailure.
        callbackCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For a non-2xx status Retrofit's body() is null, and a payload that is not
                    // valid JSON makes the constructor throw; both cases end in the catch below.
                    JSONObject object = new JSONObject(response.body().string());
                    // optString returns "" for a missing key, so a reply without success takes the
                    // error branch.
                    String success = object.optString("success");
                    String nativeAd = object.optString("native");
                    String interstitialAd = object.optString("Interstitial");
                    String nativeBannerAd = object.optString("Native Banner");

                    // Stored before the success check, so these keys are overwritten even when
                    // login fails, with "" for any key that is missing.
                    Methods.editorString("nativeAd", nativeAd);
                    Methods.editorString("interstitialAd", interstitialAd);
                    Methods.editorString("nativeBannerAd", nativeBannerAd);

                    if (success.equals("1")) {
                        String otp = object.optString("otp");
                        // The OTP from the reply is kept under the key otp.
                        Methods.editorString("otp", otp);

                        intent = new Intent(activity, VerifyOtpActivity.class);
                        intent.putExtra("number", number);
                        intent.putExtra("email", email);
                        startActivity(intent);
                        // Finishing here means Back on the OTP screen does not return to this
                        // form.
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                    } else {
                        // The server's msg is shown as given; a missing msg gives an empty toast.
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
                // Reached when the request could not complete, for example with no connection or a
                // cancelled call.
                Methods.progressDialogClose();
                Methods.dialogNoInternet(activity);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
