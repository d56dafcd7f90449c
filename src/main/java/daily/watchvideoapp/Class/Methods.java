/*
 * Gathers static helpers shared by the app's screens. Most of them read or write the private
 * "UserData" preferences file, where counters and points are stored as decimal strings and each
 * getter supplies a default when its key is absent. sharedPreferences() caches the file in a
 * static field that editorString and editorBoolean depend on, so it must be called before them.
 * progressDialogShow and progressDialogClose likewise share one static dialog field. The remaining
 * helpers build toolbars and dialogs, play short sounds, run click animations, check connectivity
 * and derive names from video URLs.
 */
package daily.watchvideoapp.Class;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import daily.watchvideoapp.R;
import daily.watchvideoapp.VideoDataset.DownloadedVideoActivity;

public class Methods {

    private Activity activity;
    /**
     * Holds only the most recently shown progress dialog; progressDialogClose dismisses whatever
     * this points to.
     */
    static ProgressDialog pDialog;

    /**
     * Reassigned on every sharedPreferences() call and read directly by editorString and
     * editorBoolean; it is null until the first such call.
     */
    public static SharedPreferences _sharedPreferences;

    /**
     * SPIN, SCRATCH, SLOT and SCRATCH_BY_SPIN are the defaults AppController.onCreate writes when
     * those keys are missing. Values are strings because the preferences store them with
     * putString, and addPoint parses stored values back with Integer.parseInt.
     */
    public static String SPIN = "10";
    public static String SCRATCH = "10";
    public static String SLOT = "10";
    public static String SCRATCH_BY_SPIN = "3";
    public static String VIDEO_POINT = "5";
    public static String REQUIRED_TEMP_POINT = "30";

    public Methods(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fetches the file again on each call rather than reusing the cached field, so every getter
     * below goes through it and never sees a null reference.
     */
    public static SharedPreferences sharedPreferences() {
        _sharedPreferences = AppController.getContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        return _sharedPreferences;
    }

    /**
     * commit() writes synchronously before returning. If _sharedPreferences is still null, the
     * NullPointerException is caught and printed, nothing is saved and the returned editor is
     * null; on success the returned editor has already been committed.
     */
    public static SharedPreferences.Editor editorString(String key, String value) {
        SharedPreferences.Editor editor = null;
        try {
            editor = _sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editor;
    }

    public static SharedPreferences.Editor editorBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = null;
        try {
            editor = _sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editor;
    }

    /**
     * Requires an AppCompatActivity whose layout has R.id.toolbar with tvTitleToolbar and
     * tvPointToolbar inside. Any failure, such as a failed cast or a missing view, is printed and
     * the remaining steps are skipped. The points label shows the stored total, for example "45
     * Pt".
     */
    public static void toolbar(final Activity activity, String title) {
        try {
            final AppCompatActivity activityCommon = (AppCompatActivity) activity;
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            TextView tv_title = toolbar.findViewById(R.id.tvTitleToolbar);
            TextView tv_points = toolbar.findViewById(R.id.tvPointToolbar);
            tv_title.setText(title);
            tv_points.setText(getPoints() + " Pt");

            activityCommon.setSupportActionBar(toolbar);
            activityCommon.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activityCommon.getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigating up behaves like the back key, then swaps in the right-slide
                    // transition for the closing screen.
                    activity.onBackPressed();
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCheckInDate() {
        return sharedPreferences().getString("checkInDate", "0");
    }

    public static String getScratch() {
        // "0" is returned both when the key is missing and when the count has run out;
        // AppController.timerScratch treats either case as no scratches left.
        return sharedPreferences().getString("scratch", "0");
    }

    public static String getPoints() {
        return sharedPreferences().getString("point", "0");
    }

    public static String getTempPoint(){
        return sharedPreferences().getString("tempPoint", "0");
    }

    public static String getScratchBySpin() {
        return sharedPreferences().getString("scratchBySpin", "0");
    }

    public static String getSpin() {
        return sharedPreferences().getString("spin", "0");
    }

    public static String getSlot() {
        return sharedPreferences().getString("slot", "0");
    }

    public static String getVideoNameFromUrl(String url) {
        String videoName = null;
        try {
            videoName = url.substring(url.lastIndexOf('/') + 1).replaceAll("%20", " "); // videoName = "Gryffindor Party 2.mp4"
            // The dot index is taken from videoName before underscores become spaces; since that
            // swap keeps the length, the index still lines up, so "My_Clip One.mp4" yields "My
            // Clip One". A name with no dot gives index -1, substring throws, and the catch
            // returns null.
            videoName = videoName.replaceAll("_", " ").substring(0, videoName.lastIndexOf(".")); // videoName = "Gryffindor Party 2"
        } catch (Exception e) {
            e.printStackTrace();
            videoName = null;
        }
        return videoName;
    }

    public static String getExtensionFromUrl(String url){
        // Returns the text from the last dot onward, dot included. For a URL with no dot,
        // lastIndexOf returns -1 and substring(-1) throws StringIndexOutOfBoundsException, which
        // is not caught here.
        return url.substring(url.lastIndexOf(".")); // ".mp4"
    }

    public static String getVideoCount() {
        return sharedPreferences().getString("videoCount", "0");
    }

    public static String getSpinCount() {
        return sharedPreferences().getString("spinCount", "0");
    }

    public static String getScratchCount() {
        return sharedPreferences().getString("scratchCount", "0");
    }

    public static String getSlotCount() {
        return sharedPreferences().getString("slotCount", "0");
    }

    public static boolean getIsAppOpenFirstTime() {
        return sharedPreferences().getBoolean("isAppOpenFirstTime", false);
    }

    public static boolean getIsAppbtnPlayStore() {
        return sharedPreferences().getBoolean("btnPlayStore", false);
    }

    public static String getNativeAd() {
        // The placeholder string is returned until a real placement ID has been stored under this
        // key.
        return sharedPreferences().getString("nativeAd", "YOUR_PLACEMENT_ID");
    }

    public static String getInterstitialAd() {
        return sharedPreferences().getString("interstitialAd", "YOUR_PLACEMENT_ID");
    }

    public static String getNativeBannerAd() {
        return sharedPreferences().getString("nativeBannerAd", "YOUR_PLACEMENT_ID");
    }

    public static String getName() {
        return sharedPreferences().getString("name", "0");
    }

    public static String getMID() {
        return sharedPreferences().getString("mid", "0");
    }

    public static String getEmail() {
        return sharedPreferences().getString("email", "----------");
    }

    public static String getBirthDate() {
        return sharedPreferences().getString("birthDate", "0");
    }

    public static String getGender() {
        return sharedPreferences().getString("gender", "Male");
    }

    public static String getNumber() {
        return sharedPreferences().getString("number", "----------");
    }

    public static void removeKey(String key){
        try {
            // Goes through sharedPreferences() rather than the cached field, so it works even
            // before any other preferences call.
            SharedPreferences.Editor editor = sharedPreferences().edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The photo is stored as a Base64 string. A missing or empty value returns null without
     * decoding, bytes that BitmapFactory cannot decode give null, and invalid Base64 is caught,
     * also leaving null.
     */
    public static Bitmap getPhoto() {
        Bitmap bitmap = null;
        try {
            String userImage = sharedPreferences().getString("photo", "");
            if (!userImage.equalsIgnoreCase("")) {
                byte[] data = Base64.decode(userImage, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Adds the same amount to both the main and the temporary total: with point "40", tempPoint
     * "25" and addPoint(5), the stored values become "45" and "30". A non-numeric stored value
     * throws NumberFormatException; if only tempPoint is bad, point has already been saved when
     * the catch runs.
     */
    public static void addPoint(int point){
        try {
            int points = Integer.parseInt(getPoints()) + point;
            editorString("point", String.valueOf(points));

            int tempPoint = Integer.parseInt(getTempPoint()) + point;
            editorString("tempPoint", String.valueOf(tempPoint));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();

            // The else binds to the inner if. A connected Wi-Fi or mobile network returns true and
            // any other connected type returns false. No connection, or an exception, falls
            // through to the final false.
            if (isConnected)
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                    return true;
                else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                    return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void musicPlayer(int musicResId) {
        try {
            // Each call creates a separate player, so overlapping sounds can play together; the
            // completion listener stops and releases each player once its clip ends.
            MediaPlayer mp = MediaPlayer.create(AppController.getContext(), musicResId);
            mp.setLooping(false);
            mp.setVolume(100, 100);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp1) {
                    mp.stop();
                    mp.release();
                }
            });

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------------Animation-------------------------------------*/


    public static void bounceClick(View v) {
        try {
            final Animation myAnim = AnimationUtils.loadAnimation(AppController.getContext(), R.anim.bounce_click);
            // Amplitude 0.1 makes the exponential envelope decay within a fraction of the
            // animation while frequency 10 adds the wobble, giving a short overshoot before the
            // view settles; a click sound plays with it.
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
            myAnim.setInterpolator(interpolator);
            v.startAnimation(myAnim);
            musicPlayer(R.raw.click);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void bounceContinue(View v) {
        try {
            Animation myAnim = AnimationUtils.loadAnimation(AppController.getContext(), R.anim.bounce_click_continue);
            v.startAnimation(myAnim);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------------Close Animation-------------------------------------*/

    /*-------------------------------------Dialog-------------------------------------*/

    public static void dialogCommon(final Activity activity, String title, String description) {
        try {
            musicPlayer(R.raw.dialog);
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            // The content view is passed only so the inflated layout gets proper layout
            // parameters; attachToRoot is false because the AlertDialog hosts the view.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout._dialog_common, viewGroup, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // With cancel disabled, back presses and outside taps do not close the dialog; only
            // the OK button dismisses it.
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView tv_title = dialogView.findViewById(R.id.tvTitle);
            TextView tv_description = dialogView.findViewById(R.id.tvDescription);
            final Button btn_ok = dialogView.findViewById(R.id.btnOk);

            tv_title.setText(title);
            tv_description.setText(description);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceClick(btn_ok);
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dialogNoInternet(final Activity activity) {
        try {
            musicPlayer(R.raw.error);
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            // Same non-cancelable pattern as dialogCommon, with a fixed layout, no text to fill in
            // and an error sound instead of the dialog sound.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout._dialog_no_internet, viewGroup, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            final Button btn_ok = dialogView.findViewById(R.id.btnOk);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceClick(btn_ok);
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------------Close Dialog-------------------------------------*/

    public static void progressDialogShow(Activity activity) {
        try {
            // Each call overwrites pDialog, so progressDialogClose reaches only the dialog from
            // the latest call; show and close calls need to be paired.
            pDialog = new ProgressDialog(activity, R.style.MyProgressDialog) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout._progress_dialog);
                    // The window size is set after setContentView so the custom layout fills the
                    // screen.
                    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            };

            pDialog.setCancelable(false);
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void progressDialogClose() {
        // Expects a prior successful progressDialogShow; with pDialog still null this throws
        // NullPointerException, which is not caught.
        pDialog.dismiss();
    }

    /*-------------------------------------Watch Video-------------------------------------*/

    public static void toolbarVideoStatus(final Activity activity, String title) {
        // Builds the same toolbar as toolbar(), but also wires the download icon to open
        // DownloadedVideoActivity with a left-slide transition. It shares one catch block, so a
        // failure skips every later step.
        try {
            final AppCompatActivity activityCommon = (AppCompatActivity) activity;
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            final TextView tv_title = toolbar.findViewById(R.id.tvTitleToolbar);
            final ImageView img_download = toolbar.findViewById(R.id.imgDownloaded);
            TextView tv_points = toolbar.findViewById(R.id.tvPointToolbar);
            tv_title.setText(title);
            img_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bounceClick(img_download);
                    Intent intent = new Intent(activity, DownloadedVideoActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
            tv_points.setText(getPoints() + " Pt");

            activityCommon.setSupportActionBar(toolbar);
            activityCommon.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activityCommon.getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
