/*
 * Runs the whole app once under Robolectric and reports where it ends up. It starts the backend
 * replacement, stubs media, grants storage and camera permissions, and builds SplashActivity. It
 * then advances time in 100 ms steps so the splash's server reply and its delay both complete.
 * Next it picks what is on screen: a showing dialog first, else the activity the splash started
 * (built from that intent), else the splash itself. It prints that screen's visible text and
 * renders its decor view to a PNG. The backend is stopped in finally, so the port is released even
 * when a step throws.
 */
package daily.watchvideoapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import daily.watchvideoapp.Activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app under Robolectric, its host here. It starts the
 * backend replacement, does the host's part (sound, the user's permission grant), launches
 * SplashActivity through AppController, lets the splash run, then prints the screen or dialog
 * it reached with its visible text and saves a PNG of it as target/start-screen.png.
 * Its name keeps the plain test run from picking it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The environment variable overrides the port; a non-numeric value makes parseInt throw
        // before any server starts.
        int port = Integer.parseInt(System.getenv().getOrDefault("WATCHVIDEO_BACKEND_PORT", "18765"));
        BackendServer backend = BackendServer.start(port);
        try {
            // Every data source gets an empty MediaInfo, so players the app prepares under
            // Robolectric's shadow find media info instead of failing.
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

            // setup() drives create, start, postCreate, resume and makes the window visible, so
            // the splash's start-up code has run when this returns.
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // 30 rounds give 3 s of looper time, enough for the 2.4 s delay. The real sleep lets
            // the reply arrive from the network thread before each idle posts it through.
            for (int i = 0; i < 30; i++) {   // the splash's fetch and its 2.4 s delay
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // listFullScreen is static on SplashActivity and filled by the splash's fetch, so its
            // size shows whether that reply arrived.
            System.out.println("Full-screen videos fetched: " + SplashActivity.listFullScreen.size());

            // getLatestDialog returns null when no dialog was created; one already dismissed is
            // skipped by the isShowing check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root;
            if (dialog != null && dialog.isShowing()) {
                root = dialog.getWindow().getDecorView();
                System.out.println("Reached: a dialog over " + splash.getClass().getSimpleName());
            } else {
                // getNextStartedActivity consumes the intent. The named class is built with that
                // same intent so its extras reach the next screen.
                android.content.Intent next = shadowOf(splash).getNextStartedActivity();
                Activity shown = next == null ? splash
                        : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                root = shown.getWindow().getDecorView();
                System.out.println("Reached: " + shown.getClass().getSimpleName());
            }
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("Visible text:" + text);

            // Width is forced to exactly 1080 px, and height may be at most 1920; layout then uses
            // whatever was measured.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            // Math.max(1, …) keeps createBitmap from receiving a zero width or height when the
            // view measured empty.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Depth-first walk: an invisible or gone view prunes its whole subtree. Each TextView with
     * text, including subclasses such as buttons, adds an indented line in tree order.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
