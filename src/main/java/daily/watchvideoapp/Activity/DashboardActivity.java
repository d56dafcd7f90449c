/*
 * Runs the home screen of a rewards app. It shows the stored profile and point balance, sends a
 * tap on each tile to another screen, and runs an auto-scrolling carousel of recent payouts. On
 * creation, adIdService fetches ad unit IDs and the payout list from the point API, stores the
 * IDs, builds the interstitial and native banner ads, then fills listRecentPayment and attaches
 * the adapter. Most tile taps go through facebookInterstitialAd_Intent, which keeps the latest
 * callback in the listener field and runs it either at once or when the interstitial is dismissed.
 * On each resume, pending points at or above the threshold are posted by pointService.
 */
package daily.watchvideoapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import daily.watchvideoapp.Adapter.RecentPaymentAdapter;
import daily.watchvideoapp.Adapter.RecentPaymentDetails;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.EndlessRecyclerOnScrollListener;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;
import daily.watchvideoapp.VideoDataset.VideoStatusActivity;
import daily.watchvideoapp.inviteshare.InviteFriend;
import daily.watchvideoapp.inviteshare.RateUsActivity;
import daily.watchvideoapp.inviteshare.RecentPayUser;
import daily.watchvideoapp.playwin.LuckySpinnerActivity;
import daily.watchvideoapp.playwin.ScratchCardActivity;
import daily.watchvideoapp.playwin.SlotMachineActivity;
import daily.watchvideoapp.verifydata.VerifyData;
import daily.watchvideoapp.verifydata.WalletActivity;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reused for every navigation; each click branch overwrites it before starting the next
     * screen.
     */
    private Intent intent;
    /**
     * Points to this activity so that anonymous callbacks can use it as a Context.
     */
    private Activity activity;
    private ImageView imgPhoto;
    private TextView tvName, tvNumber, tvPoint;
    private LinearLayout llLeftArrow, llRightArrow;
    private ImageView llVideoStatus, llLuckySpinner, llScratchCard, llSlotMachine;
    private LinearLayout llWallet, llInviteFriends, llRateUs;
    private RecyclerView mRecyclerViewRecentPayment;
    /**
     * Backs the carousel adapter. adIdService fills it once, onLoadMore grows it, and the item
     * click handler reads it by position, so all three share this one list.
     */
    private ArrayList<RecentPaymentDetails> listRecentPayment = new ArrayList<>();
    private RecentPaymentAdapter recentPaymentAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Null until adIdService gets a response and calls facebookInterstitialAd; after that the same
     * instance is reloaded after every dismissal so an ad is ready for the next tap.
     */
    private com.facebook.ads.InterstitialAd FB_InterstitialAd;
    /**
     * Callback of the most recent tap that goes through the interstitial; the dismiss handler
     * calls whichever one was stored last.
     */
    private FacebookInterstitialAdListener listener;
    /**
     * Drives the auto-scroll loop on the main thread; onDestroy clears its queue.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        activity = this;

        imgPhoto = findViewById(R.id.imgPhoto);
        tvName = findViewById(R.id.tvName);
        tvNumber = findViewById(R.id.tvNumber);
        tvPoint = findViewById(R.id.tvPoint);
        llLeftArrow = findViewById(R.id.llLeftArrow);
        llRightArrow = findViewById(R.id.llRightArrow);
        llVideoStatus = findViewById(R.id.llVideoStatus);
        llLuckySpinner = findViewById(R.id.llLuckySpinner);
        llScratchCard = findViewById(R.id.llScratchCard);
        llSlotMachine = findViewById(R.id.llSlotMachine);
        llWallet = findViewById(R.id.llWallet);
        llInviteFriends = findViewById(R.id.llInviteFriends);
        llRateUs = findViewById(R.id.llRateUs);
        mRecyclerViewRecentPayment = findViewById(R.id.mRecyclerViewRecentPayment);

        // Shows the loading GIF until the stored photo arrives, and crops the photo to a circle.
        Glide.with(activity).load(Methods.getPhoto()).apply(RequestOptions.circleCropTransform()).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif)).into(imgPhoto);
        tvName.setText(Methods.getName());
        tvNumber.setText("Mobile : " + Methods.getNumber());
        tvPoint.setText(Methods.getPoints());

        imgPhoto.setOnClickListener(this);
        llLeftArrow.setOnClickListener(this);
        llRightArrow.setOnClickListener(this);
        llVideoStatus.setOnClickListener(this);
        llLuckySpinner.setOnClickListener(this);
        llScratchCard.setOnClickListener(this);
        llSlotMachine.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        llInviteFriends.setOnClickListener(this);
        llRateUs.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewRecentPayment.setLayoutManager(linearLayoutManager);
        // Tapping a payout opens its detail screen with that entry's five fields. The position
        // indexes listRecentPayment directly, which also works for repeated copies because they
        // reference the same objects.
        recentPaymentAdapter = new RecentPaymentAdapter(activity, listRecentPayment, new RecentPaymentAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(activity, RecentPayUser.class);
                intent.putExtra("name", listRecentPayment.get(position).getName());
                intent.putExtra("photo", listRecentPayment.get(position).getImage());
                intent.putExtra("amount", listRecentPayment.get(position).getAmount());
                intent.putExtra("phone", listRecentPayment.get(position).getPhone());
                intent.putExtra("transaction", listRecentPayment.get(position).getTransaction());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // Repeat the payouts at the list's end so the carousel keeps going: before page p the
        // list holds p - 1 copies of them, and one more copy is added
        mRecyclerViewRecentPayment.setOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // With 5 payouts, page 2 sees start 5 and copies 5 / 1 = 5 items. Page 3 sees
                // start 10 and copies 10 / 2 = 5, so each load appends exactly one more set.
                int start = listRecentPayment.size();
                listRecentPayment.addAll(listRecentPayment.subList(0, start / (current_page - 1)));
                // Only the appended range is announced, so the visible items keep their positions
                // while the carousel moves.
                recentPaymentAdapter.notifyItemRangeInserted(start, listRecentPayment.size() - start);
            }
        });

        // Continuously auto-scroll the recent payment carousel until the screen is destroyed
        mHandler = new Handler(Looper.getMainLooper());
        // After a one-second start, the carousel moves 20 px every 10 ms because the runnable
        // posts itself again. That is about 2000 px per second, and it stops only when onDestroy
        // removes the callbacks.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mRecyclerViewRecentPayment.smoothScrollBy(20, 0);
                mHandler.postDelayed(this, 10L);
            }
        }, 1000L);

        mRecyclerViewRecentPayment.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // While the carousel is still settling from the last smoothScrollBy, RecyclerView
                // would otherwise use a tap only to halt the motion. Stopping the scroll first
                // lets the same tap reach the item.
                if (e.getAction() == MotionEvent.ACTION_DOWN && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    rv.stopScroll();
                }
                // Returning false never claims the gesture, so item clicks and manual swipes still
                // reach the RecyclerView.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        adIdService();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        try {

            // Temporary points are stored as text. A non-numeric value jumps to the catch below,
            // which skips the header refresh and the balance update as well.
            int tempPoint = Integer.parseInt(Methods.getTempPoint());
            // Points are posted only once they reach the threshold. With a threshold of 10, a
            // count of 7 waits and 12 is sent; pointService resets the local count only when the
            // server confirms.
            if (tempPoint >= Integer.parseInt(Methods.REQUIRED_TEMP_POINT)) {
                pointService(String.valueOf(tempPoint));
            }

            // Set just before the profile screen opens, so the header is rebuilt only after a
            // possible edit, and the flag is then cleared.
            if (AppController.isEditProfile) {
                Glide.with(activity).load(Methods.getPhoto()).apply(RequestOptions.circleCropTransform()).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif)).into(imgPhoto);
                tvName.setText(Methods.getName());
                tvNumber.setText("Mobile : " + Methods.getNumber());
                AppController.isEditProfile = false;
            }

            // Refreshed on every resume so the balance on screen matches the stored value after
            // the user returns from another screen.
            tvPoint.setText(Methods.getPoints());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the scroll loop would keep posting every 10 ms and keep touching the
        // destroyed activity's views.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The photo and the left arrow both open the profile screen without an interstitial,
            // and they flag the header to be reloaded on return.
            case R.id.imgPhoto:
                Methods.bounceClick(imgPhoto);
                AppController.isEditProfile = true;
                intent = new Intent(activity, VerifyData.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case R.id.llLeftArrow:
                Methods.bounceClick(llLeftArrow);
                AppController.isEditProfile = true;
                intent = new Intent(activity, VerifyData.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case R.id.llRightArrow:
                Methods.bounceClick(llRightArrow);
                // This tile and the next five open their screens only from the callback. That
                // happens after the interstitial is dismissed, or at once when no ad is ready.
                facebookInterstitialAd_Intent(new FacebookInterstitialAdListener() {
                    @Override
                    public void onAdDismissed() {
                        intent = new Intent(activity, WalletActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });
                break;

            case R.id.llVideoStatus:
                Methods.bounceClick(llVideoStatus);
                facebookInterstitialAd_Intent(new FacebookInterstitialAdListener() {
                    @Override
                    public void onAdDismissed() {
                        intent = new Intent(activity, VideoStatusActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });
                break;

            case R.id.llLuckySpinner:
                Methods.bounceClick(llLuckySpinner);
                facebookInterstitialAd_Intent(new FacebookInterstitialAdListener() {
                    @Override
                    public void onAdDismissed() {
                        intent = new Intent(activity, LuckySpinnerActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });
                break;

            case R.id.llScratchCard:
                Methods.bounceClick(llScratchCard);
                facebookInterstitialAd_Intent(new FacebookInterstitialAdListener() {
                    @Override
                    public void onAdDismissed() {
                        intent = new Intent(activity, ScratchCardActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });
                break;

            case R.id.llSlotMachine:
                Methods.bounceClick(llSlotMachine);
                facebookInterstitialAd_Intent(new FacebookInterstitialAdListener() {
                    @Override
                    public void onAdDismissed() {
                        intent = new Intent(activity, SlotMachineActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });
                break;

            case R.id.llWallet:
                Methods.bounceClick(llWallet);
                facebookInterstitialAd_Intent(new FacebookInterstitialAdListener() {
                    @Override
                    public void onAdDismissed() {
                        intent = new Intent(activity, WalletActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                });
                break;

            // The invite and rate tiles open directly, with no ad in between.
            case R.id.llInviteFriends:
                Methods.bounceClick(llInviteFriends);
                intent = new Intent(activity, InviteFriend.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case R.id.llRateUs:
                Methods.bounceClick(llRateUs);
                intent = new Intent(activity, RateUsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            default:
                break;
        }
    }

    /**
     * Calls the point API with zero points and an empty number to get configuration: ad unit IDs
     * and the recent payout list. A progress dialog stays up until the response is parsed. Any
     * parsing error or network failure closes it and shows the no-internet dialog instead.
     */
    public void adIdService() {
        Methods.progressDialogShow(activity);
        SplashActivity.apiInterface.postPointApi(SplashActivity.pointApi, "0", "", "CR").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // body() is null on an error status; the exception that follows lands in the
                    // catch and is handled like a lost connection.
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    String nativeAd = jsonObject.optString("native");
                    String interstitialAd = jsonObject.optString("Interstitial");
                    String nativeBannerAd = jsonObject.optString("Native Banner");
                    String mid = jsonObject.optString("mid");

                    // The IDs are saved under fixed keys. The ad objects built just below take
                    // their placement IDs from string resources instead.
                    Methods.editorString("nativeAd", nativeAd);
                    Methods.editorString("interstitialAd", interstitialAd);
                    Methods.editorString("nativeBannerAd", nativeBannerAd);
                    Methods.editorString("mid", mid);

                    facebookInterstitialAd();
                    facebookNativeBannerAd();

                    // Gives the interstitial a second to load before trying to show it once on
                    // entry. The empty callback means nothing follows its dismissal, and if the ad
                    // is not ready it is only reloaded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            facebookInterstitialAd_Intent(new DashboardActivity.FacebookInterstitialAdListener() {
                                @Override
                                public void onAdDismissed() {

                                }
                            });
                        }
                    }, 1000);

                    // getJSONArray throws when "data" is missing, which also brings up the
                    // no-internet dialog even though the ad IDs were already stored.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);

                        String name = objJson.optString("name");
                        String image = objJson.optString("img");
                        String amount = objJson.optString("amount");
                        String phone = objJson.optString("phone");
                        String transaction = objJson.optString("transaction");

                        RecentPaymentDetails objItem = new RecentPaymentDetails();
                        objItem.setName(name);
                        objItem.setImage(image);
                        objItem.setAmount(amount);
                        objItem.setPhone(phone);
                        objItem.setTransaction(transaction);
                        listRecentPayment.add(objItem);
                    }

                    // The adapter is attached only after the list is filled, so the carousel stays
                    // empty when this request fails.
                    mRecyclerViewRecentPayment.setAdapter(recentPaymentAdapter);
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

    /**
     * Posts the accumulated temporary points under the stored phone number. Only a success value
     * of "1" zeroes the local counter; on failure or any other reply the count stays, so the next
     * resume sends it again.
     */
    public void pointService(String point) {
        SplashActivity.apiInterface.postPointApi(SplashActivity.pointApi, point, Methods.getNumber(), "CR").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.optString("success").equals("1")) {
                        Methods.editorString("tempPoint", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Loads a native banner and, once it arrives, renders it with the HEIGHT_100 template in white
     * with black text into rlFacebookNativeBanner. Load errors are ignored, which leaves the
     * container empty.
     */
    public void facebookNativeBannerAd() {
        try {

            RelativeLayout rlFacebookNativeBanner = findViewById(R.id.rlFacebookNativeBanner);

            // getString throws Resources.NotFoundException if the placement ID resource is absent,
            // and the catch below absorbs it.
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
                    NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);

                    View adView = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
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

    /**
     * Creates the interstitial and starts its first load. The same instance is then reused and
     * reloaded after each dismissal.
     */
    public void facebookInterstitialAd() {
        try {
            FB_InterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.Facebook_Interstital));
            FB_InterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Runs the deferred navigation of the tap, then preloads the next ad.
                    listener.onAdDismissed();
                    FB_InterstitialAd.loadAd();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

            });
            FB_InterstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial when one is loaded and leaves navigation to its dismiss handler.
     * Otherwise it runs the callback at once and starts a load for the next tap.
     */
    public void facebookInterstitialAd_Intent(FacebookInterstitialAdListener listener) {
        try {
            this.listener = listener;
            if (FB_InterstitialAd != null && FB_InterstitialAd.isAdLoaded()) {
                FB_InterstitialAd.show();
            } else {
                // The callback runs before the reload, so navigation still happens while
                // FB_InterstitialAd is null, before adIdService has answered. The reload's
                // exception is then caught.
                listener.onAdDismissed();
                FB_InterstitialAd.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-method callback for the action to take after an interstitial is dismissed or skipped.
     */
    public interface FacebookInterstitialAdListener {
        void onAdDismissed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides to the right, the reverse of the left slide used when screens are opened from
        // here.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
