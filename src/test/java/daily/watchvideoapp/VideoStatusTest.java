/*
 * Tests VideoStatusActivity and the screens its tiles open: trending, category, language and
 * downloaded videos. open taps a tile, waits for the screen it starts and builds that screen from
 * the intent. tapFirstVideo taps the first grid row and returns the player intent; VideoPlayTest
 * uses it too. The ids helpers turn the player's "list" extra into a set of video ids, so feeds
 * compare regardless of order. loadMoreAddsTheFeedOnce scrolls a grid and checks how each page
 * grows. Feed URLs and loaded flags are static on SplashActivity and AppController and shared
 * between screens, so a test that changes one puts it back.
 */
package daily.watchvideoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Adapter.VideoDetails;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.VideoDataset.CategoryVideoActivity;
import daily.watchvideoapp.VideoDataset.DownloadedVideoActivity;
import daily.watchvideoapp.VideoDataset.LanguageVideoActivity;
import daily.watchvideoapp.VideoDataset.TrendingVideoActivity;
import daily.watchvideoapp.VideoDataset.VideoPlayActivity;
import daily.watchvideoapp.VideoDataset.VideoStatusActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video status home, its three feed screens and the downloads list. */
public class VideoStatusTest extends AppTestBase {

    /**
     * These are the ids of the full-screen feed. Sets are compared because pages are shuffled and
     * repeated.
     */
    private static final Set<String> FULL_SCREEN = ids("101", "102", "103", "104");

    @Test
    public void homeGridScrollAndTilesOpenTheirScreens() throws Exception {
        VideoStatusActivity home = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        assertEquals(FULL_SCREEN, ids(tapFirstVideo(home)));

        // Once the grid has scrolled, the top button shows. Tapping it scrolls back up, and after
        // 2 s of idle the button is hidden.
        loadMoreAddsTheFeedOnce(home, FULL_SCREEN.size());
        View top = home.findViewById(R.id.imgTop);
        assertEquals(View.VISIBLE, top.getVisibility());
        click(home, R.id.imgTop);
        idle(2000);
        assertEquals(View.GONE, top.getVisibility());

        open(home, R.id.imgDownloaded, DownloadedVideoActivity.class);
        open(home, R.id.llCategory, CategoryVideoActivity.class);
        // The trending grid shows the full-screen feed.
        Activity trending = open(home, R.id.llTrending, TrendingVideoActivity.class);
        assertEquals(FULL_SCREEN, ids(tapFirstVideo(trending)));
        loadMoreAddsTheFeedOnce(trending, FULL_SCREEN.size());
    }

    @Test
    public void offlinePanelThenRetryFillsGrid() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before Retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoStatusActivity home = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llNoInternet).getVisibility());
        // While offline, a tile only shows a toast and opens nothing.
        click(home, R.id.llTrending);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, Retry hides the offline panel and fills the grid.
        click(home, R.id.btnRetry);
        await(() -> home.findViewById(R.id.llNoInternet).getVisibility() == View.GONE);
        assertEquals(FULL_SCREEN, ids(tapFirstVideo(home)));
    }

    @Test
    public void categoryTileSwitchesGrid() throws Exception {
        Activity home = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        Activity category = open(home, R.id.llCategory, CategoryVideoActivity.class);
        assertEquals(ids("165", "166", "167"), ids(tapFirstVideo(category)));   // "Love Status Full Screen"
        // The Birthday tile reloads the same grid with that category's videos.
        click(category, R.id.llBirthday);
        assertEquals(ids("144", "145", "146"), ids(tapFirstVideo(category)));
        loadMoreAddsTheFeedOnce(category, 3);
    }

    /** An answer without the keys setApiService reads stops the parse: the user is told, no screen opens, flag unset. */
    @Test
    public void languageFeedMissingKeyThenLanguageTileSwitchesGrid() throws Exception {
        Activity home = Robolectric.buildActivity(VideoStatusActivity.class).setup().get();
        String languageApi = SplashActivity.languageVideoAPI;
        // Clearing the flag makes the Language tile fetch its feed instead of reusing a loaded
        // one.
        AppController.isLanguageApiLoaded = false;
        try {
            SplashActivity.languageVideoAPI = SplashActivity.categoryVideoAPI;   // has no "Bengali", ... keys
            click(home, R.id.llLanguage);
            await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);   // no internet
            assertNull(nextStarted(home));
            assertFalse(AppController.isLanguageApiLoaded);
        } finally {
            // Restoring in finally keeps the static URL right for the tile below and for later
            // tests, even if an assertion fails.
            SplashActivity.languageVideoAPI = languageApi;
        }
        Activity language = open(home, R.id.llLanguage, LanguageVideoActivity.class);
        assertEquals(ids("111", "112", "113"), ids(tapFirstVideo(language)));   // Gujarati
        click(language, R.id.llPunjabi);
        assertEquals(ids("129", "130", "131"), ids(tapFirstVideo(language)));   // the feed's "Panjabi"
        loadMoreAddsTheFeedOnce(language, 3);
    }

    @Test
    public void downloadedVideosListsOnlyMp4OrShowsEmpty() throws Exception {
        // The folder Downloads/VideoStatus, read by the downloads screen.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoStatus");
        Activity empty = Robolectric.buildActivity(DownloadedVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmpty).getVisibility());

        // Two .mp4 files, one of them in the subfolder, sit beside a .txt and a .png. A count of 2
        // means the nested video is listed and the other files are skipped.
        new File(dir, "old").mkdirs();
        for (String name : new String[]{"Morning Status.mp4", "old/Evening Status.mp4", "notes.txt", "cover.png"}) {
            new File(dir, name).createNewFile();
        }
        Activity list = Robolectric.buildActivity(DownloadedVideoActivity.class).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rvVideoData)).getAdapter().getItemCount());
    }

    /** Taps a tile (which may fetch its feed first) and starts the screen it opens, with its intent. */
    private static Activity open(Activity from, int tile, Class<? extends Activity> screen) throws InterruptedException {
        click(from, tile);
        // The one-element array lets the lambda keep the intent once found. The || short-circuit
        // stops later polls from calling nextStarted again.
        Intent[] opened = new Intent[1];
        await(() -> opened[0] != null || (opened[0] = nextStarted(from)) != null);
        assertEquals(screen.getName(), opened[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened[0]).setup().get();
    }

    /**
     * Scrolls the grid down in small steps: each load-more appends the feed once more and shuffles
     * only that page, so every row shown still opens the video it shows. (While the grid fits on the
     * screen, one step may load several pages.)
     */
    @SuppressWarnings("unchecked")
    private static void loadMoreAddsTheFeedOnce(Activity screen, int feed) {
        RecyclerView grid = screen.findViewById(R.id.rvVideoData);
        int count = grid.getAdapter().getItemCount();
        // The loop takes at most 500 steps of 30 px with 20 ms of idle each, stopping once eight
        // feeds' worth of rows are loaded.
        for (int i = 0; i < 500 && count < 8 * feed; i++) {
            grid.scrollBy(0, 30);
            idle(20);
            int now = grid.getAdapter().getItemCount();
            if (now == count) {
                continue;
            }
            // Every growth is a whole number of feeds: with a feed of 4, growing from 8 to 16 is
            // fine but 8 to 10 fails.
            assertEquals(0, (now - count) % feed);
            // From four feeds on, each load adds exactly one feed. With a feed of 4, once 16 rows
            // are shown the next load must give 20.
            assertTrue(count < 4 * feed || now == count + feed);
            count = now;
            // Every visible thumbnail must open a player whose URL and thumb match the first entry
            // of the list it passes, so shuffling never mismatches a row and its video.
            for (int row = 0; row < grid.getChildCount(); row++) {
                View thumb = grid.getChildAt(row).findViewById(R.id.imgVideoThumb);
                if (thumb != null) {
                    thumb.performClick();
                    Intent play = nextStarted(screen);
                    VideoDetails first = ((ArrayList<VideoDetails>) play.getSerializableExtra("list")).get(0);
                    assertEquals(play.getStringExtra("videoUrl") + play.getStringExtra("thumbUrl"), first.getVideoUrl() + first.getThumbUrl());
                }
            }
        }
        // Fails if 500 steps never reached eight feeds.
        assertTrue(count >= 8 * feed);
    }

    /** Waits for the grid, taps its first video as a user does and returns the player's intent. */
    static Intent tapFirstVideo(Activity screen) throws InterruptedException {
        RecyclerView grid = screen.findViewById(R.id.rvVideoData);
        // Row 0 exists only once the feed has loaded and the grid has bound it.
        await(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgVideoThumb).performClick();
        Intent play = nextStarted(screen);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> ids(Intent play) {
        Set<String> ids = new HashSet<>();
        // The set collapses the repeated copies that load-more appends, leaving just the feed's
        // distinct ids.
        for (VideoDetails video : (ArrayList<VideoDetails>) play.getSerializableExtra("list")) {
            ids.add(video.getVideoId());
        }
        return ids;
    }

    private static Set<String> ids(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }
}
