/*
 * Runs a lucky-spinner screen. Tapping the spin image while the time label reads "Time Left : 00"
 * and stored spins remain turns the wheel image by a random angle over seven seconds. When that
 * animation ends, getSector turns the landing angle into a point value, and the stored counters
 * "spin", "scratchBySpin" and "spinCount" are updated through Methods. When "scratchBySpin"
 * reaches "0", the result dialog opens ScratchBySpinActivity; otherwise a plain congratulations
 * dialog shows, and either way AppController.timerSpin() starts. Two interstitials are set up in
 * onCreate: one shown as soon as it loads, and one kept in FB_InterstitialAd for the video button
 * and the dialog's OK button.
 */
package daily.watchvideoapp.playwin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;
import daily.watchvideoapp.inviteshare.InviteFriend;

import java.util.Random;

public class LuckySpinnerActivity extends AppCompatActivity {

    private ImageView imgWheel;
    private ImageView imgSpin;
    private TextView tvSpinLeft;
    /**
     * Public static, like llVideoAd and tvVideoAd. Its text is the spin gate: a spin starts only
     * while it reads exactly "Time Left : 00".
     */
    public static TextView tvTimeLeft;
    public static LinearLayout llVideoAd;
    private LinearLayout llInviteFriend;
    private Activity activity;
    private Intent intent;

    private static final Random RANDOM = new Random();
    /**
     * degree keeps the end angle of the last spin. The next spin starts from degree % 360, which
     * is where setFillAfter left the wheel.
     */
    private int degree = 0, degreeOld = 0;
    /**
     * 360 / 12 / 2 = 15 degrees, half of one 30-degree sector, since the wheel has twelve sectors.
     */
    private static final float HALF_SECTOR = 360f / 12 / 2;
    public static TextView tvVideoAd;

    /**
     * Sector i covers angles from 15 * (2i + 1) up to 15 * (2i + 3). So "10" covers 15..44, "55"
     * covers 315..344, and "05" covers 345..374, which wraps past a full turn.
     */
    private static final String[] sectors =
            {"10", "15", "20", "25", "30", "35", "40", "45", "50",
                    "55", "60", "05"};

    /**
     * This is true while the spin animation runs. onBackPressed and the spin button ignore taps
     * while it is set.
     */
    private boolean isRunning = false;

    /**
     * Created in facebookInterstitialAd, shown by facebookInterstitialAd_Show, and reloaded after
     * each dismissal.
     */
    private InterstitialAd FB_InterstitialAd;
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_spinner);
        activity = LuckySpinnerActivity.this;

        Methods.toolbar(activity, getResources().getString(R.string.luckySpinner));

        // Ad setup errors are printed and swallowed, so the views and listeners below are still
        // wired.
        try {

            setFacebookAds();
            facebookInterstitialAd();

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        imgWheel = findViewById(R.id.imgWheel);
        imgSpin = findViewById(R.id.imgSpin);
        tvSpinLeft = findViewById(R.id.tvSpinLeft);
        tvTimeLeft = findViewById(R.id.tvTimeLeft);
        llVideoAd = findViewById(R.id.llVideoAd);
        llInviteFriend = findViewById(R.id.llInviteFriend);
        tvVideoAd = findViewById(R.id.tvVideoAd);

        Methods.bounceContinue(imgSpin);

        // Methods.getSpin() returns the count as a string, which is shown as-is and compared with
        // "0" below.
        tvSpinLeft.setText("Spin Left : " + Methods.getSpin());
        tvTimeLeft.setText("Time Left : 00");

        llVideoAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the cached interstitial if it has loaded, or starts loading one. It then
                // sets the label to "Wait" and starts the spin video-ad timer from AppController.
                facebookInterstitialAd_Show();
                Methods.bounceClick(llVideoAd);
                tvVideoAd.setText(getResources().getString(R.string.watchVideoRewardAds) + " : Wait");
                AppController.timerVideoAd_Spin().start();

            }
        });

        llInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Methods.bounceClick(llInviteFriend);
                // The intent field is reused for every screen this activity opens.
                intent = new Intent(activity, InviteFriend.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        });

        // A red background with white text marks zero spins left, and any other count uses light
        // gray with black text. The same colours are set again after a reset and after a spin that
        // empties the count.
        if (Methods.getSpin().equals("0")) {
            tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            tvSpinLeft.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            tvSpinLeft.setTextColor(getResources().getColor(R.color.black));
        }

        imgSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap while the wheel still turns is ignored, so the running spin finishes.
                if (isRunning) {
                    return;
                }

                // matches() takes a regex, but this pattern has no special characters, so it acts
                // as an exact whole-string comparison.
                if (tvTimeLeft.getText().toString().matches("Time Left : 00")) {

                    if (Methods.getSpin().equals("0")) {

                        // The out-of-spins dialog cannot be cancelled, so one of its two buttons
                        // must close it.
                        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout._dialog_out_of_spin, viewGroup, false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
                        builder.setView(dialogView);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                        Button btnWatch = dialogView.findViewById(R.id.btnWatch);
                        Button btnLetter = dialogView.findViewById(R.id.btnLetter);

                        btnWatch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Writes Methods.SPIN as the new stored spin count, then brings
                                // the label text and colours in line with the non-zero state.
                                Methods.editorString("spin", Methods.SPIN);
                                tvSpinLeft.setText("Spin Left : " + Methods.getSpin());

                                tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                                tvSpinLeft.setTextColor(getResources().getColor(R.color.black));

                                alertDialog.dismiss();
                            }
                        });

                        btnLetter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only closes the dialog, so the stored count stays "0" and the
                                // next tap opens this dialog again.
                                alertDialog.dismiss();
                            }
                        });

                    } else {

                        // Starting from degree % 360 keeps the wheel from jumping. Example: the
                        // last degree was 7100, which rests at 260. If nextInt gives 50, the wheel
                        // turns from 260 to 7050.
                        degreeOld = degree % 360;
                        // The target is 7000..7359 degrees, about nineteen full turns plus a
                        // random landing angle.
                        degree = RANDOM.nextInt(360) + 7000;

                        RotateAnimation rotateAnimation = new RotateAnimation(degreeOld, degree,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        // The duration of 7000 ms matches the 7000-degree base. The decelerate
                        // interpolator slows the wheel toward the end, and fill-after keeps the
                        // final rotation on screen.
                        rotateAnimation.setDuration(7000);
                        rotateAnimation.setFillAfter(true);
                        rotateAnimation.setInterpolator(new DecelerateInterpolator());
                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // isRunning is set here, when the animation actually starts. It is
                                // cleared as the last step of onAnimationEnd.
                                isRunning = true;
                                Methods.musicPlayer(R.raw.spin_wheel);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Falls back to 1 point when the wheel stops on no sector
                                int points = 1;
                                try {
                                    // The landing angle is checked against the sector table in the
                                    // opposite direction. Example: degree 7100 gives 7100 % 360 =
                                    // 260 and 360 - 260 = 100, which falls in 75..104 and pays
                                    // "20". Results of 1..14 and 360 land in the wrapping "05"
                                    // sector.
                                    points = Integer.parseInt(getSector(360 - (degree % 360)));
                                } catch (NumberFormatException e) {
                                }

                                // Each stored counter must parse as an integer. spin and
                                // scratchBySpin drop by one, and spinCount rises by one; all three
                                // are written back as strings.
                                int spin = Integer.parseInt(Methods.getSpin()) - 1;
                                int scratchBySpin = Integer.parseInt(Methods.getScratchBySpin()) - 1;
                                int spinCount = Integer.parseInt(Methods.getSpinCount()) + 1;

                                // Points are added before the counters are saved. The toolbar is
                                // then set again so it reflects the new state.
                                Methods.addPoint(points);
                                Methods.editorString("spin", String.valueOf(spin));
                                Methods.editorString("scratchBySpin", String.valueOf(scratchBySpin));
                                Methods.editorString("spinCount", String.valueOf(spinCount));

                                Methods.toolbar(activity, getResources().getString(R.string.luckySpinner));
                                tvSpinLeft.setText("Spin Left : " + Methods.getSpin());

                                // Only the switch to red is needed here, because a spin can only
                                // lower the count. Example: "1" becomes "0".
                                if (Methods.getSpin().equals("0")) {
                                    tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                                    tvSpinLeft.setTextColor(getResources().getColor(R.color.white));
                                }

                                // When this spin brings scratchBySpin to "0", the scratch-card
                                // dialog replaces the plain one. ScratchBySpinActivity puts the
                                // counter back to Methods.SCRATCH_BY_SPIN.
                                if (Methods.getScratchBySpin().equals("0")) {

                                    dialogScratchBySpin(String.valueOf(points));

                                } else {

                                    dialogSpin(activity, "Congratulations", "You got " + points + " points!");
                                }

                                // The cooldown timer starts after every finished spin, and
                                // clearing isRunning then unblocks the spin button and back key.
                                AppController.timerSpin().start();
                                isRunning = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        imgWheel.startAnimation(rotateAnimation);
                    }
                } else {
                    // Reached whenever the time label shows anything other than "Time Left : 00".
                    Methods.dialogCommon(activity, "Wait", "Please wait until 30 seconds to finish.");

                }
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {

            // The toolbar is set again each time the screen comes back, for example after
            // ScratchBySpinActivity adds points. A missing string resource is only logged.
            Methods.toolbar(activity, getResources().getString(R.string.luckySpinner));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    // Maps a wheel angle to the value of the sector it lands in, or null if none matches
    private String getSector(int degrees) {
        // Stays null if no range matches. After the wrap step, every angle from 15 to 374 falls in
        // exactly one range.
        String tempSector = null;
        // "05" wraps past 360 (345..374), so angles below 15 are read one turn on.
        if (degrees < HALF_SECTOR) {
            degrees += 360;
        }

        // The loop stops at the first match because tempSector is no longer null.
        for (int i = 0; i < sectors.length && tempSector == null; i++) {
            try {
                // Ranges are half-open, so a boundary angle goes to the higher sector (45 maps to
                // "15").
                if (degrees >= (HALF_SECTOR * (i * 2 + 1))
                        && degrees < (HALF_SECTOR * ((i * 2) + 3))) {
                    tempSector = sectors[i];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tempSector;
    }

    /**
     * Plays the dialog sound and shows a non-cancelable common dialog with the given title and
     * text. OK shows or starts loading the cached interstitial before closing.
     */
    public void dialogSpin(Activity activity, String title, String description) {

        try {

            Methods.musicPlayer(R.raw.dialog);

            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            final View dialogView = LayoutInflater.from(activity).inflate(R.layout._dialog_common, viewGroup, false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
            Button btnOk = dialogView.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvDescription.setText(description);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Methods.bounceClick(btnOk);
                    facebookInterstitialAd_Show();

                    alertDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog layout as dialogSpin, but with fixed text that includes the point value. Its OK
     * button closes the dialog and opens the scratch-card screen instead of showing an ad.
     */
    public void dialogScratchBySpin(String point) {

        try {

            Methods.musicPlayer(R.raw.dialog);

            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            final View dialogView = LayoutInflater.from(activity).inflate(R.layout._dialog_common, viewGroup, false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
            Button btnOk = dialogView.findViewById(R.id.btnOk);

            tvTitle.setText("Congratulations");
            tvDescription.setText("You got " + point + " points! and got 1 free scratch card.");

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Methods.bounceClick(btnOk);
                    alertDialog.dismiss();
                    intent = new Intent(activity, ScratchBySpinActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Back is ignored while the wheel turns. Otherwise the exit uses the right-slide pair, the
        // reverse of the left-slide used when this screen opens others.
        if (!isRunning) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * A one-off interstitial held only in a local variable, shown as soon as it loads. Any
     * exception here is dropped.
     */
    private void setFacebookAds() {
        try {

            final InterstitialAd interstitialAdFB = new InterstitialAd(LuckySpinnerActivity.this, getResources().getString(R.string.Facebook_Interstital));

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

    /**
     * The interstitial kept in FB_InterstitialAd. It loads now, and onInterstitialDismissed loads
     * it again so a later show finds one ready.
     */
    public void facebookInterstitialAd() {

        try {
            FB_InterstitialAd = new InterstitialAd(LuckySpinnerActivity.this, getResources().getString(R.string.Facebook_Interstital));

            FB_InterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    FB_InterstitialAd.loadAd();

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            FB_InterstitialAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad only once it has loaded; otherwise it starts a load so a later call can show
     * it. Exceptions are printed.
     */
    public void facebookInterstitialAd_Show() {

        try {
            if (FB_InterstitialAd != null && FB_InterstitialAd.isAdLoaded()) {
                FB_InterstitialAd.show();
            } else {

                FB_InterstitialAd.loadAd();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
