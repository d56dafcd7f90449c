/*
 * Runs a scratch-card reward screen: onCreate binds the layout's views, shows a random 1–20 point
 * value under the card, and colours or hides the card according to the scratch allowance stored
 * through Methods. When scratching reveals more than 0.3 of the card and AppController's cooldown
 * flag is down, the listener pays the shown points, decrements the stored allowance and increments
 * the stored count. It then repaints the counter through checkScratch, opens a congratulation
 * dialog and starts AppController's scratch timer. The dialog's OK button tries the interstitial
 * preloaded by facebookInterstitialAd, while setFacebookAds loads a second interstitial that shows
 * itself as soon as it loads.
 */
package daily.watchvideoapp.playwin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.Class.ScratchCard;
import daily.watchvideoapp.R;
import daily.watchvideoapp.inviteshare.InviteFriend;

import java.util.Random;

public class ScratchCardActivity extends AppCompatActivity {

    private Activity activity;
    private Intent intent;
    /**
     * Public and static, so these views can be reached without an instance reference; each
     * onCreate overwrites them with the views of the newly inflated layout.
     */
    public static ScratchCard mScratchCard;
    public static LinearLayout llMessage, llVideoAd;
    private LinearLayout llInviteFriend;
    public static TextView tvTimeLeft, tvMessage, tvVideoAd;
    public static Button btnWatch;

    /**
     * FB_InterstitialAd holds the preloaded ad that the dialog's OK button shows.
     */
    private InterstitialAd interstitialAd, FB_InterstitialAd;

    private TextView tvPoint, tvScratchLeft;
    /**
     * Value last drawn by getRandomNumber, from 1 to 20; the scratch listener pays exactly this
     * amount, so it has to match what tvPoint shows.
     */
    private int point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);

        activity = ScratchCardActivity.this;

        // Ad setup runs first, inside its own try, so an exception from either ad call is printed
        // and the rest of onCreate still binds the views.
        try {
            setFacebookAds();
            facebookInterstitialAd();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }


        Methods.toolbar(activity, getResources().getString(R.string.scratchCard));

        tvPoint = findViewById(R.id.tvPoint);
        mScratchCard = findViewById(R.id.scratchCard);
        llMessage = findViewById(R.id.llMessage);
        tvMessage = findViewById(R.id.tvMessage);
        btnWatch = findViewById(R.id.btnWatch);
        tvScratchLeft = findViewById(R.id.tvScratchLeft);

        tvTimeLeft = findViewById(R.id.tvTimeLeft);

        llVideoAd = findViewById(R.id.llVideoAd);

        llInviteFriend = findViewById(R.id.llInviteFriend);

        tvVideoAd = findViewById(R.id.tvVideoAd);

        // getRandomNumber both sets point and returns it, which keeps the label and the payout in
        // step; for example, nextInt returning 6 shows 7 Pt and stores 7.
        tvPoint.setText(getRandomNumber() + " Pt");
        tvScratchLeft.setText("Scratch Left : " + Methods.getScratch());
        tvTimeLeft.setText("Time Left : " + "00");

        // The stored allowance is compared as a string, and "0" means none are left. The card is
        // swapped for the watch prompt only while the cooldown flag is down; while it is up, the
        // card's visibility is left as the layout sets it.
        if (Methods.getScratch().equals("0")) {
            tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            tvScratchLeft.setTextColor(getResources().getColor(R.color.white));
            if (!AppController.isScratchTimerRunning) {
                tvMessage.setText("Please watch video ad to get more scratch.");
                mScratchCard.setVisibility(View.GONE);
                llMessage.setVisibility(View.VISIBLE);
                btnWatch.setVisibility(View.VISIBLE);
            }
        } else {
            tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            tvScratchLeft.setTextColor(getResources().getColor(R.color.black));
        }

        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refills the stored allowance to Methods.SCRATCH, then repaints the counter and
                // brings the card back in place of the prompt.
                Methods.editorString("scratch", Methods.SCRATCH);
                tvScratchLeft.setText("Scratch Left : " + Methods.getScratch());
                checkScratch();
                mScratchCard.setVisibility(View.VISIBLE);
                btnWatch.setVisibility(View.GONE);
                llMessage.setVisibility(View.GONE);
            }
        });

        llVideoAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.bounceClick(llVideoAd);
                // The label reads Wait, and AppController's video-ad timer is started; this
                // handler changes nothing else.
                tvVideoAd.setText(getResources().getString(R.string.watchVideoRewardAds) + " : Wait");
                AppController.timerVideoAd_Scratch().start();
            }
        });

        llInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.bounceClick(llInviteFriend);
                intent = new Intent(activity, InviteFriend.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // Called repeatedly while the user scratches, so the flag check is what limits the payout
        // to one per card.
        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                // A card pays once: the cooldown flag is up from the payout until the card is
                // cleared again.
                if (visiblePercent > 0.3 && !AppController.isScratchTimerRunning) {
                    // The flag is raised before any other step, so later onScratch calls from the
                    // same swipe skip this block.
                    AppController.isScratchTimerRunning = true;
                    // Both counters are stored as strings and parsed here; with an allowance of 3
                    // and a count of 10, the writes below store 2 and 11. A non-numeric stored
                    // value would throw NumberFormatException.
                    int scratch = Integer.parseInt(Methods.getScratch()) - 1;

                    int scratchCount = Integer.parseInt(Methods.getScratchCount()) + 1;

                    // Pays the value drawn before the scratch, the same one shown on the label.
                    Methods.addPoint(point);
                    Methods.editorString("scratch", String.valueOf(scratch));
                    Methods.editorString("scratchCount", String.valueOf(scratchCount));



                    tvScratchLeft.setText("Scratch Left : " + Methods.getScratch());
                    // Redraws the toolbar after the points have been added.
                    Methods.toolbar(activity, getResources().getString(R.string.scratchCard));

                    // Called after the decrement, so reaching zero turns the counter red straight
                    // away.
                    checkScratch();

                    // The message uses the current point before it is rerolled below.
                    dialogScratch(activity, "Congratulations", "You got " + point + " points!");

                    // Rerolls the label five seconds later, after the dialog has read the old
                    // value; this also replaces point with the payout for the next card.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvPoint.setText(getRandomNumber() + " Pt");
                        }
                    }, 5000);

                    // Starts AppController's scratch timer; nothing in this class lowers the flag
                    // set above.
                    AppController.timerScratch().start();
                }
            }
        });
    }

    /**
     * Plays a sound, inflates the shared common dialog layout into a PopupDialog-styled
     * AlertDialog and fills in the title and text. OK tries the interstitial and then dismisses.
     * Any exception during setup is printed, and no dialog appears.
     */
    public void dialogScratch(final Activity activity, String title, String description) {

        try {
            Methods.musicPlayer(R.raw.dialog);
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout._dialog_common, viewGroup, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();

            // Not cancelable, so back presses and outside taps leave it open; OK is the only way
            // to close it.
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
            final Button btnOk = dialogView.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvDescription.setText(description);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Methods.bounceClick(btnOk);
                        facebookInterstitialAd_Show();
                        alertDialog.dismiss();

                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repaints the allowance counter: red with white text at "0", light gray with black text
     * otherwise, the same colours onCreate uses. Call it after every change to the stored
     * allowance so the colour follows the value.
     */
    public void checkScratch() {
        try {
            if (Methods.getScratch().equals("0")) {
                tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                tvScratchLeft.setTextColor(getResources().getColor(R.color.white));
            } else {
                tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                tvScratchLeft.setTextColor(getResources().getColor(R.color.black));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new Random on each call; nextInt(20) returns 0 to 19, so the stored point ranges
     * from 1 to 20.
     */
    public String getRandomNumber() {
        Random rand = new Random();
        point = rand.nextInt(20) + 1;
        return String.valueOf(point);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the right-hand slide pair, the mirror of the left-hand pair used when opening
        // InviteFriend.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    /**
     * Loads a one-off interstitial that calls show itself in onAdLoaded, so it can appear as soon
     * as the screen opens. The ad is kept only in a local and its listener, and exceptions are
     * swallowed.
     */
    private void setFacebookAds() {
        try {
            final InterstitialAd interstitialAdFB = new InterstitialAd(ScratchCardActivity.this, getResources().getString(R.string.Facebook_Interstital));
            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    interstitialAdFB.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            interstitialAdFB.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Preloads the interstitial kept in FB_InterstitialAd for the dialog. Each dismissal starts
     * loading the next one, so repeated payouts can show fresh ads.
     */
    public void facebookInterstitialAd() {
        try {
            FB_InterstitialAd = new InterstitialAd(ScratchCardActivity.this, getResources().getString(R.string.Facebook_Interstital));
            FB_InterstitialAd.setAdListener(new InterstitialAdListener() {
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Reloads after dismissal, so the next facebookInterstitialAd_Show call can
                    // find an ad ready.
                    FB_InterstitialAd.loadAd();
                }
            });
            FB_InterstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void facebookInterstitialAd_Show() {
        try {
            // Shows the ad only when it has finished loading; otherwise it starts a load for a
            // later call, and the dialog still closes without an ad.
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
