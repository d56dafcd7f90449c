/*
 * Shows the full-screen video feed from SplashActivity.listFullScreen in an endless grid that
 * mixes half-width and full-width items. onCreate either builds the grid at once or first asks
 * setApiService to load the feed. setRecyclerView then wires the layout manager, back-to-top
 * button, load-more and retry handlers and a fresh adapter over the shared list. videoData fills
 * that list, replacing it on a first load and appending a shuffled copy of the same feed on
 * load-more. Offline, a no-internet panel takes the grid's place, and the retry button refills it
 * once a connection returns.
 */
package daily.watchvideoapp.VideoDataset;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class TrendingVideoActivity extends AppCompatActivity {

    /**
     * Fixed category name passed to the adapter in setRecyclerView.
     */
    private String categoryName = "Full Screen Video Status";
    private FrameLayout flRecyclerView;
    private LinearLayout llNoInternet;
    private ImageView imgTop;
    private RecyclerView rvVideoData;
    /**
     * Backing list given to the adapter. videoData changes it in place.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private VerticalVideoAdapter verticalVideoAdapter;
    /**
     * Kept in a field so the back-to-top listener can read the first fully visible position.
     */
    private GridLayoutManager gridLayoutManager;
    private Button btnRetry;
    private Activity activity;

    /**
     * The toolbar title and ad loading come first, and the views are found before any
     * setRecyclerView call, which needs every view field set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_video);

        activity = TrendingVideoActivity.this;
        Methods.toolbarVideoStatus(activity, getResources().getString(R.string.trendingVideo));

        try {
            setFacebookAds();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        flRecyclerView = findViewById(R.id.flRecyclerView);
        llNoInternet = findViewById(R.id.llNoInternet);
        rvVideoData = findViewById(R.id.rvVideoData);
        imgTop = findViewById(R.id.imgTop);
        btnRetry = findViewById(R.id.btnRetry);

        // If the feed flag is unset and the device is online, the grid is built only once
        // setApiService reports DataLoaded. If the flag is unset and the device is offline, the
        // grid is built but hidden behind the no-internet panel. If the flag is set, the loaded
        // feed is used at once.
        if (!AppController.isFullScreenApiLoaded) {
            if (Methods.isNetworkConnected(getApplicationContext())) {
                new setApiService(activity, new setApiService.ServiceDataLoaded() {
                    @Override
                    public void DataLoaded() {
                        setRecyclerView(SplashActivity.listFullScreen);
                    }
                }).loadFullScreenVideos();
            } else {
                setRecyclerView(SplashActivity.listFullScreen);
                flRecyclerView.setVisibility(View.GONE);
                llNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            setRecyclerView(SplashActivity.listFullScreen);
        }
    }

    /**
     * Adds the listeners and creates the adapter before the first videoData call, because that
     * call attaches the adapter.
     */
    public void setRecyclerView(final Collection<? extends VideoDetails> returnData) {

        gridLayoutManager = new GridLayoutManager(activity, 8);
        // Items take half a row (4 of 8 spans), except where position % 7 == 6, which spans the
        // full row. So positions 6, 13 and 20 are full width.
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

        // imgTop shows while position 0 is not the first fully visible item and hides once the top
        // item is fully back in view.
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

        // Load-more appends the feed once more, for example 15 to 30 items, then 45, with the new
        // page shuffled.
        rvVideoData.setOnScrollListener(new EndlessRecyclerOnScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // current_page is not used; each page is the same returnData captured when this
                // listener was made.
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

        // Does nothing while offline. Online, it loads the feed if that flag is unset, otherwise
        // loads category data if that flag is unset, and otherwise refills at once. Every branch
        // ends in a replacing videoData call with the grid shown.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Methods.isNetworkConnected(getApplicationContext())) {

                    if (!AppController.isFullScreenApiLoaded) {
                        //List is loading
                        new setApiService(activity, new setApiService.ServiceDataLoaded() {
                            @Override
                            public void DataLoaded() {

                                videoData(SplashActivity.listFullScreen, false);
                                flRecyclerView.setVisibility(View.VISIBLE);
                                llNoInternet.setVisibility(View.GONE);
                            }
                        }).loadFullScreenVideos();
                    } else {

                        if (!AppController.isCategoryApiLoaded) {
                            //List is loading
                            new setApiService(activity, new setApiService.ServiceDataLoaded() {
                                @Override
                                public void DataLoaded() {

                                    videoData(returnData, false);
                                    flRecyclerView.setVisibility(View.VISIBLE);
                                    llNoInternet.setVisibility(View.GONE);
                                }
                            }).loadCategoryWiseVideos();
                        } else {
                            flRecyclerView.setVisibility(View.VISIBLE);
                            llNoInternet.setVisibility(View.GONE);
                            videoData(returnData, false);
                        }
                    }
                }
            }
        });

        // Created before videoData so the first fill can attach it with setAdapter and later
        // load-mores can notify it.
        verticalVideoAdapter = new VerticalVideoAdapter(activity, list, categoryName, false);
        videoData(returnData, false);
    }

    /**
     * Replaces the list, or appends to it when isLoadMore is true, then shuffles what was added.
     * Offline, only the no-internet panel is shown.
     */
    public void videoData(final Collection<? extends VideoDetails> returnData, final boolean isLoadMore) {
        try {
            if (Methods.isNetworkConnected(getApplicationContext())) {

                flRecyclerView.setVisibility(View.VISIBLE);
                llNoInternet.setVisibility(View.GONE);

                if (!isLoadMore)
                    list.clear();
                // With 10 items shown, start is 10 and the list grows to 20. Only items 10 to 19
                // are shuffled, and they are reported as inserted at 10 with count 10.
                int start = list.size();
                list.addAll(returnData);
                Collections.shuffle(list.subList(start, list.size()));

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
     * Shows one interstitial as soon as it loads, using the placement id from the
     * Facebook_Interstital string. Load errors and the other callbacks do nothing, and setup
     * exceptions are swallowed.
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
