/*
 * Lets the user share the app. After storage permissions are granted, a bundled banner image is
 * saved to the device's media store and sent through a share chooser with the app name and the
 * text constant. onCreate also requests a native ad, and once it loads, inflateAd builds its view
 * from the ad's metadata inside rlAdvertisement. Pressing back plays a right-slide transition.
 */
package daily.watchvideoapp.inviteshare;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;

import java.util.ArrayList;
import java.util.List;

public class InviteFriend extends AppCompatActivity {

    private Activity activity;

    private Intent intent;

    private Button btnInviteFriend;

    /**
     * Sent as EXTRA_TEXT beside the shared image; because it is public static, it can be read
     * without an instance.
     */
    public static final String text = "\uD83E\uDD11 *Hi,* *get* *100* *Rs* *Paytm* *cash.*\n" +
            "*Why* *not* *take* *15* *seconds* *to* *get* *it?*\n" +
            "\uD83D\uDC47\uD83D\uDCB0\uD83D\uDCB0 *click* *here* *to* *get* \uD83D\uDCB0\uD83D\uDCB0\uD83D\uDC47\n" +
            "\uD83D\uDC49 https://play.google.com/store/apps/details?id=daily.watchvideoapp \u2B07";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        activity = InviteFriend.this;

        //-----------------------Toolbar------------------------------------------------------------
        Methods.toolbar(activity, getResources().getString(R.string.inviteFriends));

        //-----------------------Facebook Native Advertise--------------------------------------------
        try {
            facebookNativeAd(); //Facebook Native Advertise
        }catch (Exception e){
            System.out.println(""+e.toString());
        }

        btnInviteFriend = findViewById(R.id.btnInviteFriend);
        btnInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Methods.bounceClick(btnInviteFriend);
                    // Read and write storage are requested together, and the share runs only from
                    // onGranted. Nothing is shared until the permission library reports both
                    // permissions granted.
                    Permissions.check(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "storage permissions are required because...",
                            new Permissions.Options()
                                    .setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    // insertImage stores the decoded drawable bitmap in MediaStore
                                    // with no title or description and returns its content URI as
                                    // a string. That string is parsed back into the Uri attached
                                    // as EXTRA_STREAM.
                                    Uri image = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(),
                                            R.drawable.ic_shared_banner), null, null));
                                    intent = new Intent(android.content.Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    intent.putExtra(android.content.Intent.EXTRA_STREAM, image);
                                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                    intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                                    // Lets the app picked in the chooser read that content URI.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(intent, "Share with..."));
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    //----------------------------Facebook Ads native advertise-------------------------------------
    public void facebookNativeAd() {
        try {
            final RelativeLayout rlAdvertisement = findViewById(R.id.rlAdvertisement);
            final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(activity, getResources().getString(R.string.Facebook_Native));
            nativeAd.setAdListener(new com.facebook.ads.NativeAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores load callbacks for any ad object other than the one requested here.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    inflateAd(nativeAd, rlAdvertisement);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });

            // Request an ad
            nativeAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the ad view on each call, so a repeated load replaces the previous ad view instead
     * of adding a second one.
     */
    private void inflateAd(com.facebook.ads.NativeAd nativeAd, RelativeLayout rlAdvertisement) {
        try {
            // Clears any earlier view registration before registerViewForInteraction below binds
            // the new views.
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            final View inflateNativeAdContainer = LayoutInflater.from(activity).inflate(R.layout.facebook_native_ad_container, null);
            final NativeAdLayout nativeAdLayout = inflateNativeAdContainer.findViewById(R.id.native_ad_container);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_native, nativeAdLayout, false);

            rlAdvertisement.removeAllViews();
            rlAdvertisement.addView(adView);

            // Add the AdChoices icon
            LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
