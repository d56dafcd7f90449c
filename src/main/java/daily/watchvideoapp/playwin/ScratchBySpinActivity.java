/*
 * Runs a scratch-card reward screen opened from the spinner's result dialog. onCreate puts the
 * stored "scratchBySpin" counter back to Methods.SCRATCH_BY_SPIN, picks a random 1..20 point
 * value, and prints it under the card. The scratch listener pays that value once the card reports
 * enough of it uncovered, then shows a congratulations dialog. A separate interstitial loads on
 * create and shows as soon as it is ready.
 */
package daily.watchvideoapp.playwin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.Class.ScratchCard;
import daily.watchvideoapp.R;

import java.util.Random;

public class ScratchBySpinActivity extends AppCompatActivity {

    private ScratchCard mScratchCard;
    private TextView tvPoint;
    /**
     * Chosen once in onCreate. The same value is shown in tvPoint, added by the scratch listener
     * and named in the dialog.
     */
    private int scratchPoint = 0;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_by_spin);
        activity = ScratchBySpinActivity.this;

        Methods.toolbar(activity, getResources().getString(R.string.scratchCard));

        try {

            setFacebookAds();

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        mScratchCard = findViewById(R.id.scratchCard);
        tvPoint = findViewById(R.id.tvPoint);

        // The counter is reset here, before any scratching, so it restarts even if the user leaves
        // without scratching.
        Methods.editorString("scratchBySpin", Methods.SCRATCH_BY_SPIN);
        scratchPoint = getRandomNumber();
        tvPoint.setText(scratchPoint + " Pt");

        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                // The payout happens once more than 0.3 of the card is reported visible. Points
                // are added before the dialog shows, and the card pays only once.
                if (visiblePercent > 0.3) {

                    scratchCard.setOnScratchListener(null);
                    Methods.addPoint(scratchPoint);
                    // After paying, the toolbar is set again with the lucky-spinner title, not the
                    // scratchCard title used in onCreate.
                    Methods.toolbar(activity, getResources().getString(R.string.luckySpinner));

                    dialogScratch(String.valueOf(scratchPoint));
                }
            }
        });
    }

    /**
     * Plays the dialog sound and shows a non-cancelable dialog with the point value. Each OK tap
     * builds and loads a new interstitial, shown when it loads. The button bounce and the dialog
     * dismissal run only from that ad's onInterstitialDismissed callback.
     */
    public void dialogScratch(String point) {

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
            tvDescription.setText("You got " + point + " points!");

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        final InterstitialAd interstitialAdFB = new InterstitialAd(ScratchBySpinActivity.this, getResources().getString(R.string.Facebook_Interstital));

                        interstitialAdFB.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                                Methods.bounceClick(btnOk);
                                alertDialog.dismiss();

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
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * nextInt(20) gives 0..19, so adding 1 yields 1..20. A new Random is made on every call.
     */
    public int getRandomNumber() {
        return new Random().nextInt(20) + 1;
    }

    @Override
    public void onBackPressed() {
        // Back is always allowed here and uses the same right-slide exit as the spinner screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * A one-off interstitial held in a local variable and shown as soon as it loads. Exceptions
     * are dropped.
     */
    private void setFacebookAds() {
        try {

            final InterstitialAd interstitialAdFB = new InterstitialAd(ScratchBySpinActivity.this, getResources().getString(R.string.Facebook_Interstital));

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
}
