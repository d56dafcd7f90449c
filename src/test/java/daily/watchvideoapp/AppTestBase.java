package daily.watchvideoapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.Class.setApiClient;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: the backend replacement on loopback (once per JVM), the host's part
 * (sound, the user's permission grant) and the app's static wiring, then helpers to run the main
 * looper the way time passes on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer backend;
    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(Integer.parseInt(System.getenv().getOrDefault("WATCHVIDEO_BACKEND_PORT", "18765")));
        }
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        if (SplashActivity.apiInterface == null) {
            // The splash wires the endpoints and the API client, as at every start of the app.
            // Its own routing runs here, not inside the test, and its dialog is closed.
            Robolectric.buildActivity(SplashActivity.class).create();
            idle(2400);
            if (ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().dismiss();
                ShadowDialog.reset();
            }
        }
    }

    @After
    public void tearDownHost() throws Exception {
        // AppController keeps the first Application of the process; each test has its own.
        Field context = AppController.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        AppController.isEditProfile = false;
        AppController.isScratchTimerRunning = false;
    }

    /** Stores a signed-in user with a profile, as after login, OTP and profile. */
    protected void signIn(String number, String points) {
        Methods.editorBoolean("isAppOpenFirstTime", false);
        Methods.editorString("number", number);
        Methods.editorString("name", "Asha");
        Methods.editorString("point", points);
    }

    /** A user the backend knows, made through the app's own login and OTP calls. */
    protected static String newUser() throws Exception {
        String number = String.valueOf(7000000000L + new Random().nextInt(999999999));
        SplashActivity.apiInterface.postLoginApi(SplashActivity.loginApi, number, "t", "").execute();
        SplashActivity.apiInterface.postVerifyOtpApi(SplashActivity.verifyOtpApi, number, backend.otpOf(number)).execute();
        return number;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in the dialog on screen. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Lets time pass on the main looper. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for work done on other threads (server replies, Glide) to reach the main looper. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Server calls the app has made that have not answered yet. */
    protected static int runningCalls() {
        return ((OkHttpClient) setApiClient.getClient().callFactory()).dispatcher().runningCallsCount();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view not clickable: " + id, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opened last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
