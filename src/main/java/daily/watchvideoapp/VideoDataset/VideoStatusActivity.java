/*
 * Shows the full-screen video feed as a grid and links to the trending, category and language
 * screens. onCreate renders the shared SplashActivity.listFullScreen, and first fetches it through
 * setApiService when AppController.isFullScreenApiLoaded is false and the device is online.
 * setRecyclerView wires the grid layout, the scroll listeners, the scroll-to-top and retry buttons
 * and the adapter, then hands off to videoData. videoData fills list and switches between the grid
 * and the no-internet panel. Endless scrolling and retry call videoData again, so list is the
 * state that every load and append writes into.
 */
package daily.watchvideoapp.VideoDataset;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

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

public class VideoStatusActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;

    /**
     * Backing items for the grid; the adapter is built on this list, and videoData either clears
     * it for a fresh load or appends to it for load-more.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();

    private LinearLayout llTrending, llCategory, llLanguage, llNoInternet;

    private FrameLayout flRecyclerView;

    private GridLayoutManager gridLayoutManager;

    private RecyclerView rvVideoData;
    private VerticalVideoAdapter verticalVideoAdapter;

    private String categoryName = "Full Screen Video Status";

    private Button btnRetry;

    private ImageView imgTop;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_status);
        activity = VideoStatusActivity.this;

        //-----------------------Toolbar------------------------------------------------------------
        Methods.toolbarVideoStatus(activity, getResources().getString(R.string.videoStatus));

        //-----------------------Facebook Native Advertise--------------------------------------------
        try {
            facebookNativeBannerAd(); //Facebook Native Banner Ad
        }catch (Exception e){
            System.out.println(""+e.toString());
        }

        //----------------------View----------------------------------------------------------------
        llTrending = findViewById(R.id.llTrending);
        llCategory = findViewById(R.id.llCategory);
        llLanguage = findViewById(R.id.llLanguage);
        flRecyclerView = findViewById(R.id.flRecyclerView);
        llNoInternet = findViewById(R.id.llNoInternet);
        rvVideoData = findViewById(R.id.rvVideoData);
        imgTop = findViewById(R.id.imgTop);
        btnRetry = findViewById(R.id.btnRetry);

        //----------------------------------Set OnClickListener---------------------------------------
        llTrending.setOnClickListener(this);
        llCategory.setOnClickListener(this);
        llLanguage.setOnClickListener(this);

        // When the feed is not yet loaded and the device is online, setRecyclerView waits for the
        // API callback, so the grid is built only after the fetch has filled the static list.
        if (!AppController.isFullScreenApiLoaded) {
            if (Methods.isNetworkConnected(getApplicationContext())) {        //------CHECK IF NETWORK AVAILABLE-------------------------------
                new setApiService(activity, new setApiService.ServiceDataLoaded() {
                    @Override
                    public void DataLoaded() {
                        setRecyclerView(SplashActivity.listFullScreen);
                    }
                }).loadFullScreenVideos();                                     //-----Load API(load videos of full screen)----------------
            } else {
                // Offline, the grid is still set up so that btnRetry gets its listener. videoData
                // inside it sees no network and shows the no-internet panel, which the next two
                // lines also set.
                setRecyclerView(SplashActivity.listFullScreen);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            // The flag is a static on AppController, so once any earlier screen has loaded the
            // feed in this process, the cached static list is rendered without a new fetch.
            setRecyclerView(SplashActivity.listFullScreen);
        }
    }

    //-----------------------------Set Recycler View------------------------------------------------
    public void setRecyclerView(final Collection<? extends VideoDetails> categoryList) {
        try {
            gridLayoutManager = new GridLayoutManager(activity, 8);             //-------Make a GRID of 8 spans----------------------------------
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {       //--- every 7th item spans the full width, the rest take half--------
                @Override
                public int getSpanSize(int position) {
                    // With 8 spans, a size of 4 puts two items in a row. Positions 0 to 5 fill
                    // three two-item rows, position 6 takes a whole row, positions 7 to 12 fill
                    // three more rows and position 13 is full width again.
                    return position % 7 == 6 ? 8 : 4;
                }
            });
            rvVideoData.setLayoutManager(gridLayoutManager);                //-------SET LAYOUT MANAGER---------------------------------------
            rvVideoData.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int firstVisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // findFirstCompletelyVisibleItemPosition returns 0 only while the first item
                    // is fully on screen. The top button therefore hides at the very top and shows
                    // everywhere else, including when no item is completely visible and the call
                    // returns -1.
                    imgTop.setVisibility(firstVisibleItem != 0 ? View.VISIBLE : View.GONE);
                }
            });
            // setOnScrollListener sets a single listener that is kept apart from the
            // addOnScrollListener list, so this endless-scroll listener and the top-button
            // listener above both receive scroll events.
            rvVideoData.setOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
                @Override
                public void onLoadMore(int page) {
                    // Appends the feed once more, so each load-more adds one page: 20 items
                    // become 40, then 60.
                    videoData(categoryList, true);
                }
            });
            imgTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Methods.bounceClick(imgTop);
                    // Reaching position 0 makes the scroll listener above hide imgTop again.
                    rvVideoData.smoothScrollToPosition(0);
                }
            });

            // Retry does nothing while the device is still offline. Online, it refetches the feed
            // if it was never loaded; otherwise it redraws from the captured categoryList.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Methods.isNetworkConnected(getApplicationContext())) {
                        if (!AppController.isFullScreenApiLoaded) {
                            new setApiService(activity, new setApiService.ServiceDataLoaded() {
                                @Override
                                public void DataLoaded() {
                                    // Reads SplashActivity.listFullScreen as it stands when the
                                    // fetch completes, not the collection captured when the grid
                                    // was set up.
                                    videoData(SplashActivity.listFullScreen, false);
                                    flRecyclerView.setVisibility(View.VISIBLE);
                                    llNoInternet.setVisibility(View.GONE);
                                }
                            }).loadFullScreenVideos();
                        } else {
                            flRecyclerView.setVisibility(View.VISIBLE);
                            llNoInternet.setVisibility(View.GONE);
                            videoData(categoryList, false);
                        }
                    }
                }
            });

            verticalVideoAdapter = new VerticalVideoAdapter(activity, list, categoryName, false);            //-----Setting Adapter----------------------
            videoData(categoryList, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------Set Video Data on RecyclerView-----------------------------------
    public void videoData(Collection<? extends VideoDetails> categoryList, boolean isLoadMore) {
        try {
            if (Methods.isNetworkConnected(getApplicationContext())) {        //------CHECK IF NETWORK AVAILABLE-------------------------------
                flRecyclerView.setVisibility(View.VISIBLE);
                llNoInternet.setVisibility(View.GONE);
                if (!isLoadMore) {
                    list.clear();
                }
                // Only the new page is shuffled, so the rows already shown keep their videos.
                int start = list.size();
                list.addAll(categoryList);
                Collections.shuffle(list.subList(start, list.size()));

                if (isLoadMore) {
                    // Only the appended range is announced. With 20 items shown and 20 added,
                    // start is 20 and positions 20 to 39 are inserted, and rows 0 to 19 are not
                    // rebound.
                    verticalVideoAdapter.notifyItemRangeInserted(start, list.size() - start);
                } else {
                    // A fresh load re-attaches the adapter, so the RecyclerView rebinds every row
                    // from the cleared and refilled list.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTrending:
                Methods.bounceClick(llTrending);
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    intent = new Intent(activity, TrendingVideoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llCategory:
                Methods.bounceClick(llCategory);
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    if(AppController.isCategoryApiLoaded) {
                        intent = new Intent(activity, CategoryVideoActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }else{
                        new setApiService(activity, new setApiService.ServiceDataLoaded() {
                            @Override
                            public void DataLoaded() {
                                intent = new Intent(activity, CategoryVideoActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        }).loadCategoryWiseVideos();
                    }
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;

            case R.id.llLanguage:
                Methods.bounceClick(llLanguage);
                if (Methods.isNetworkConnected(getApplicationContext())) {
                    if(AppController.isLanguageApiLoaded) {
                        intent = new Intent(activity, LanguageVideoActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }else{
                        new setApiService(activity, new setApiService.ServiceDataLoaded() {
                            @Override
                            public void DataLoaded() {
                                intent = new Intent(activity, LanguageVideoActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        }).loadLanguageWiseVideos();
                    }
                } else {
                    Toasty.error(activity, "No internet connection", Toast.LENGTH_SHORT, true).show();
                }
                break;
        }
    }

    //-------Facebook Native Advertise----------------------------------------------------------
    public void facebookNativeBannerAd(){
        try {
            final RelativeLayout rlFacebookNativeBanner = findViewById(R.id.rlFacebookNativeBanner);
            final com.facebook.ads.NativeBannerAd nativeBannerAd = new com.facebook.ads.NativeBannerAd(activity, getResources().getString(R.string.Facebook_NativeBanner));
            nativeBannerAd.setAdListener(new com.facebook.ads.NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    com.facebook.ads.NativeAdViewAttributes viewAttributes = new com.facebook.ads.NativeAdViewAttributes()
                            .setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);

                    View adView = com.facebook.ads.NativeBannerAdView.render(activity, nativeBannerAd, com.facebook.ads.NativeBannerAdView.Type.HEIGHT_100, viewAttributes);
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
}
