/*
 * Reads endpoint strings from a native library into public static fields, builds the shared API
 * interface, starts an asynchronous fetch that fills the static full-screen video list, then asks
 * for storage and camera permissions. When permissions are granted, a loading view appears and,
 * 2400 ms later, the screen routes by network state and stored preferences to the user agreement
 * dialog, the dashboard, data verification or login. The start button runs the same routing at
 * once and cancels the pending delayed run. apiInterface and fullScreenVideoAPI are assigned in
 * onCreate before fullScreenVideos() is called, because that request goes through both.
 */
package daily.watchvideoapp.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import daily.watchvideoapp.Adapter.VideoDetails;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.Class.setApiClient;
import daily.watchvideoapp.Class.setApiInterface;
import daily.watchvideoapp.R;
import daily.watchvideoapp.loadingdrawable.LoadingView;
import daily.watchvideoapp.verifydata.LoginActivity;
import daily.watchvideoapp.verifydata.VerifyData;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static and assigned in onCreate, so it is null until a splash has been created;
     * fullScreenVideos() calls through it.
     */
    public static setApiInterface apiInterface;
    /**
     * Filled from the native methods in onCreate; each stays null until then.
     */
    public static String baseUrl,loginApi,pointApi,verifyOtpApi;
    static {
        // Runs once when the class is initialised, before any native method below can be called;
        // if the library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError and the
        // class cannot be used.
        System.loadLibrary("native-lib");
    }
    public static String fullScreenVideoAPI,categoryVideoAPI,languageVideoAPI;

    private Activity activity;
    private Button btnGetStart;
    private LoadingView electric_fan_view;
    // Holds the delayed routing, so that routing by the button, leaving by back or the screen's
    // destruction (a rotation, say) cancels it.
    private final Handler handler = new Handler();

    /**
     * Static lists that outlive this screen; within this file only listFullScreen is written,
     * cleared and refilled by each successful full-screen response.
     */
    public static ArrayList<VideoDetails> listFullScreen = new ArrayList<>(),catBirthday = new ArrayList<>(),catCute = new ArrayList<>(),
            catEmotional = new ArrayList<>(),catFunny = new ArrayList<>(),catGujarati = new ArrayList<>(),
            catHeartBroken = new ArrayList<>(),catHindi = new ArrayList<>(),
            catLove = new ArrayList<>(),catRomantic = new ArrayList<>(),catSad = new ArrayList<>(),catTrending = new ArrayList<>(),catWedding = new ArrayList<>(),
            langBengali = new ArrayList<>(),langEnglish = new ArrayList<>(),langGujarati = new ArrayList<>(),
            langHindi = new ArrayList<>(),langKanada = new ArrayList<>(),
            langKashmiri = new ArrayList<>(),langMalayalam = new ArrayList<>(),langMarathi = new ArrayList<>(),
            langPunjabi = new ArrayList<>(),langSindhi = new ArrayList<>(),langTamil = new ArrayList<>(),langTelugu = new ArrayList<>()
                    ,langUrdu = new ArrayList<>();


    /**
     * These are backed by the native library loaded above; onCreate calls each one once and stores
     * its result in the matching static field.
     */
    public native String BaseUrlFromJNI();
    public native String FullScreenVideoAPIFromJNI();
    public native String CategoryVideoAPIFromJNI();
    public native String LanguageVideoAPIFromJNI();
    public native String LoginAPIFromJNI();
    public native String PointAPIFromJNI();
    public native String VerifyOtpApiFromJNI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = SplashActivity.this;

        btnGetStart = findViewById(R.id.btnGetStart);
        baseUrl = BaseUrlFromJNI();
        apiInterface = setApiClient.getClient().create(setApiInterface.class);
        pointApi = PointAPIFromJNI();
        fullScreenVideoAPI=FullScreenVideoAPIFromJNI();
        categoryVideoAPI =CategoryVideoAPIFromJNI();
        languageVideoAPI =LanguageVideoAPIFromJNI();
        loginApi = LoginAPIFromJNI();
        verifyOtpApi = VerifyOtpApiFromJNI();

        electric_fan_view = findViewById(R.id.electric_fan_view);

        // The request is started before the permission check, so it runs whether or not
        // permissions are granted.
        fullScreenVideos();

        // A VmPolicy built from an empty Builder has no detections enabled, so this sets a VM
        // policy with no checks at all.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        String[] PERMISSIONS = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
        };
        // Only onGranted is overridden, so if permissions are not granted nothing is posted and
        // the start button is the only way off this screen.
        Permissions.check(activity, PERMISSIONS, "storage permissions are required because...", new Permissions.Options().setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info")
                , new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        electric_fan_view.setVisibility(View.VISIBLE);
                        // The routing is posted on the handler rather than run inline, so the back
                        // button, onDestroy or the start button can cancel it during the 2400 ms
                        // wait.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checks run in a fixed order: network first, then the first-open
                                // flag, then the "number" key, then the "name" key. For example,
                                // "number" stored but no "name" opens VerifyData, neither key
                                // opens LoginActivity, and both open the dashboard. A true
                                // first-open flag wins over any stored keys.
                                if (Methods.isNetworkConnected(getApplicationContext())){
                                    if (Methods.getIsAppOpenFirstTime()){
                                        userAgreementDialog();
                                    } else if (Methods.sharedPreferences().contains("number")){
                                        if (Methods.sharedPreferences().contains("name")){
                                            Intent intent = new Intent(activity, DashboardActivity.class);
                                            startActivity(intent);
                                            // Finishing the splash keeps it out of the back stack;
                                            // overridePendingTransition after startActivity and
                                            // finish applies the slide animation to this switch.
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                        } else {
                                            Intent intent = new Intent(activity, VerifyData.class);
                                            startActivity(intent);
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                        }
                                    } else {
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }


                                } else {
                                    // Without a network the dialog is shown and the splash stays
                                    // open, with no retry scheduled here.
                                    Methods.dialogNoInternet(activity);
                                }
                            }
                        }, 2400);
                    }

                });

        // The button repeats the same routing without the delay, in place of the delayed one. It
        // also works when permissions were not granted.
        btnGetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Methods.bounceClick(btnGetStart);
                // Removes the pending delayed routing so it cannot fire a second navigation after
                // this one.
                handler.removeCallbacksAndMessages(null);

                // Same decision order as the delayed runnable above, so a change to the routing
                // has to be made in both places.
                if (Methods.isNetworkConnected(getApplicationContext())){
                    if (Methods.getIsAppOpenFirstTime()){
                        userAgreementDialog();
                    } else if (Methods.sharedPreferences().contains("number")){
                        if (Methods.sharedPreferences().contains("name")){
                            Intent intent = new Intent(activity, DashboardActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            Intent intent = new Intent(activity, VerifyData.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }

                } else {
                    Methods.dialogNoInternet(activity);
                }

            }
        });

    }

    /**
     * Shows a non-cancelable agreement dialog whose only exits are its two buttons: Decline closes
     * the dialog and the splash, and Agree proceeds only when the checkbox is ticked. Any
     * exception while building or showing the dialog is printed and swallowed, leaving the splash
     * on screen with no dialog.
     */
    public void userAgreementDialog(){

        try {
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout._dialog_user_agreement, viewGroup, false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            CheckBox chkAgree = dialogView.findViewById(R.id.chkAgree);
            TextView tvAgree = dialogView.findViewById(R.id.tvAgree);
            Button btnDecline = dialogView.findViewById(R.id.btnDecline), btnAgree = dialogView.findViewById(R.id.btnAgree);

            // Makes links in the agreement text respond to taps.
            tvAgree.setMovementMethod(LinkMovementMethod.getInstance());

            btnDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    finish();
                }
            });

            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chkAgree.isChecked()) {
                        alertDialog.dismiss();
                        // Stores false under "isAppOpenFirstTime" and always goes to
                        // LoginActivity, whatever "number" or "name" keys are stored.
                        Methods.editorBoolean("isAppOpenFirstTime", false);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else {
                        // With the box unticked, the dialog stays open and only an error toast is
                        // shown.
                        Toasty.error(activity, "Agree Terms & Condition to continue.", Toast.LENGTH_SHORT, true).show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches full-screen videos asynchronously. Results replace what listFullScreen held.
     */
    public void fullScreenVideos(){
        // Passes the native endpoint string and two fixed string arguments; enqueue runs the call
        // off the main thread and delivers the callbacks on Retrofit's callback executor.
        Call<ResponseBody> call = apiInterface.postFullScreenVideoApi(fullScreenVideoAPI,"Full_Screen_Video_Status","string");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    // Retrofit gives a null body for non-2xx responses, so this line throws; the
                    // catch below then leaves the list and the loaded flag unchanged.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The clear runs only after "data" has parsed as an array, so a body without
                    // it keeps the previous list. A failure inside the loop, such as an element
                    // that is not an object, leaves a partial list and does not set the flag.
                    listFullScreen.clear();

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        // optString returns an empty string for a missing key, so absent fields
                        // become "" instead of failing the whole parse.
                        String id = object.optString("id");
                        String videoUrl = object.optString("videourl");
                        String thumbUrl = object.optString("thumburl");
                        String videoSize = object.optString("videosize");
                        VideoDetails vd = new VideoDetails();
                        vd.setVideoId(id);
                        vd.setVideoUrl(videoUrl);
                        vd.setThumbUrl(thumbUrl);
                        vd.setVideoSize(videoSize);
                        // The list was cleared above, so a fetch repeated by a new splash (a
                        // rotation, say) adds no second copy.
                        listFullScreen.add(vd);
                    }
                    // Set only after every element has been added, so it marks a fully parsed
                    // response.
                    AppController.isFullScreenApiLoaded = true;
                } catch (Exception ex){
                    // Parse errors are only printed; nothing is rethrown or retried.
                    System.out.println(""+ex.toString());
                }

            }

            // Network failures are ignored: the list and AppController.isFullScreenApiLoaded keep
            // their previous values.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Cancels the delayed routing before super.onBackPressed() finishes the screen, so it
        // cannot start an activity after the user has left.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels the routing when the activity is destroyed without a back press, for
        // example on rotation.
        handler.removeCallbacksAndMessages(null);
    }
}
