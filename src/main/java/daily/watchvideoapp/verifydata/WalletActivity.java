/*
 * Shows the user's wallet: photo, name, number, email, points and the video, spin, scratch and
 * slot counts, all taken from Methods getters when the screen is created. The edit button sets the
 * static AppController.isEditProfile flag and opens VerifyData. On return, onPostResume sees the
 * flag, reloads the photo, name, number and email, and then clears it. The withdraw button opens
 * RedeemActivity. An interstitial and a native banner ad are requested in onCreate and shown from
 * their load callbacks.
 */
package daily.watchvideoapp.verifydata;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import daily.watchvideoapp.Activity.RedeemActivity;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;

public class WalletActivity extends AppCompatActivity {

    private Activity activity;
    private ImageView imgPhoto;
    private TextView tvName, tvNumber, tvEmail, tvPoint, tvVideoCount,
            tvSpinCount, tvScratchCount, tvSlotCount;
    private Button btnEdit, btnWithdraw;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Must be assigned before the ad calls below, because facebookNativeBannerAd passes it to
        // NativeBannerAd and NativeBannerAdView.render.
        activity = WalletActivity.this;

        Methods.toolbar(activity, getResources().getString(R.string.wallet));

        // facebookNativeBannerAd catches only Resources.NotFoundException, so its other exceptions
        // reach this catch, while setFacebookAds swallows its own; either way the view binding
        // below still runs.
        try {
            setFacebookAds();
            facebookNativeBannerAd();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        imgPhoto = findViewById(R.id.imgPhoto);
        tvName = findViewById(R.id.tvName);
        tvNumber = findViewById(R.id.tvNumber);
        tvEmail = findViewById(R.id.tvEmail);
        tvPoint = findViewById(R.id.tvPoint);
        tvVideoCount = findViewById(R.id.tvVideoCount);
        tvSpinCount = findViewById(R.id.tvSpinCount);
        tvScratchCount = findViewById(R.id.tvScratchCount);
        tvSlotCount = findViewById(R.id.tvSlotCount);
        btnEdit = findViewById(R.id.btnEdit);
        btnWithdraw = findViewById(R.id.btnWithdraw);

        // Circle-cropped profile photo, with the loading GIF shown as a thumbnail until the real
        // image arrives.
        Glide.with(activity)
                .load(Methods.getPhoto())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                .into(imgPhoto);
        tvName.setText(Methods.getName());
        tvNumber.setText(Methods.getNumber());
        tvEmail.setText(Methods.getEmail());
        // Points and counters are set only here, so they show the values read at creation;
        // onPostResume refreshes only the profile fields.
        tvPoint.setText(Methods.getPoints());
        tvVideoCount.setText(Methods.getVideoCount());
        tvSpinCount.setText(Methods.getSpinCount());
        tvScratchCount.setText(Methods.getScratchCount());
        tvSlotCount.setText(Methods.getSlotCount());

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.bounceClick(btnEdit);
                // Set so onPostResume knows to refresh the profile when the user comes back from
                // VerifyData.
                AppController.isEditProfile = true;
                intent = new Intent(activity, VerifyData.class);
                startActivity(intent);
                // This screen is not finished, so back from VerifyData returns here and triggers
                // onPostResume.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.bounceClick(btnWithdraw);
                intent = new Intent(activity, RedeemActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    public void facebookNativeBannerAd() {
        try {
            final RelativeLayout rlFacebookNativeBanner;
            // The container is captured by the listener and receives the rendered ad view once
            // loading finishes.
            rlFacebookNativeBanner = findViewById(R.id.rlFacebookNativeBanner);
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
                    // White background with black title and description, plus a primary-coloured
                    // button with white text, rendered with the HEIGHT_100 banner template.
                    NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);
                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
                    // The ad view is added only in this callback, so nothing appears if the load
                    // fails, since onError is empty.
                    rlFacebookNativeBanner.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeBannerAd.loadAd();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {
            // Reloads only when the flag is set, so an ordinary resume, including the first
            // display after onCreate, skips a second load unless the flag was left true.
            if (AppController.isEditProfile) {
                Glide.with(activity)
                        .load(Methods.getPhoto())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                        .into(imgPhoto);
                tvName.setText(Methods.getName());
                tvNumber.setText(Methods.getNumber());
                tvEmail.setText(Methods.getEmail());

                // Cleared after the refresh so later resumes skip the reload until edit is pressed
                // again.
                AppController.isEditProfile = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-slide exit mirrors the left slide used when this screen opens other screens.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    private void setFacebookAds() {
        try {
            // Requests an interstitial and shows it from onAdLoaded; load errors and exceptions
            // are ignored, so the wallet screen works without it.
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
