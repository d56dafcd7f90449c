/*
 * Plays one video from a URL passed in the launching Intent, credits the user with points once a
 * 15-second countdown runs out, and offers the video for download and sharing. The countdown
 * starts from the player's prepared callback. onCreate reads the extras, sizes the player, and
 * picks between the download button and the share menu by whether the file already sits in the
 * public Downloads/VideoStatus folder. DownloadVideo drives the download views on the main thread
 * while downloadFile copies the stream in the background. The text of tvTimeCount acts as shared
 * state: onFinish writes "Done!" and onBackPressed reads it to decide whether leaving needs a
 * confirmation dialog.
 */
package daily.watchvideoapp.VideoDataset;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.exoplayer2.Player;

import daily.watchvideoapp.Adapter.VerticalVideoAdapter;
import daily.watchvideoapp.Adapter.VideoDetails;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;

import es.dmoral.toasty.Toasty;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoPlayActivity extends AppCompatActivity {

public LinearLayout llDownload,llDownloadProgress;
public LinearLayout llVideoPlayer;
public RelativeLayout rlTimeCount;
/**
 * Created in onCreate and started only from the player's prepared callback, so it never runs if
 * the video fails to prepare; it is cancelled in onDestroy and on exit when isRunning is set.
 */
public CountDownTimer countDownTimer;
private RecyclerView rvVideoData;
private GridLayoutManager gridLayoutManager;
private VerticalVideoAdapter verticalVideoAdapter;
public ProgressBar pbCount,pbDownload;
public TextView tvTimeCount,tvPercentage,tvPointVideoPlay;
private String videoUrl,thumbUrl,videoName,videoExtension,categoryName;
public VideoView videoView;
public FloatingActionMenu fabMenu;
public FloatingActionButton fabMore,fabWhatsapp,fabFacebook,fabInstagram;
/**
 * Set true on the first countdown tick and never set back to false in this class.
 */
public boolean isRunning;
private Activity activity;
/**
 * Overwritten in onCreate by the "list" Intent extra, so the adapter gets whatever that extra
 * holds, including null when it is absent.
 */
private ArrayList<VideoDetails> listRelated=new ArrayList<>();
/**
 * Subject and text go into every share Intent, both the app-specific ones and the chooser.
 */
private String subject="Download Videos for WhatsApp Status";
private String text="Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of money, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\nhttps://play.google.com/store/apps/details?id=daily.watchvideoapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        activity=this;

        // Ad loading runs first; setFacebookAds already catches its own exceptions, so this outer
        // catch is a second guard.
        try {
            setFacebookAds();
        } catch (Exception ex) {
            System.out.println(""+ex.toString());
        }

        // Name and extension come from the raw URL, before spaces are encoded
        String rawVideoUrl=getIntent().getStringExtra("videoUrl");
        videoUrl=rawVideoUrl.replaceAll(" ", "%20" );
        // Both URLs get spaces encoded as %20 before Uri.parse; a missing videoUrl or thumbUrl
        // extra makes replaceAll throw NullPointerException, so the launching Intent must carry
        // both.
        thumbUrl=getIntent().getStringExtra("thumbUrl").replaceAll(" ", "%20" );
        categoryName=getIntent().getStringExtra("categoryName");
        videoName=Methods.getVideoNameFromUrl(rawVideoUrl);
        videoExtension=Methods.getExtensionFromUrl(rawVideoUrl);
        // Unchecked cast: the caller must put an ArrayList of VideoDetails under "list".
        listRelated= (ArrayList<VideoDetails>) getIntent().getSerializableExtra("list");

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView tvTitle=toolbar.findViewById(R.id.tvTitle);
        tvPointVideoPlay=toolbar.findViewById(R.id.tvPointVideoPlay);
        tvTitle.setText(Methods.getVideoNameFromUrl(rawVideoUrl));
        // Shows the current wallet balance; onFinish refreshes this same view after crediting
        // points.
        tvPointVideoPlay.setText(Methods.getPoints());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        llVideoPlayer=findViewById(R.id.llVideoPlayer);
        videoView=findViewById(R.id.videoView);
        rlTimeCount=findViewById(R.id.rlTimeCount);
        pbCount=findViewById(R.id.pbCount);
        tvTimeCount=findViewById(R.id.tvTimeCount);
        llDownload=findViewById(R.id.llDownload);
        llDownloadProgress=findViewById(R.id.llDownloadProgress);
        pbDownload=findViewById(R.id.pbDownload);
        tvPercentage=findViewById(R.id.tvPercentage);
        fabMenu=findViewById(R.id.fabMenu);
        fabWhatsapp=findViewById(R.id.fabWhatsapp);
        fabFacebook = findViewById(R.id.fabFacebook);
        fabInstagram = findViewById(R.id.fabInstagram);
        fabMore= findViewById(R.id.fabMore);
        rvVideoData=findViewById(R.id.rvVideoData);

        // The player gets five sixths of the screen height, dividing first in integer arithmetic:
        // a 1920-pixel-tall display gives 1920/6 = 320, times 5 = 1600 pixels, at full screen
        // width.
        int width=getResources().getDisplayMetrics().widthPixels;
        int height=getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = llVideoPlayer.getLayoutParams();
        params.height=(height/6)*5;
        params.width=width;
        llVideoPlayer.setLayoutParams(params);


        // Clears any playback state held by the view before this screen's preview image and source
        // are attached.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.reset();
        // Automatic release on detach is off. The player is released explicitly in the exit
        // dialog's close handler and in onDestroy.
        videoView.setReleaseOnDetachFromWindow(false);
        videoView.setPreviewImage(Uri.parse(thumbUrl));
        videoView.setVideoURI(Uri.parse(videoUrl));
        // Repeat mode one loops the same clip, so the video keeps playing after the countdown has
        // credited points.
        videoView.setRepeatMode(Player.REPEAT_MODE_ONE);

        // Fifteen seconds, ticking once a second; onPrepared sets pbCount's max to 15, so each
        // remaining second is one progress step.
        countDownTimer=new CountDownTimer(15000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole minutes and leftover seconds: at 14,990 ms
                // remaining, minutes is 0 and seconds is 14, giving "00:14"; at 75,000 ms it would
                // give "01:15".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                tvTimeCount.setText(hms);
                // Progress counts down with the remaining whole seconds, for example 14 at 14,990
                // ms, against a max of 15.
                pbCount.setProgress((int) (millisUntilFinished / 1000));
                isRunning=true;
            }
            public void onFinish() {
                // onBackPressed compares against this exact text to skip the exit dialog, so
                // changing it means changing that comparison too.
                tvTimeCount.setText("Done!");
                pbCount.setProgress(0);
                // The stored count and VIDEO_POINT are strings parsed as ints; a non-numeric
                // stored count throws NumberFormatException here, and then neither the points nor
                // the count are updated.
                int videoCount=Integer.parseInt(Methods.getVideoCount())+1;
                Methods.addPoint(Integer.parseInt(Methods.VIDEO_POINT));
                // The incremented count is saved as a string under the "videoCount" key.
                Methods.editorString("videoCount",String.valueOf(videoCount));
                tvPointVideoPlay.setText(Methods.getPoints());
                // Hiding the panel removes the countdown display, but "Done!" stays in tvTimeCount
                // for onBackPressed to read.
                rlTimeCount.setVisibility(View.GONE);
                Toasty.success(activity, Methods.VIDEO_POINT+" points credited to your wallet.", Toast.LENGTH_SHORT, true).show();
            }
        };
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
                rlTimeCount.setVisibility(View.VISIBLE);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.download_progress);
                pbCount.setProgress(0);
                pbCount.setSecondaryProgress(100);
                pbCount.setMax(15);
                pbCount.setProgressDrawable(drawable);
                countDownTimer.start();
            }
        });

        // Same folder that downloadFile writes into; the existence check below and every share
        // button build their paths from it, so all of them must stay in step.
        final File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"VideoStatus");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // A file from an earlier download shows the share menu straight away; otherwise only the
        // download button shows, and DownloadVideo swaps them on success.
        File videoFile=new File(rootDir+"/"+videoName+videoExtension);
        if(videoFile.exists()){
            llDownload.setVisibility(View.GONE);
            fabMenu.setVisibility(View.VISIBLE);
        }else {
            llDownload.setVisibility(View.VISIBLE);
            fabMenu.setVisibility(View.GONE);
        }
        llDownload .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(activity.getApplicationContext(), "Downloading started.", Toast.LENGTH_SHORT, true).show();
                // A new task on each click; onPreExecute hides this button, so it can't be tapped
                // again unless a failure brings it back.
                new DownloadVideo().execute();
            }
        });

    fabWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked by package name; if the app is absent the user gets an error toast and
                // nothing is sent.
                if (isPackageExisted("com.whatsapp")) {
                    File videoFileToShare = new File(rootDir + "/" + videoName+videoExtension);
                    Uri uri = Uri.fromFile(new File(videoFileToShare.getAbsolutePath()));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    // setPackage delivers the Intent straight to that one app, with no chooser.
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT,  text);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(intent);
                } else {
                    Toasty.error(activity, "Please install Whatsapp.", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        fabFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPackageExisted("com.facebook.katana")) {
                    File videoFileToShare = new File(rootDir + "/" + videoName+videoExtension);
                    Uri uri = Uri.fromFile(new File(videoFileToShare.getAbsolutePath()));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.setPackage("com.facebook.katana");
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT,  text);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(intent);
                } else {
                    Toasty.error(activity, "Please install Facebook.", Toast.LENGTH_SHORT, true).show();
                }

            }
        });

        fabInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPackageExisted("com.instagram.android")) {
                    File videoFileToShare = new File(rootDir + "/" + videoName+videoExtension);
                    Uri uri = Uri.fromFile(new File(videoFileToShare.getAbsolutePath()));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.setPackage("com.instagram.android");
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT,  text);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(intent);
                } else {
                    Toasty.error(activity, "Please install Instagram.", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        fabMore .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same file and extras as the app-specific buttons, but wrapped in a chooser so
                // any app that accepts video can receive it.
                File videoFileToShare = new File(rootDir + "/" + videoName+videoExtension);
                Uri uri = Uri.fromFile(new File(videoFileToShare.getAbsolutePath()));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT,  text);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(intent, "Share Video"));
            }
        });



        // Eight spans per row, so a span size of 4 fills half a row and 8 fills the whole row.
        gridLayoutManager=new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every seventh item (positions 6, 13, 20 and so on) spans the full row, and the
                // six items before it fill three rows of two. Position 13 gives 13 % 7 = 6, so 8
                // spans; position 12 gives 5, so 4 spans.
                if (position % 7 == 6) {
                    // 8 - full-width item
                    return 8;
                } else {
                    // 4 - half-width item
                    return 4;
                }
            }
        });
        rvVideoData.setLayoutManager(gridLayoutManager);
        verticalVideoAdapter=new VerticalVideoAdapter(activity,listRelated,categoryName,false);
        rvVideoData.setAdapter(verticalVideoAdapter);

        // Runs once after the first layout pass and then unregisters itself, so later layouts
        // don't snap the list back to the top.
        rvVideoData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The scroll is posted 10 ms later instead of running inside the layout callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvVideoData.scrollToPosition(0);
                    }
                }, 10);
                rvVideoData.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }



    /**
     * Swaps the download button for a progress bar, copies the file in the background, then
     * reveals the share menu, or on failure brings the download button back.
     */
    private class DownloadVideo extends AsyncTask<String, Integer, Integer> {

        /**
         * Runs on the main thread before doInBackground: hides the button, shows the progress row
         * and resets the bar to 0 out of 100, the scale the copy loop reports in.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llDownload.setVisibility(View.GONE);
            llDownloadProgress.setVisibility(View.VISIBLE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.dprogress);
            pbDownload.setProgress(0);
            pbDownload.setSecondaryProgress(100);
            pbDownload.setMax(100);
            pbDownload.setProgressDrawable(drawable);
        }

        /**
         * Left empty because the copy loop posts progress straight to the views through
         * runOnUiThread, not through publishProgress.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Runs off the main thread; the system DownloadManager is fetched here and handed to
            // downloadFile, which queues a request with it.
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
            // The result passed to onPostExecute is null when the download failed.
            return downloadFile(videoUrl,videoName+videoExtension,downloadManager) ? 100 : null;
        }
        @Override
        protected void onPostExecute(Integer result) {
            llDownloadProgress.setVisibility(View.GONE);
            // null is the failure signal from doInBackground; the download button comes back so
            // the user can try again.
            if (result == null) {
                llDownload.setVisibility(View.VISIBLE);
                Toasty.error(activity.getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT, true).show();
                return;
            }
            // Success only reveals the share menu; the download button has stayed hidden since
            // onPreExecute.
            fabMenu.setVisibility(View.VISIBLE);
            Toasty.success(activity.getApplicationContext(), "Download Completed.", Toast.LENGTH_SHORT, true).show();
        }
    }


    /**
     * Returns true once every byte read from the URL has been written to fileName under
     * Downloads/VideoStatus. Returns false on any exception, after deleting the partial file.
     */
    private boolean downloadFile(String fileURL, String fileName, DownloadManager downloadManager ) {
        InputStream inputStream = null;
        OutputStream output = null;
        File file = null;
        try {
            URL url = new URL(fileURL);

            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();

            // Content length in bytes, or -1 when the server sends none; it feeds only the
            // percentage.
            int fileLength = urlConnection.getContentLength();
            // The bytes come from a second stream opened on the URL with an 8 KB buffer, not from
            // urlConnection.
            inputStream = new BufferedInputStream(url.openStream(),8192);

            File myDirectory =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"VideoStatus");
            if(!myDirectory.exists()) {
                // mkdir creates only the last folder level; onCreate has already run mkdirs on the
                // same path.
                myDirectory.mkdir();
            }
            file = new File(myDirectory, fileName);
            // Opening the output creates or truncates the file, so from here on a failure leaves a
            // file that the catch deletes.
            output = new FileOutputStream(file);

            Uri uri = Uri.parse(fileURL);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(true);
            // A separate system download of the same URL is queued with a visible notification.
            // Its id is not kept and this method does not wait for it, so only the copy loop below
            // decides the return value.
            downloadManager.enqueue(request);

            byte data[] = new byte[1024];

            long total = 0;
            int count;

            // Reads up to 1,024 bytes at a time; read returns -1 at the end of the stream, which
            // ends the loop.
            while ((count = inputStream.read(data)) > 0) {
                output.write(data, 0, count);
                total += count;
                try {
                    // Percentage from the bytes copied so far: 512,000 of 1,024,000 bytes gives
                    // 50. With a length of -1 the value is negative; with 0 the division throws
                    // ArithmeticException, which the catch below logs while copying goes on.
                    final int value = (int) (total * 100 / fileLength);
                    // The views belong to the main thread, and this loop runs in the background.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pbDownload.setProgress(value);
                            tvPercentage.setText(value+"%");
                        }
                    });
                }catch (Exception ex){
                    System.out.println("HHH..."+ex.toString());
                }
            }

            // The streams are closed here and again in finally, where close is called on streams
            // that are already closed.
            output.flush();
            output.close();
            inputStream.close();
            return true;
        } catch (Exception e) {
            System.out.println("HHH..."+e.toString());
            // A part-written file would pass for a finished download, so it goes.
            if (file != null) {
                file.delete();
            }
            return false;
        } finally {
            // Closes whatever was opened when the try exits early; close errors are ignored so
            // they can't change the return value.
            try {
                if (output != null) output.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which maps
     * to false; any other return counts as installed.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only pauses; the player is kept so playback can resume, and it is released in onDestroy
        // or in the exit dialog.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }
    @Override
    public void onBackPressed() {
        // Playback pauses before either branch, so it stays paused if the user picks Continue in
        // the dialog.
        videoView.pause();
        // Points are credited only in onFinish, so until "Done!" is shown leaving goes through the
        // confirmation dialog.
        if(!"Done!".equals(tvTimeCount.getText().toString())) {
            onExitDialog();
        }else {
            if (isRunning) {
                countDownTimer.cancel();
            }
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending tick or onFinish from touching the views of a destroyed
        // Activity.
        if (isRunning) {
            countDownTimer.cancel();
        }
        // Automatic release on detach is off, so every way out of this screen releases here.
        videoView.release();
    }


    /**
     * Builds the confirmation dialog from the _dialog_exit_video layout with the PopupDialog
     * style; an exception while building it is printed and the user stays on the screen.
     */
    public void onExitDialog() {
        try {
        ViewGroup viewGroup = this.findViewById(android.R.id.content);
            final View dialogView = LayoutInflater.from(this).inflate(R.layout._dialog_exit_video, viewGroup, false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.PopupDialog);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // Not cancelable, so back or a touch outside won't dismiss it; one of the two buttons
            // has to be pressed.
            alertDialog.setCancelable(false);
            alertDialog.show();
            final Button btnContinue = dialogView.findViewById(R.id.btnContinue);
            final Button btnCloseVideo = dialogView.findViewById(R.id.btnCloseVideo);

            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Methods.bounceClick(btnContinue);
                    // Dismissing only hides the dialog; the video stays paused from onBackPressed
                    // while the countdown keeps running.
                    alertDialog.dismiss();
                }
            });
            btnCloseVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Methods.bounceClick(btnCloseVideo);
                    // Releases the player and cancels the countdown so no points are credited,
                    // then finishes with the same slide animation as the normal back path.
                    videoView.release();
                    alertDialog.dismiss();
                    if (isRunning) {
                        countDownTimer.cancel();
                    }
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            });
        }catch (Exception ex){ex.printStackTrace();}
    }

    private void setFacebookAds() {
        try {
            // The placement id comes from the Facebook_Interstital string resource.
            final InterstitialAd interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.Facebook_Interstital));
            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                // Load failures are ignored, so the screen behaves the same when no ad arrives.
                @Override
                public void onError(Ad ad, AdError adError) {
                }


                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is shown as soon as it loads, over whatever this screen is showing at
                    // that moment.
                    interstitialAdFB.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            // Loading is asynchronous; onAdLoaded fires later, when the ad arrives.
            interstitialAdFB.loadAd();
        } catch (Exception ignored) {
        }



    }


}
