/*
 * Tests VideoPlayActivity opened with the same intent a tap on the trending grid produces,
 * borrowed from VideoStatusTest.tapFirstVideo. open keeps that intent in playIntent, which later
 * locates the downloaded file, and the controller in player, which lets a test destroy the
 * activity. Watching credits VIDEO_POINT once after 15 seconds of idle and bumps the video count.
 * Pressing back before then asks whether to continue or close. Downloads are saved under
 * Downloads/VideoStatus with underscores in the name turned into spaces, and each share button
 * needs its target package installed.
 */
package daily.watchvideoapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.VideoDataset.TrendingVideoActivity;
import daily.watchvideoapp.VideoDataset.VideoPlayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching credits points once; download, then share. */
public class VideoPlayTest extends AppTestBase {

    /**
     * Set by open. downloadThenShare reads the "videoUrl" extra from it.
     */
    private Intent playIntent;
    /**
     * Kept so a test can destroy the activity and check that the player is released.
     */
    private ActivityController<VideoPlayActivity> player;

    /** Opens the player the way the grid does: a tap on a video of the trending screen. */
    private VideoPlayActivity open() throws InterruptedException {
        // A fresh trending screen is set up on each call, and tapFirstVideo waits for its grid to
        // fill before tapping.
        playIntent = VideoStatusTest.tapFirstVideo(Robolectric.buildActivity(TrendingVideoActivity.class).setup().get());
        player = Robolectric.buildActivity(VideoPlayActivity.class, playIntent).setup();
        return player.get();
    }

    @Test
    public void watchingFifteenSecondsCreditsOnce() throws Exception {
        signIn("9000000012", "20");
        VideoPlayActivity play = open();
        // Running the pending posts lets playback and the countdown start before the checks.
        idle(0);
        assertTrue(play.videoView.isPlaying());
        assertEquals(View.VISIBLE, play.rlTimeCount.getVisibility());
        assertEquals(20, ((RecyclerView) play.findViewById(R.id.rvVideoData)).getAdapter().getItemCount());

        // At 14 s nothing has been credited yet. At 15 s the counter reads "Done!" and the credit
        // toast appears.
        idle(14000);
        assertEquals("20", Methods.getPoints());
        idle(1000);
        assertEquals("Done!", play.tvTimeCount.getText().toString());
        assertEquals(Methods.VIDEO_POINT + " points credited to your wallet.", ShadowToast.getTextOfLatestToast());
        // Another 30 seconds adds nothing more: points stay at 20 + VIDEO_POINT, the video count
        // is "1", and the on-screen points match the stored ones.
        idle(30000);
        assertEquals(String.valueOf(20 + Integer.parseInt(Methods.VIDEO_POINT)), Methods.getPoints());   // once
        assertEquals("1", Methods.getVideoCount());
        assertEquals(Methods.getPoints(), play.tvPointVideoPlay.getText().toString());

        play.onBackPressed();                       // after "Done!" back simply leaves
        assertTrue(play.isFinishing());
        player.destroy();
        // Once destroyed, start no longer makes the player play.
        play.videoView.start();
        assertFalse(play.videoView.isPlaying());    // the player was released
    }

    @Test
    public void backBeforeDoneAsksContinueOrClose() throws Exception {
        signIn("9000000012", "20");
        VideoPlayActivity play = open();
        // Five seconds in, back opens the ask dialog. Continue dismisses it and keeps the screen.
        // A second back followed by Close finishes the screen.
        idle(5000);
        play.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btnContinue).performClick();
        assertFalse(ask.isShowing());
        assertFalse(play.isFinishing());

        idle(5000);
        play.onBackPressed();
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnCloseVideo).performClick();
        assertTrue(play.isFinishing());
        idle(15000);                                // the countdown was stopped: nothing is credited
        assertEquals("20", Methods.getPoints());
        assertEquals("0", Methods.getVideoCount());
    }

    @Test
    public void downloadThenShare() throws Exception {
        VideoPlayActivity play = open();
        assertEquals(View.GONE, play.fabMenu.getVisibility());
        click(play, R.id.llDownload);                 // the download button gives way to the progress bar
        assertEquals(View.GONE, play.llDownload.getVisibility());
        assertEquals("Downloading started.", ShadowToast.getTextOfLatestToast());
        // The share menu becoming visible marks completion. By then the progress bar is hidden and
        // the percentage reads "100%".
        await(() -> play.fabMenu.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, play.llDownloadProgress.getVisibility());
        assertEquals("Download Completed.", ShadowToast.getTextOfLatestToast());
        assertEquals("100%", ((TextView) play.findViewById(R.id.tvPercentage)).getText().toString());

        String url = playIntent.getStringExtra("videoUrl");
        // The saved name is the last URL path segment with '_' replaced by ' '. Its size must
        // equal the backend's copy under stubs/backend/data/media.
        String name = url.substring(url.lastIndexOf('/') + 1);
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "VideoStatus/" + name.replace('_', ' '));
        assertEquals(new File("stubs/backend/data/media", name).length(), video.length());

        // Each row holds the button id, the package it targets and the name shown in the install
        // toast.
        Object[][] apps = {{R.id.fabWhatsapp, "com.whatsapp", "Whatsapp"},
                {R.id.fabFacebook, "com.facebook.katana", "Facebook"}, {R.id.fabInstagram, "com.instagram.android", "Instagram"}};
        for (Object[] share : apps) {
            click(play, (Integer) share[0]);
            // Before the package is installed, a tap only shows the install toast and starts
            // nothing.
            assertEquals("Please install " + share[2] + ".", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(play));
            PackageInfo installed = new PackageInfo();
            installed.packageName = (String) share[1];
            // Once installed, the same tap sends ACTION_SEND to that package with the downloaded
            // file's Uri as EXTRA_STREAM.
            shadowOf(app.getPackageManager()).installPackage(installed);
            click(play, (Integer) share[0]);
            Intent send = nextStarted(play);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(share[1], send.getPackage());
            assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // More wraps an ACTION_SEND with no package inside a chooser, so the user picks the app.
        click(play, R.id.fabMore);
        Intent chooser = nextStarted(play);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNull(send.getPackage());
    }

    @Test
    public void failedDownloadBringsTheButtonBack() throws Exception {
        Intent intent = VideoStatusTest.tapFirstVideo(Robolectric.buildActivity(TrendingVideoActivity.class).setup().get());
        String url = intent.getStringExtra("videoUrl");
        // The file name is swapped for one the server no longer has. The failure brings the
        // download button back, keeps the share menu hidden and leaves no file behind.
        intent.putExtra("videoUrl", url.substring(0, url.lastIndexOf('/') + 1) + "Removed_Status.mp4");   // gone from the server
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        click(play, R.id.llDownload);
        await(() -> play.llDownload.getVisibility() == View.VISIBLE);
        assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, play.fabMenu.getVisibility());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus/Removed Status.mp4").exists());
    }
}
