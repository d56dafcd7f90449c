/*
 * Tests SplashActivity end to end: the first-launch defaults in Methods, the full-screen feed
 * fetched into the static SplashActivity.listFullScreen, the agreement dialog, and the delayed
 * routing. With a stored number and name the splash routes to the dashboard, with a number only to
 * VerifyData, and otherwise to login. Time is moved forward with idle. The timed step fires after
 * more than 2100 and at most 2400 ms of idling, so most tests idle 2400. dialogOf picks out the
 * dialog of one particular splash and routed asserts that the splash finished before returning the
 * class it started. Other tests cover rotation, denied permissions and having no network.
 */
package daily.watchvideoapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import daily.watchvideoapp.Activity.DashboardActivity;
import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Adapter.VideoDetails;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.verifydata.LoginActivity;
import daily.watchvideoapp.verifydata.VerifyData;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The splash's first-launch set-up, its feed fetch and its routing. */
public class SplashTest extends AppTestBase {

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The dialog this splash shows (the base's own splash may route in the same test). */
    private static Dialog dialogOf(SplashActivity splash) {
        // Other splash instances in the same test may have dialogs showing. Each dialog's context
        // is unwrapped through its ContextWrapper chain until it reaches this splash or a plain
        // context. The first match is returned, or null if none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != splash) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == splash) {
                return dialog;
            }
        }
        return null;
    }

    private static String routed(SplashActivity splash) {
        Intent next = nextStarted(splash);
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchFetchesFeedThenAgreementLeadsToLogin() throws Exception {
        // Before any launch the stored defaults are: first launch true, spin, scratch and slot
        // "10", scratch-by-spin "3", temp point "0".
        assertTrue(Methods.getIsAppOpenFirstTime());
        assertEquals("10", Methods.getSpin());
        assertEquals("10", Methods.getScratch());
        assertEquals("3", Methods.getScratchBySpin());
        assertEquals("10", Methods.getSlot());
        assertEquals("0", Methods.getTempPoint());

        // Clearing the static list and the loaded flag makes the wait below depend on this
        // launch's fetch, so get(0) comes from it.
        SplashActivity.listFullScreen.clear();
        AppController.isFullScreenApiLoaded = false;
        SplashActivity splash = launch();
        await(() -> AppController.isFullScreenApiLoaded);
        assertEquals("101", SplashActivity.listFullScreen.get(0).getVideoId());

        idle(2100);   // starting the screen already took the clock past its post
        assertNull(dialogOf(splash));
        // The dialog appears within these extra 300 ms, which places the timed step between 2100
        // and 2400 ms.
        idle(300);
        Dialog agreement = dialogOf(splash);
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.chkAgree).performClick();
        // performClick returns true only when a click listener is attached, so this also asserts
        // the button is wired.
        assertTrue(agreement.findViewById(R.id.btnAgree).performClick());
        assertFalse(agreement.isShowing());
        assertEquals(LoginActivity.class.getName(), routed(splash));
        assertFalse(Methods.getIsAppOpenFirstTime());
    }

    @Test
    public void rotatedSplashKeepsOneCopyOfTheFeed() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();   // each fetches the feed
        // Once no calls are running, idle(0) runs the posted results of both fetches before
        // checking that the ids are unique.
        await(() -> runningCalls() == 0);
        idle(0);
        assertFalse(SplashActivity.listFullScreen.isEmpty());
        Set<String> ids = new HashSet<>();
        for (VideoDetails video : SplashActivity.listFullScreen) {
            // HashSet.add returns false for an id already seen, so any duplicate video fails the
            // test.
            assertTrue(ids.add(video.getVideoId()));
        }
    }

    @Test
    public void getStartedBeforeTheDelayRoutesOnce() {
        signIn("9871100003", "50");
        SplashActivity splash = launch();
        // Tapping before the delay routes at once. The idle(2400) afterwards checks that the
        // pending timed routing does not start a second screen.
        click(splash, R.id.btnGetStart);
        assertEquals(DashboardActivity.class.getName(), routed(splash));
        idle(2400);
        assertNull(nextStarted(splash));
    }

    @Test
    public void rotatedBeforeTheDelayRoutesOnce() {
        signIn("9871100004", "50");
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        c.recreate();   // a rotation: the old screen's delayed routing must not run too
        idle(2400);
        assertEquals(DashboardActivity.class.getName(), routed(c.get()));
        // routed has already taken the one started intent, so any second routing would show up
        // here.
        assertNull(nextStarted(c.get()));
    }

    @Test
    public void agreementNeedsCheckBoxAndDeclineCloses() {
        SplashActivity splash = launch();
        idle(2400);
        Dialog agreement = dialogOf(splash);
        // Without the check box ticked, Agree only shows a toast. The dialog stays open and the
        // first-launch flag stays true.
        assertTrue(agreement.findViewById(R.id.btnAgree).performClick());
        assertEquals("Agree Terms & Condition to continue.", ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.isShowing());
        assertNull(nextStarted(splash));
        assertTrue(Methods.getIsAppOpenFirstTime());

        // Decline closes the dialog and finishes the splash without starting another screen.
        assertTrue(agreement.findViewById(R.id.btnDecline).performClick());
        assertFalse(agreement.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
    }

    @Test
    public void storedDataChoosesTheScreen() {
        signIn("9871100001", "50");
        SplashActivity splash = launch();
        idle(2400);
        assertEquals(DashboardActivity.class.getName(), routed(splash));

        // Removing name and then number walks the routing down: number and name go to the
        // dashboard, number only to VerifyData, neither to LoginActivity.
        Methods.removeKey("name");
        splash = launch();
        idle(2400);
        assertEquals(VerifyData.class.getName(), routed(splash));

        Methods.removeKey("number");
        splash = launch();
        idle(2400);
        assertEquals(LoginActivity.class.getName(), routed(splash));
    }

    @Test
    public void withoutPermissionsOnlyGetStartedRoutes() {
        // With CAMERA denied, the timed routing does not fire, but the Get Start button still
        // routes.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        signIn("9871100001", "50");
        SplashActivity splash = launch();
        idle(3000);
        assertFalse(splash.isFinishing());   // routing waits for the grant
        click(splash, R.id.btnGetStart);
        assertEquals(DashboardActivity.class.getName(), routed(splash));
    }

    @Test
    public void allowingPermissionsLaterRoutes() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        signIn("9871100002", "50");
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3000);
        assertFalse(c.get().isFinishing());
        // After the grant, a pause and resume lets the timed routing run again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        c.pause().resume(); // the permission dialog closes
        idle(2400);
        assertEquals(DashboardActivity.class.getName(), routed(c.get()));
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. The dialog shown has btnOk and no btnAgree, so it
        // is the no-internet dialog and not the agreement, and nothing routes.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        idle(2400);
        Dialog dialog = dialogOf(splash);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btnOk));
        assertNull(dialog.findViewById(R.id.btnAgree));
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
    }
}
