/*
 * Shows a grid of status videos for one category at a time, filled from per-category collections
 * held as static fields on SplashActivity. onCreate binds the twelve category tiles, sizes them to
 * thirds of the screen, then either waits for setApiService to finish loading or shows the Love
 * collection at once. Tapping a tile records categoryName and rebuilds the grid through
 * setRecyclerView, which wires the scroll, back-to-top and retry listeners and then hands off to
 * videoData. videoData refills or extends the list, shuffles only the new part, and switches
 * between the grid and the no-internet panel based on connectivity.
 */
package daily.watchvideoapp.VideoDataset;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;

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

public class CategoryVideoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and used as the Context for ads, API loads and each adapter, so it is null
     * until onCreate has run.
     */
    private Activity activity;
    /**
     * Rows for the grid: videoData clears or appends to it, and every adapter is constructed with
     * it.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    /**
     * llCategory is the container whose LinearLayout children setSize resizes; the other named
     * layouts are the tappable category tiles, and llNoInternet is the offline panel that takes
     * the place of flRecyclerView.
     */
    private LinearLayout llCategory, llBirthday, llCute, llEmotional, llFunny, llGujarati, llHeartBroken, llHindi, llLove,
            llRomantic, llSad, llTrending, llWedding, llNoInternet;
    private FrameLayout flRecyclerView;
    private RecyclerView rvVideoData;
    private VerticalVideoAdapter verticalVideoAdapter;
    private GridLayoutManager gridLayoutManager;
    private ImageView imgTop;
    private Button btnRetry;
    /**
     * Label passed to each new adapter; onClick updates it before calling setRecyclerView so the
     * adapter gets the tapped category, and it starts as Love to match the collection shown on
     * first open.
     */
    private String categoryName = "Love";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video);
        activity = CategoryVideoActivity.this;

        Methods.toolbarVideoStatus(activity, getResources().getString(R.string.categoryVideos));


        /*Facebook Native Banner Ad*/
        try {
            // The ad is requested before any view is bound; any exception is printed and the rest
            // of the screen still builds.
            facebookNativeBannerAd();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }


        // These views must be bound before setSize and the listener setup below, and
        // setRecyclerView later relies on rvVideoData, imgTop, btnRetry and the two panels.
        llCategory = findViewById(R.id.llCategory);
        llLove = findViewById(R.id.llLove);
        llBirthday = findViewById(R.id.llBirthday);
        llTrending = findViewById(R.id.llTrending);
        llRomantic = findViewById(R.id.llRomantic);
        llCute = findViewById(R.id.llCute);
        llEmotional = findViewById(R.id.llEmotional);
        llSad = findViewById(R.id.llSad);
        llHindi = findViewById(R.id.llHindi);
        llHeartBroken = findViewById(R.id.llHeartBroken);
        llFunny = findViewById(R.id.llFunny);
        llGujarati = findViewById(R.id.llGujarati);
        llWedding = findViewById(R.id.llWedding);
        flRecyclerView = findViewById(R.id.flRecyclerView);
        llNoInternet = findViewById(R.id.llNoInternet);
        rvVideoData = findViewById(R.id.rvVideoData);
        imgTop = findViewById(R.id.imgTop);
        btnRetry = findViewById(R.id.btnRetry);


        // Must run after llCategory is bound, since it walks that layout's children.
        setSize();

        llLove.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        llTrending.setOnClickListener(this);
        llRomantic.setOnClickListener(this);
        llCute.setOnClickListener(this);
        llEmotional.setOnClickListener(this);
        llSad.setOnClickListener(this);
        llHindi.setOnClickListener(this);
        llHeartBroken.setOnClickListener(this);
        llFunny.setOnClickListener(this);
        llGujarati.setOnClickListener(this);
        llWedding.setOnClickListener(this);


        // When the full-screen data is already loaded, the Love collection is shown straight away;
        // otherwise it is fetched first when online. Offline, the grid is still built from
        // whatever catLove holds, but it stays hidden behind the no-internet panel.
        if (!AppController.isFullScreenApiLoaded) {
            if (Methods.isNetworkConnected(getApplicationContext())) {
                new setApiService(activity, new setApiService.ServiceDataLoaded() {
                    @Override
                    public void DataLoaded() {
                        // Runs only once setApiService reports its data loaded, so
                        // SplashActivity.catLove is read after the fetch and not before.
                        setRecyclerView(SplashActivity.catLove);
                    }
                }).loadCategoryWiseVideos();
            } else {
                setRecyclerView(SplashActivity.catLove);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            setRecyclerView(SplashActivity.catLove);
        }
    }

    /*Set Size*/
    public void setSize() {
        // Gives each LinearLayout child of llCategory one third of the screen width after
        // subtracting the dp_40 padding, so three tiles fit across; e.g. a 1080 px screen with 120
        // px padding gives 960 / 3 = 320 px per tile. Children of other types keep their width,
        // and a missing dimension resource is only printed.
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            int width = point.x;

            int padding = getResources().getDimensionPixelSize(R.dimen.dp_40);
            width = width - padding;

            for (int i = 0; i < llCategory.getChildCount(); i++) {
                View view = llCategory.getChildAt(i);
                if (view instanceof LinearLayout) {
                    view.getLayoutParams().width = width / 3;
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }


    /*RecyclerViewSetAdapter*/
    public void setRecyclerView(Collection<? extends VideoDetails> collection) {
        // Called on every category change, so the layout manager, listeners and adapter are all
        // rebuilt here. The grid has eight columns: most cells span four, giving two videos per
        // row, and every item where position % 7 == 6 spans all eight. So positions 0 to 5 fill
        // three rows, 6 takes a full row, and 13 is the next full-width item.
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position % 7 == 6 ? 8 : 4;
            }
        });
        rvVideoData.setLayoutManager(gridLayoutManager);
        // Drops the back-to-top listener that an earlier call added.
        rvVideoData.clearOnScrollListeners();
        // Shows imgTop whenever the first fully visible item is not position 0; this includes the
        // case where no item is fully visible and the lookup returns -1.
        rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean visibility = gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0;
                imgTop.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        });
        // setOnScrollListener holds a single listener, separate from the list cleared above, so
        // each call replaces the previous paging listener. Each further page appends the same
        // collection that was passed in, with the appended part shuffled.
        rvVideoData.setOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                videoData(collection, true);
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.bounceClick(imgTop);
                rvVideoData.smoothScrollToPosition(0);
            }
        });

        // Retry does nothing while still offline. Online, it first fetches the data if the
        // category API has not loaded, then reloads the Love collection as a fresh list and brings
        // the grid back.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    if (!AppController.isCategoryApiLoaded) {
                        new setApiService(activity, new setApiService.ServiceDataLoaded() {
                            @Override
                            public void DataLoaded() {
                                videoData(SplashActivity.catLove, false);
                                flRecyclerView.setVisibility(View.VISIBLE);
                                llNoInternet.setVisibility(View.GONE);
                            }
                        }).loadCategoryWiseVideos();
                    } else {
                        flRecyclerView.setVisibility(View.VISIBLE);
                        llNoInternet.setVisibility(View.GONE);
                        videoData(SplashActivity.catLove, false);
                    }
                }
            }
        });

        // A new adapter is made on each call so it carries the current categoryName; videoData
        // attaches it during the fresh load that follows.
        verticalVideoAdapter = new VerticalVideoAdapter(activity, list, categoryName, false);
        videoData(collection, false);
    }


    /*OnClickListeners*/
    @Override
    public void onClick(View view) {
        // Each tile plays the bounce animation, records its category name and, when online,
        // rebuilds the grid from the matching SplashActivity collection. Offline, it only shows an
        // error toast: the grid keeps its rows, but categoryName has already changed.
        switch (view.getId()) {

            case R.id.llLove:
                Methods.bounceClick(llLove);
                categoryName = "Love";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catLove);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llBirthday:
                Methods.bounceClick(llBirthday);
                categoryName = "Birthday";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catBirthday);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llTrending:
                Methods.bounceClick(llTrending);
                categoryName = "Trending";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catTrending);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llRomantic:
                Methods.bounceClick(llRomantic);
                categoryName = "Romantic";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catRomantic);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llCute:
                Methods.bounceClick(llCute);
                categoryName = "Cute";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catCute);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llEmotional:
                Methods.bounceClick(llEmotional);
                categoryName = "Emotional";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catEmotional);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llSad:
                Methods.bounceClick(llSad);
                categoryName = "Sad";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catSad);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llHindi:
                Methods.bounceClick(llHindi);
                categoryName = "Hindi";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catHindi);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llHeartBroken:
                Methods.bounceClick(llHeartBroken);
                categoryName = "Heart Broken";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catHeartBroken);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llFunny:
                Methods.bounceClick(llFunny);
                categoryName = "Funny";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catFunny);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llGujarati:
                Methods.bounceClick(llGujarati);
                categoryName = "Gujarati";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catGujarati);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llWedding:
                Methods.bounceClick(llWedding);
                categoryName = "Wedding";
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    setRecyclerView(SplashActivity.catWedding);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

        }
    }


    /*Update Videos*/
    public void videoData(Collection<? extends VideoDetails> collection, boolean isLoadMore) {
        // Connectivity is checked on every call, including paged loads, so a connection lost
        // mid-scroll swaps the grid for the no-internet panel instead of appending.
        if (Methods.isNetworkConnected(getApplicationContext())) {
            flRecyclerView.setVisibility(View.VISIBLE);
            llNoInternet.setVisibility(View.GONE);

            // A fresh load (isLoadMore false) replaces the contents; a paged load appends to them.
            if (!isLoadMore) {
                list.clear();
            }

            // start marks where this call's items begin; e.g. 20 rows already shown plus a 20-item
            // collection gives start 20 and new positions 20 to 39.
            int start = list.size();
            list.addAll(collection);

            // Only what this call added is shuffled, so items already on screen stay in place.
            Collections.shuffle(list.subList(start, list.size()));

            // Paged loads notify only the inserted range, so rows already bound are left alone; a
            // fresh load attaches the adapter again, which rebinds every row.
            if (isLoadMore) {
                verticalVideoAdapter.notifyItemRangeInserted(start, list.size() - start);
            } else {
                rvVideoData.setAdapter(verticalVideoAdapter);
            }
        } else {
            flRecyclerView.setVisibility(View.GONE);
            llNoInternet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide-out-right transition applies to this
        // activity's exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    /*Facebook Ad Native Banner*/
    public void facebookNativeBannerAd() {
        // Requests a native banner ad using the placement id from resources; once it loads, it is
        // rendered with a white background, black text and the primary color on the button, then
        // added to rlFacebookNativeBanner. Load errors and the other callbacks do nothing, so the
        // container stays empty on failure. Only a missing resource is caught here; other
        // exceptions reach the try in onCreate.
        try {
            final RelativeLayout rlFacebookNativeBanner = findViewById(R.id.rlFacebookNativeBanner);

            final com.facebook.ads.NativeBannerAd nativeBannerAd = new com.facebook.ads.NativeBannerAd(activity, getResources().getString(R.string.Facebook_NativeBanner));

            nativeBannerAd.setAdListener(new com.facebook.ads.NativeAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback

                    com.facebook.ads.NativeAdViewAttributes nativeAdViewAttributes = new com.facebook.ads.NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);

                    // HEIGHT_100 sets the rendered banner's height type, and each successful load
                    // adds one more view to the container.
                    View adView = com.facebook.ads.NativeBannerAdView.render(activity, nativeBannerAd, com.facebook.ads.NativeBannerAdView.Type.HEIGHT_100, nativeAdViewAttributes);
                    rlFacebookNativeBanner.addView(adView);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }
            });

            // Request an ad
            nativeBannerAd.loadAd();


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }


    /*Facebook Ad Interstital*/
    private void setFacebookAds() {
        // Loads a full-screen interstitial and shows it from onAdLoaded as soon as it is ready;
        // any exception during setup is dropped without output.
        try {
            final com.facebook.ads.InterstitialAd interstitialAdFB = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.Facebook_Interstital));
            interstitialAdFB.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    // Ad error callback

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad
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


}
