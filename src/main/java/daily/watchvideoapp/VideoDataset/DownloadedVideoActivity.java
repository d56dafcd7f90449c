/*
 * Lists the .mp4 files saved under Downloads/VideoStatus on external storage, using the same grid
 * pattern as the category screen. onCreate builds the layout manager and an adapter labelled
 * Downloaded, then VideoData scans the folder through findVideos, turns each path into a
 * VideoDetails row and attaches the adapter. When nothing is found, the grid is swapped for an
 * empty-state panel.
 */
package daily.watchvideoapp.VideoDataset;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;

import daily.watchvideoapp.Adapter.VerticalVideoAdapter;
import daily.watchvideoapp.Adapter.VideoDetails;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadedVideoActivity extends AppCompatActivity {

    private Activity activity;

    private RecyclerView rvVideoData;
    private GridLayoutManager gridLayoutManager;
    private VerticalVideoAdapter verticalVideoAdapter;
    /**
     * Absolute paths gathered by findVideos; VideoData turns each one into a row in list.
     */
    private ArrayList<String> videoList = new ArrayList<>();
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private LinearLayout llEmpty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);
        activity = DownloadedVideoActivity.this;

        Methods.toolbar(activity, getResources().getString(R.string.myDownload));


        /*Facebook Native Banner Ad*/
        try {
            facebookNativeBannerAd();

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }


        llEmpty = findViewById(R.id.llEmpty);
        rvVideoData = findViewById(R.id.rvVideoData);

        // Eight columns with two half-width items per row, plus a full-width item wherever
        // position % 7 == 6; e.g. positions 6 and 13 each take a whole row.
        try {
            gridLayoutManager = new GridLayoutManager(activity, 8);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position % 7 == 6 ? 8 : 4;
                }
            });
            rvVideoData.setLayoutManager(gridLayoutManager);

            // The adapter is made before VideoData fills list, and it is attached only after the
            // scan finishes.
            verticalVideoAdapter = new VerticalVideoAdapter(activity, list, "Downloaded", false);
            VideoData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void VideoData() {
        try {
            // The local file path serves as both video and thumbnail source, and id and size are
            // set to null because only the path is known here.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus");
            findVideos(directory, videoList);
            for (int i = 0; i < videoList.size(); i++) {
                String url = videoList.get(i);
                VideoDetails details = new VideoDetails();
                details.setVideoId(null);
                details.setVideoUrl(url);
                details.setThumbUrl(url);
                details.setVideoSize(null);
                list.add(details);
            }
            rvVideoData.setAdapter(verticalVideoAdapter);

            // The empty panel replaces the grid whenever the scan produced no rows, including when
            // the folder does not exist.
            if (list.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                rvVideoData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            System.out.println("HHH..." + e.toString());
        }

    }

    /**
     * Descends into subfolders and collects every absolute path containing .mp4 anywhere, so a
     * match can come from a folder name as well as a file extension. listFiles returns null for a
     * missing or unreadable folder; the loop then throws, the exception is caught and printed, and
     * that folder adds nothing while sibling folders are still scanned.
     */
    void findVideos(File file, ArrayList<String> arrayList) {
        try {
            File listFile[] = file.listFiles();
            for (File value : listFile) {
                if (value.isDirectory()) {
                    findVideos(value, arrayList);
                } else {
                    if (value.getAbsolutePath().contains(".mp4")) {
                        arrayList.add(value.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide-out-right transition applies to this
        // activity's exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    /*Facebook Ad Native Banner*/
    public void facebookNativeBannerAd() {
        // Same native banner flow as the category screen: the ad is rendered into
        // rlFacebookNativeBanner once loaded, and a failed load leaves that container empty.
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
        // Builds an interstitial that shows itself from onAdLoaded; setup exceptions are swallowed
        // without output.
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
