/*
 * Shows a grid of videos for one language at a time, below a row of language tiles that switch the
 * grid. onCreate wires the views and sizes the tiles, then hands SplashActivity's Gujarati list to
 * setRecyclerView, either directly or after setApiService reports DataLoaded. setRecyclerView
 * rebuilds the layout manager, scroll listeners, retry handler and adapter. videoData then fills
 * the list the adapter shows, replacing it on a first fill or appending a shuffled copy on
 * load-more. Each path checks connectivity and swaps the grid for a no-internet panel when
 * offline.
 */
package daily.watchvideoapp.VideoDataset;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Adapter.VerticalVideoAdapter;
import daily.watchvideoapp.Adapter.VideoDetails;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.EndlessRecyclerOnScrollListener;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.Class.setApiService;
import daily.watchvideoapp.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The activity handles clicks on all twelve language tiles itself, through onClick.
 */
public class LanguageVideoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * llLanguage is the row that holds the tiles, and llNoInternet is the panel shown in place of
     * flRecyclerView when offline. The rest are the tiles that onClick switches on.
     */
    private LinearLayout llGujarati, llHindi, llEnglish, llMarathi, llPunjabi, llTamil,
            llTelugu, llBengali, llKanada, llKashmiri, llMalayalam, llSindhi, llLanguage, llNoInternet;

    /**
     * Name of the language on screen. It starts as Gujarati to match the list loaded in onCreate.
     * It is read when setRecyclerView builds an adapter, so it must be set before that call.
     */
    private String categoryName = "Gujarati";
    private FrameLayout flRecyclerView;
    private ImageView imgTop;
    /**
     * Kept in a field because the back-to-top listener reads it. setRecyclerView replaces it on
     * every language switch.
     */
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rvVideoData;
    /**
     * Backing list handed to the adapter. videoData clears and refills this same object rather
     * than assigning a new list.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private VerticalVideoAdapter verticalVideoAdapter;
    private Button btnRetry;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_video);

        // Used as the context for the toolbar, the API service, the adapter and the toasts.
        activity = LanguageVideoActivity.this;
        Methods.toolbarVideoStatus(activity, getResources().getString(R.string.languageVideos));

        // Ad setup errors are only printed, so the rest of the screen still builds.
        try {
            setFacebookAds();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        llLanguage = findViewById(R.id.llLanguage);
        llGujarati = findViewById(R.id.llGujarati);
        llHindi = findViewById(R.id.llHindi);
        llEnglish = findViewById(R.id.llEnglish);
        llPunjabi = findViewById(R.id.llPunjabi);
        llMarathi = findViewById(R.id.llMarathi);
        llTamil = findViewById(R.id.llTamil);
        llTelugu = findViewById(R.id.llTelugu);
        llBengali = findViewById(R.id.llBengali);
        llKanada = findViewById(R.id.llKanada);
        llKashmiri = findViewById(R.id.llKashmiri);
        llMalayalam = findViewById(R.id.llMalayalam);
        llSindhi = findViewById(R.id.llSindhi);

        flRecyclerView = findViewById(R.id.flRecyclerView);
        llNoInternet = findViewById(R.id.llNoInternet);
        rvVideoData = findViewById(R.id.rvVideoData);
        imgTop = findViewById(R.id.imgTop);
        btnRetry = findViewById(R.id.btnRetry);

        // Runs after llLanguage is found and before the first layout pass, so the row is first
        // measured with the new tile widths.
        setSize();

        llGujarati.setOnClickListener(this);
        llHindi.setOnClickListener(this);
        llEnglish.setOnClickListener(this);
        llPunjabi.setOnClickListener(this);
        llMarathi.setOnClickListener(this);
        llTamil.setOnClickListener(this);
        llTelugu.setOnClickListener(this);
        llBengali.setOnClickListener(this);
        llKanada.setOnClickListener(this);
        llKashmiri.setOnClickListener(this);
        llMalayalam.setOnClickListener(this);
        llSindhi.setOnClickListener(this);

        // There are three routes, and each ends in the Gujarati list. If the flag is unset and the
        // device is online, the data is fetched first. If the flag is unset and the device is
        // offline, the grid is built but the offline panel is shown. If the flag is set, the list
        // is used at once.
        if (!AppController.isFullScreenApiLoaded) {
            if (Methods.isNetworkConnected(getApplicationContext())) {
                new setApiService(activity, new setApiService.ServiceDataLoaded() {
                    @Override
                    public void DataLoaded() {
                        setRecyclerView(SplashActivity.langGujarati);
                    }
                }).loadLanguageWiseVideos();
            } else {
                setRecyclerView(SplashActivity.langGujarati);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            setRecyclerView(SplashActivity.langGujarati);
        }
    }

    /**
     * Each LinearLayout child of llLanguage gets a third of the display width minus the dp_40
     * margin. For a 1080 px display and a 120 px margin, that is (1080 - 120) / 3 = 320 px. Other
     * children keep their widths. If the dimension is missing, the exception comes before the
     * loop, so no width changes.
     */
    public void setSize() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            width = width - getResources().getDimensionPixelSize(R.dimen.dp_40);

            // Three language tiles share the usable width
            for (int i = 0; i < llLanguage.getChildCount(); i++) {
                View child = llLanguage.getChildAt(i);
                if (child instanceof LinearLayout) {
                    child.getLayoutParams().width = width / 3;
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole grid for one language: layout manager, scroll listeners, retry handler, a
     * new adapter, then a first fill through videoData. An exception at any step is only printed,
     * and the steps after it do not run.
     */
    public void setRecyclerView(Collection<? extends VideoDetails> returnData) {

        try {
            // Rows have 8 spans. Most items take 4 spans, two per row, but an item where position
            // % 7 == 6 takes all 8. Positions 0 to 5 fill three rows of two, position 6 fills a
            // full row, and the pattern repeats, so position 13 is also full width.
            gridLayoutManager = new GridLayoutManager(activity, 8);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position % 7 == 6)
                        return 8;
                    else
                        return 4;
                }
            });
            rvVideoData.setLayoutManager(gridLayoutManager);

            // Drops the back-to-top listener that an earlier call added.
            rvVideoData.clearOnScrollListeners();
            // The back-to-top image shows whenever item 0 is not the first fully visible item.
            // This includes the -1 (NO_POSITION) result when no item is fully visible.
            rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int visibility = 0 != gridLayoutManager.findFirstCompletelyVisibleItemPosition() ? View.VISIBLE : View.GONE;
                    imgTop.setVisibility(visibility);
                }
            });

            // On each load-more, the language's videos are appended once more, so 20 items become
            // 40, then 60, with the new page shuffled.
            rvVideoData.setOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // returnData is the collection this call received, so load-more keeps
                    // appending that language until setRecyclerView runs again.
                    // setOnScrollListener holds a single listener, so the next call replaces this
                    // one instead of adding to it.
                    videoData(returnData, true);
                }
            });

            imgTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Methods.bounceClick(imgTop);
                    rvVideoData.smoothScrollToPosition(0);
                }
            });

            // Online only; a tap while offline does nothing and the panel stays.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Methods.isNetworkConnected(getApplicationContext())) {

                        // If the data flag is unset, the service loads the data and its callback
                        // refills the grid. Otherwise the grid is refilled at once. Both paths use
                        // the Gujarati list and replace the contents rather than append.
                        if (!AppController.isCategoryApiLoaded) {
                            //List is loading
                            new setApiService(activity, new setApiService.ServiceDataLoaded() {
                                @Override
                                public void DataLoaded() {

                                    videoData(SplashActivity.langGujarati, false);
                                    flRecyclerView.setVisibility(View.VISIBLE);
                                    llNoInternet.setVisibility(View.GONE);
                                }
                            }).loadLanguageWiseVideos();
                        } else {
                            flRecyclerView.setVisibility(View.VISIBLE);
                            llNoInternet.setVisibility(View.GONE);
                            videoData(SplashActivity.langGujarati, false);
                        }
                    }
                }
            });

            // The adapter must exist before videoData, which either attaches it or notifies it.
            // categoryName is read here, which is why onClick sets it before calling
            // setRecyclerView.
            verticalVideoAdapter = new VerticalVideoAdapter(activity, list, categoryName, false);
            videoData(returnData, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case plays the tile's bounce, records the language name, then rebuilds the grid
        // from that language's SplashActivity list when online. Offline, an error toast appears
        // and the grid keeps its current videos.
        switch (v.getId()) {
            case R.id.llGujarati:
                Methods.bounceClick(llGujarati);
                categoryName = "Gujarati";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langGujarati);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llHindi:
                Methods.bounceClick(llHindi);
                categoryName = "Hindi";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langHindi);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llEnglish:
                Methods.bounceClick(llEnglish);
                categoryName = "English";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langEnglish);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llPunjabi:
                Methods.bounceClick(llPunjabi);
                categoryName = "Punjabi";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langPunjabi);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llMarathi:
                Methods.bounceClick(llMarathi);
                categoryName = "Marathi";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langMarathi);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llTamil:
                Methods.bounceClick(llTamil);
                categoryName = "Tamil";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langTamil);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llTelugu:
                Methods.bounceClick(llTelugu);
                categoryName = "Telugu";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langTelugu);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llBengali:
                Methods.bounceClick(llBengali);
                categoryName = "Bengali";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langBengali);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llKanada:
                Methods.bounceClick(llKanada);
                categoryName = "Kanada";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langKanada);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llKashmiri:
                Methods.bounceClick(llKashmiri);
                categoryName = "Kashmiri";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langKashmiri);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llMalayalam:
                Methods.bounceClick(llMalayalam);
                categoryName = "Malayalam";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langMalayalam);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
            case R.id.llSindhi:
                Methods.bounceClick(llSindhi);
                categoryName = "Sindhi";
                if (Methods.isNetworkConnected(getApplicationContext()))
                    setRecyclerView(SplashActivity.langSindhi);
                else
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                break;
        }
    }

    /**
     * Online, the list is refilled or extended and only the new tail is shuffled. Offline, only
     * the panels switch and the list is left as it was.
     */
    public void videoData(final Collection<? extends VideoDetails> returnData, final boolean isLoadMore) {
        try {
            if (Methods.isNetworkConnected(getApplicationContext())) {

                flRecyclerView.setVisibility(View.VISIBLE);
                llNoInternet.setVisibility(View.GONE);

                // A first fill drops the old entries, so a language switch never mixes two lists.
                if (!isLoadMore)
                    list.clear();
                // start marks where the new items begin. With 20 items shown and 20 returned,
                // start is 20 and the list grows to 40.
                int start = list.size();
                list.addAll(returnData);
                // Only what this call added is shuffled, so after load-more the items already on
                // screen keep their positions.
                Collections.shuffle(list.subList(start, list.size()));

                // Load-more reports only the appended range, for example
                // notifyItemRangeInserted(20, 20), so existing rows stay in place. A first fill
                // sets the adapter again instead. An empty returnData gives a zero-length range.
                if (isLoadMore) {
                    verticalVideoAdapter.notifyItemRangeInserted(start, list.size() - start);
                } else {
                    rvVideoData.setAdapter(verticalVideoAdapter);
                }

            } else {
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super finishes the activity. overridePendingTransition must follow it so the slide-right
     * animations replace the default exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Requests one interstitial with the placement id from the Facebook_Interstital string and
     * shows it as soon as onAdLoaded fires. Load errors, clicks and any exception during setup are
     * ignored.
     */
    private void setFacebookAds() {
        try {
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
                    // Ad loaded callback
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
