/*
 * Robolectric tests of the dashboard and the screens it opens, built on AppTestBase's backend,
 * preferences and looper helpers. Each test stores a signed-in user, with a fresh backend user
 * when server state is checked, then builds a screen. It drives the main looper with idle or await
 * and checks views, values stored through Methods, backend totals and the intents the screen
 * started. dashboard() returns only after the point call's reply has been stored. After that it
 * pauses the Choreographer, so later frames depend on idle calls. Static state the tests change,
 * such as pointApi or isEditProfile, is put back by the test itself.
 */
package daily.watchvideoapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import daily.watchvideoapp.Activity.DashboardActivity;
import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.VideoDataset.VideoStatusActivity;
import daily.watchvideoapp.inviteshare.InviteFriend;
import daily.watchvideoapp.inviteshare.RateUsActivity;
import daily.watchvideoapp.inviteshare.RecentPayUser;
import daily.watchvideoapp.playwin.LuckySpinnerActivity;
import daily.watchvideoapp.playwin.ScratchCardActivity;
import daily.watchvideoapp.playwin.SlotMachineActivity;
import daily.watchvideoapp.verifydata.VerifyData;
import daily.watchvideoapp.verifydata.WalletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    /**
     * Read and write storage are denied and granted as a pair in the invite test.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The dashboard once its point call has answered; then frames wait for the clock, or the endless
     * carousel scroll (every 10 ms) would drive the clock itself through 15 ms frames. */
    private static ActivityController<DashboardActivity> dashboard() throws InterruptedException {
        ActivityController<DashboardActivity> c = Robolectric.buildActivity(DashboardActivity.class).setup();
        // The MID value is stored from the point call's reply, so seeing it proves the reply
        // reached the main looper.
        await(() -> "LOCALMID0001".equals(Methods.getMID()));
        ShadowChoreographer.setPaused(true);
        return c;
    }

    @Test
    public void dashboardShowsUserStoresAdIdsAndSendsTempPointFrom30() throws Exception {
        // A fresh random number registered through login and OTP, so backend.pointsOf reads only
        // this test's total.
        String number = newUser();
        signIn(number, "120");
        // 35 is at or above the 30 threshold named by the test, so the dashboard should send it.
        Methods.editorString("tempPoint", "35");
        ActivityController<DashboardActivity> c = dashboard();
        DashboardActivity a = c.get();
        assertEquals("Asha", text(a, R.id.tvName));
        assertEquals("Mobile : " + number, text(a, R.id.tvNumber));
        assertEquals("120", text(a, R.id.tvPoint));
        assertEquals("LOCAL_NATIVE LOCAL_INTERSTITIAL LOCAL_NATIVE_BANNER",
                Methods.getNativeAd() + " " + Methods.getInterstitialAd() + " " + Methods.getNativeBannerAd());
        // Each round idles 16 ms so frames run; tempPoint returns to "0" once the send has been
        // answered.
        await(() -> { idle(16); return "0".equals(Methods.getTempPoint()); }); // frames lift layout barriers
        // The backend total stays the same after further idling, so the 35 was added once and not
        // resent.
        assertEquals(85, backend.pointsOf(number)); // sent once

        // 29 is below 30, so the next resume must keep it local.
        Methods.editorString("tempPoint", "29");
        // pause().resume() reruns the resume path where the send check lives, without recreating
        // the activity.
        c.pause().resume(); // back on the dashboard
        idle(500);
        assertEquals(85, backend.pointsOf(number)); // 29 stays on the phone
        assertEquals("29", Methods.getTempPoint());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080 x 1920
    public void carouselShowsRecordedPayoutAndOpensItsDetail() throws Exception {
        String number = newUser();
        for (String amount : new String[]{"300", "500", "700", "900", "1100", "1000"}) {   // six: more than the five cards a load-more keeps ahead
            // execute() is synchronous, so all six payouts are on the server before the dashboard
            // requests them.
            SplashActivity.apiInterface.postPaytmCallBackApi(SplashActivity.baseUrl + "callback", "TXN_SUCCESS", "o1",
                    amount, "2024-01-01", "TX" + number, number, "10", "INR").execute();
        }
        signIn(number, "40");
        DashboardActivity a = dashboard().get();
        RecyclerView rv = a.findViewById(R.id.mRecyclerViewRecentPayment);
        // One line whose end equals the text length means the text was neither wrapped nor cut
        // short at the 360 dp width.
        for (int id : new int[]{R.id.tvAmount, R.id.tvName}) {
            TextView tv = rv.getChildAt(0).findViewById(id);
            assertEquals(1, tv.getLineCount()); // whole, on one line
            assertEquals(tv.getText().length(), tv.getLayout().getLineEnd(0));
        }
        // 1000 was posted last and appears on the first card.
        assertEquals("Rs.1000/-", ((TextView) rv.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());

        // Clicking the first card starts RecentPayUser, and the detail screen is then built from
        // that intent.
        rv.getChildAt(0).performClick();
        Intent intent = nextStarted(a);
        assertEquals(RecentPayUser.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(RecentPayUser.class, intent).setup().get();
        // The masked name keeps the first two digits and everything from index 8. For example,
        // 7012345678 shows as 70XXXXXX78.
        assertEquals(number.substring(0, 2) + "XXXXXX" + number.substring(8), text(detail, R.id.tvName));
        assertEquals("Rs.1000/-", text(detail, R.id.tvAmount));
        assertEquals(number, text(detail, R.id.tvPhone));
        assertEquals("TX" + number, text(detail, R.id.tvTransaction));

        // At its end the carousel repeats the payouts once more, page by page.
        int payouts = new JSONObject(SplashActivity.apiInterface.postPointApi(SplashActivity.pointApi, "0", "", "CR")
                .execute().body().string()).getJSONArray("data").length();
        // Each later change in item count must be exactly one page: the number of entries the
        // server's point data holds.
        int count = rv.getAdapter().getItemCount();
        int loads = 0;
        // Scroll 10 px every 5 ms for up to 1000 steps, and stop once two loads have been seen.
        for (int i = 0; i < 1000 && loads < 2; i++) {
            rv.scrollBy(10, 0);
            idle(5);
            int now = rv.getAdapter().getItemCount();
            if (now != count) {
                assertEquals(count + payouts, now);
                loads++;
            }
            count = now;
        }
        assertEquals(2, loads);
    }

    @Test
    public void carouselStopsWithTheScreen() throws Exception {
        signIn("9000000003", "0");
        ActivityController<DashboardActivity> c = dashboard();
        idle(1500);
        // The full teardown runs, then 1 s passes so any repeating step would have had time to
        // post again.
        c.pause().stop().destroy();
        idle(1000);
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // Zero means nothing is scheduled. Otherwise the next task must be over 100 ms away, so
        // the 10 ms scroll loop has stopped.
        assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 100);   // no more 10 ms scroll steps
    }

    @Test
    public void pointCallErrorClosesProgressAndTellsTheUser() throws Exception {
        signIn("9000000004", "0");
        String pointApi = SplashActivity.pointApi;
        try {
            // pointApi is static and shared by every test, so the finally block restores it.
            SplashActivity.pointApi = SplashActivity.baseUrl + "missing";   // the server answers 404
            Robolectric.buildActivity(DashboardActivity.class).setup();
            // The no-internet dialog is the one with btnOk; the error path shows it only after the
            // reply fails.
            await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);   // no internet
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
            }
        } finally {
            SplashActivity.pointApi = pointApi;
        }
    }

    @Test
    public void everyTileOpensItsScreen() throws Exception {
        signIn("9000000001", "0");
        DashboardActivity a = dashboard().get();
        // Clicks wait until the start-up ad has cleared, or the first tile could be swallowed.
        idle(1500); // the ad shown at start is dismissed
        Object[][] tiles = {{R.id.llVideoStatus, VideoStatusActivity.class}, {R.id.llLuckySpinner, LuckySpinnerActivity.class},
                {R.id.llScratchCard, ScratchCardActivity.class}, {R.id.llSlotMachine, SlotMachineActivity.class},
                {R.id.llWallet, WalletActivity.class}, {R.id.llRightArrow, WalletActivity.class},
                {R.id.llInviteFriends, InviteFriend.class}, {R.id.llRateUs, RateUsActivity.class},
                {R.id.imgPhoto, VerifyData.class}, {R.id.llLeftArrow, VerifyData.class}};
        // For each tile: reset the flag, click, idle, then check the class started. Only the two
        // VerifyData tiles set isEditProfile.
        for (Object[] tile : tiles) {
            // isEditProfile is static and stays true after a VerifyData tile, so it is cleared
            // before every click.
            AppController.isEditProfile = false;
            click(a, (Integer) tile[0]);
            idle(100);
            assertEquals(((Class<?>) tile[1]).getName(), nextStarted(a).getComponent().getClassName());
            assertEquals(tile[1] == VerifyData.class, AppController.isEditProfile);
        }
    }

    @Test
    public void rateUsOpensStoreAppElseWebPage() {
        // With checkActivities on, startActivity throws for an intent nothing resolves, so the
        // screen's fallback path becomes visible.
        shadowOf(app).checkActivities(true);
        Uri market = Uri.parse("market://details?id=daily.watchvideoapp");
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=daily.watchvideoapp");
        // Only the web URI resolves here, so the market intent fails and the page opens instead.
        answer(new Intent(Intent.ACTION_VIEW, web));
        Activity a = Robolectric.buildActivity(RateUsActivity.class).setup().get();
        assertEquals(web, nextStarted(a).getData());

        // Answers accumulate in the package manager within a test, so now the market intent
        // resolves as well.
        answer(new Intent(Intent.ACTION_VIEW, market));
        a = Robolectric.buildActivity(RateUsActivity.class).setup().get();
        assertEquals(market, nextStarted(a).getData());
        // After the market intent opens, the screen finishes itself.
        assertTrue(a.isFinishing());
    }

    /**
     * Registers a dummy resolver named "store" for this exact intent, so the package manager
     * reports the intent as handled.
     */
    private void answer(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = "store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void inviteSharesBannerAndTextThroughChooserOnceStorageIsGranted() {
        // Starting with storage denied makes the first tap go through the permission request.
        shadowOf(app).denyPermissions(STORAGE);
        ActivityController<InviteFriend> c = Robolectric.buildActivity(InviteFriend.class).setup();
        InviteFriend a = c.get();
        click(a, R.id.btnInviteFriend);
        Intent request = nextStarted(a);
        // Robolectric records a permission request as a started intent with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        c.pause();
        // Delivering RESULT_CANCELED between pause and resume mimics the user closing the dialog
        // with a refusal.
        shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null); // the user denies
        c.resume();
        assertNull(nextStarted(a)); // nothing shared

        click(a, R.id.btnInviteFriend);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(a).getAction());
        shadowOf(app).grantPermissions(STORAGE);
        // Granting first and then resuming lets the screen's resume check find the grant and
        // share.
        c.pause().resume(); // the permission dialog closes
        Intent chooser = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(InviteFriend.text, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stored = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is under the MediaStore images URI, so the banner was inserted into the
        // media store before sharing.
        assertTrue(stored.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertNull(nextStarted(a)); // shared once
    }
}
