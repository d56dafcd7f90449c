/*
 * Sets up the application process and holds state that the game screens share. On creation it
 * keeps a static application context and initializes the Audience Network ads SDK. It also seeds
 * the UserData preferences with default spin, scratch, slot and temporary-point values, but only
 * where those keys are missing. The static factory methods each build an unstarted 30-second
 * countdown that writes once per second straight into static views of LuckySpinnerActivity,
 * ScratchCardActivity or SlotMachineActivity, so those views must be assigned before a timer
 * starts. It registers itself for activity lifecycle callbacks, whose bodies do nothing.
 */
package daily.watchvideoapp.Class;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import daily.watchvideoapp.R;
import daily.watchvideoapp.playwin.LuckySpinnerActivity;
import daily.watchvideoapp.playwin.ScratchCardActivity;
import daily.watchvideoapp.playwin.SlotMachineActivity;

import java.util.concurrent.TimeUnit;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds the Application instance for code that has no Context of its own, such as
     * Methods.sharedPreferences() and the timers below; it stays null until onCreate runs.
     */
    private static Context context;

    public static boolean isEditProfile;
    public static boolean isCategoryApiLoaded, isLanguageApiLoaded, isFullScreenApiLoaded;
    /**
     * Set true on every tick of the timerScratch countdown and false in its onFinish, so other
     * code can tell whether the scratch cooldown is still running.
     */
    public static boolean isScratchTimerRunning;

    @Override
    public void onCreate() {
        super.onCreate();

        if (context == null) {
            context = this;
        }

        /* ----- FacebookSdk ----- */
        AudienceNetworkAds.initialize(this);
        /* ----- FacebookSdk ----- */

        Methods.sharedPreferences();
        // Methods.sharedPreferences() must run before this because editorBoolean and editorString
        // write through the reference it caches. Each contains check writes a default only when
        // the key is absent, so a count saved in an earlier run, for example a spin value of "3",
        // is not reset to Methods.SPIN on restart.
        if (!Methods.sharedPreferences().contains("isAppOpenFirstTime")) {
            Methods.editorBoolean("isAppOpenFirstTime", true);
        }

        if (!Methods.sharedPreferences().contains("spin")) {
            Methods.editorString("spin", Methods.SPIN);
        }

        if (!Methods.sharedPreferences().contains("scratch")) {
            Methods.editorString("scratch", Methods.SCRATCH);
        }

        if(!Methods.sharedPreferences().contains("scratchBySpin")){
            Methods.editorString("scratchBySpin", Methods.SCRATCH_BY_SPIN);
        }

        if(!Methods.sharedPreferences().contains("slot")){
            Methods.editorString("slot", Methods.SLOT);
        }

        if(!Methods.sharedPreferences().contains("tempPoint")){
            // Starts the temporary point tally at zero; Methods.addPoint later adds to it
            // alongside the main point total.
            Methods.editorString("tempPoint", "0");
        }

        // Once registered, the callbacks below are invoked for every activity in the process.
        registerActivityLifecycleCallbacks(this);
        AudienceNetworkAds.initialize(context);
        AudienceNetworkAds.isInAdsProcess(context);
        AdSettings.addTestDevice("c5499056-a2cd-420e-a5cc-6b466f50e042"); // Test Mode
    }

    public static Context getContext() {
        return context;
    }

    /*-------------------------------------LuckySpinnerActivity-------------------------------------*/

    public static CountDownTimer timerSpin() {
        // Each call returns a new timer of 30000 ms with a 1000 ms interval; nothing starts it
        // here, so the caller must call start() and keep the reference if it needs to cancel it.
        return new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Tints the counter red with white text while it counts; onFinish restores light
                // gray with black text.
                LuckySpinnerActivity.tvTimeLeft.getBackground().setColorFilter(AppController.getContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                LuckySpinnerActivity.tvTimeLeft.setTextColor(AppController.getContext().getResources().getColor(R.color.white));

                // Keeps only the seconds within the current minute, zero-padded: for 25400 ms
                // left, toSeconds gives 25 and toMinutes gives 0, so the text is "25". The minute
                // part would be dropped only for durations above 60 seconds, which this 30-second
                // timer never reaches.
                String time = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                LuckySpinnerActivity.tvTimeLeft.setText("Time Left : " + time);
            }

            @Override
            public void onFinish() {
                LuckySpinnerActivity.tvTimeLeft.getBackground().setColorFilter(AppController.getContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                LuckySpinnerActivity.tvTimeLeft.setTextColor(AppController.getContext().getResources().getColor(R.color.black));
                LuckySpinnerActivity.tvTimeLeft.setText("Time Left : 00");
            }
        };
    }

    public static CountDownTimer timerVideoAd_Spin() {
        return new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                String time = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                // The ad button is disabled on each tick and re-enabled only in onFinish, so a new
                // reward video cannot be requested during the 30-second wait.
                LuckySpinnerActivity.llVideoAd.setEnabled(false);
                LuckySpinnerActivity.tvVideoAd.setText("Watch Video Reward Ads : " + time);
            }

            @Override
            public void onFinish() {
                LuckySpinnerActivity.llVideoAd.setEnabled(true);
                LuckySpinnerActivity.tvVideoAd.setText("Watch Video Reward Ads");
            }
        };
    }

    /*-------------------------------------Close LuckySpinnerActivity-------------------------------------*/

    /*-------------------------------------ScratchCardActivity-------------------------------------*/

    public  static  CountDownTimer timerScratch(){
        return new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // The flag is already true from the payout that started this timer, and turns
                // false again only in onFinish.
                isScratchTimerRunning = true;
                // Every tick forces the cooldown layout, with the scratch card and watch button
                // hidden and the message shown, even if something else changed them mid-countdown.
                ScratchCardActivity.mScratchCard.setVisibility(View.GONE);
                ScratchCardActivity.llMessage.setVisibility(View.VISIBLE);
                ScratchCardActivity.btnWatch.setVisibility(View.GONE);
                ScratchCardActivity.tvTimeLeft.getBackground().setColorFilter(AppController.getContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                ScratchCardActivity.tvTimeLeft.setTextColor(AppController.getContext().getResources().getColor(R.color.white));

                String time = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                ScratchCardActivity.tvTimeLeft.setText("Time Left : " +time);
                ScratchCardActivity.tvMessage.setText("Please wait until " +time+ " seconds to finish.");
            }

            @Override
            public void onFinish() {

                isScratchTimerRunning = false;
                ScratchCardActivity.tvTimeLeft.getBackground().setColorFilter(AppController.getContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                ScratchCardActivity.tvTimeLeft.setTextColor(AppController.getContext().getResources().getColor(R.color.black));
                ScratchCardActivity.tvTimeLeft.setText("Time Left : 00");

                // A stored scratch count of "0" means none are left, so the message switches to
                // asking for a video ad and the watch button returns; otherwise the message hides
                // and a cleared card is shown for the next scratch. Both branches clear the canvas
                // so earlier scratch marks do not carry over.
                if(Methods.getScratch().equals("0")){
                    ScratchCardActivity.tvMessage.setText("Please watch video ad to get more scratch.");
                    ScratchCardActivity.btnWatch.setVisibility(View.VISIBLE);
                    ScratchCardActivity.mScratchCard.clearCanvas();

                } else {
                    ScratchCardActivity.llMessage.setVisibility(View.GONE);
                    ScratchCardActivity.mScratchCard.clearCanvas();
                    ScratchCardActivity.mScratchCard.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    public static CountDownTimer timerVideoAd_Scratch() {
        return new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                String time = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                // Same disable-then-enable pattern as timerVideoAd_Spin, applied to the scratch
                // screen's ad button.
                ScratchCardActivity.llVideoAd.setEnabled(false);
                ScratchCardActivity.tvVideoAd.setText("Watch Video Reward Ads : " + time);
            }

            @Override
            public void onFinish() {
                ScratchCardActivity.llVideoAd.setEnabled(true);
                ScratchCardActivity.tvVideoAd.setText("Watch Video Reward Ads");
            }
        };
    }

    /*-------------------------------------Close ScratchCardActivity-------------------------------------*/

    /*-------------------------------------SlotMachineActivity-------------------------------------*/

    public static CountDownTimer timerSlot() {
        // Same 30-second, 1000 ms countdown and colour scheme as timerSpin, but it drives
        // SlotMachineActivity.tvTimeLeft and touches no ad button.
        return new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                SlotMachineActivity.tvTimeLeft.getBackground().setColorFilter(AppController.getContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                SlotMachineActivity.tvTimeLeft.setTextColor(AppController.getContext().getResources().getColor(R.color.white));

                String time = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                SlotMachineActivity.tvTimeLeft.setText("Time Left : " + time);
            }

            @Override
            public void onFinish() {

                SlotMachineActivity.tvTimeLeft.getBackground().setColorFilter(AppController.getContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                SlotMachineActivity.tvTimeLeft.setTextColor(AppController.getContext().getResources().getColor(R.color.black));
                SlotMachineActivity.tvTimeLeft.setText("Time Left : 00");
            }
        };
    }

    /*-------------------------------------Close SlotMachineActivity-------------------------------------*/

    /*-------------------------------------Activity LifeCycle-------------------------------------*/

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * None of the lifecycle callbacks carry behaviour, so registering them has no effect on
     * activities.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /*-------------------------------------Close Activity LifeCycle-------------------------------------*/
}
