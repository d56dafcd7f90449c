/*
 * Tests of the four games: lucky spinner, scratch by spin, scratch card and slot machine. Each
 * test stores a user with a known point balance and sometimes seeds a counter in preferences. It
 * then opens the screen with a plain intent and plays by clicks, synthesized touch strokes or by
 * setting wheel positions directly. Points, counters and screen or dialog text are checked through
 * Methods and the views. Reflection reads the spinner's private landing degree and reseeds its
 * static RANDOM, so a spin's sector can be computed or forced. idle(30000) passes the cooldown,
 * after which the reward button returns.
 */
package daily.watchvideoapp;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Random;

import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.Class.WheelView;
import daily.watchvideoapp.playwin.LuckySpinnerActivity;
import daily.watchvideoapp.playwin.ScratchBySpinActivity;
import daily.watchvideoapp.playwin.ScratchCardActivity;
import daily.watchvideoapp.playwin.SlotMachineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The lucky spinner, scratch by spin, scratch card, slot machine. */
public class GamesTest extends AppTestBase {

    @Test
    public void spinPaysItsSectorCountsAndCoolsDown() throws Exception {
        signIn("9000000041", "100");
        LuckySpinnerActivity a = open(LuckySpinnerActivity.class);
        long start = SystemClock.uptimeMillis();
        // click idles the looper, and the wheel's animation frames move the clock at least 7 s
        // forward.
        click(a, R.id.imgSpin); // the looper runs the wheel's frames, moving the clock with them
        assertTrue(SystemClock.uptimeMillis() - start >= 7000);
        Field degree = LuckySpinnerActivity.class.getDeclaredField("degree");
        degree.setAccessible(true);
        // The private final angle is mapped through sectorPoints to the points this spin should
        // have paid.
        int pays = sectorPoints(degree.getInt(a));
        assertEquals(String.valueOf(100 + pays), Methods.getPoints());
        // After one spin by this user, the counters read: spins left 9, scratch by spin 2, spin
        // count 1.
        assertEquals("9 2 1", Methods.getSpin() + " " + Methods.getScratchBySpin() + " " + Methods.getSpinCount());
        assertEquals("You got " + pays + " points!", dialogText(R.id.tvDescription));
        assertEquals("Spin Left : 9", text(a, R.id.tvSpinLeft));

        idle(1000);
        // A spin during the cooldown only shows the "Wait" dialog.
        click(a, R.id.imgSpin);
        assertEquals("Wait", dialogText(R.id.tvTitle));
        rewardButtonCountsDown(a);
        idle(30000);
        // The 30 s wait does not use up a spin; the count stays at 9.
        assertEquals("9", Methods.getSpin());
        assertEquals("Time Left : 00", text(a, R.id.tvTimeLeft));
        rewardButtonIsBack(a);
    }

    @Test
    public void sectorTableEveryThirdSpinAndOutOfSpins() throws Exception {
        signIn("9000000042", "0");
        // With three spins left, the third spin in the loop is the last, and spin count reaches 3.
        Methods.editorString("spin", "3");
        LuckySpinnerActivity a = open(LuckySpinnerActivity.class);
        // The wheel is read at 360 - degree % 360: 10 and 360 lie in the wrapping "05", 45 opens "15".
        int[] at = {10, 45, 360};
        int[] pays = {5, 15, 5};
        int total = 0;
        for (int i = 0; i < at.length; i++) {
            // Each spin is forced to its sector, and 30 s pass between spins so no cooldown blocks
            // the next one.
            landAt(at[i]);
            click(a, R.id.imgSpin);
            total += pays[i];
            assertEquals(String.valueOf(total), Methods.getPoints());
            idle(30000);
        }
        // After three spins no spins or scratch-by-spin are left. The third spin's dialog also
        // grants the free card, and OK opens ScratchBySpinActivity.
        assertEquals("0 0 3", Methods.getSpin() + " " + Methods.getScratchBySpin() + " " + Methods.getSpinCount());
        assertEquals("You got 5 points! and got 1 free scratch card.", dialogText(R.id.tvDescription));
        dialogClick(R.id.btnOk);
        assertEquals(ScratchBySpinActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // With no spins left, the spin prompt's watch button refills spins to Methods.SPIN and
        // closes the dialog.
        click(a, R.id.imgSpin);
        dialogClick(R.id.btnWatch);
        assertEquals(Methods.SPIN, Methods.getSpin());
        assertEquals("Spin Left : " + Methods.SPIN, text(a, R.id.tvSpinLeft));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scratchBySpinPaysOverThirtyPercent() {
        signIn("9000000043", "100");
        Methods.editorString("scratchBySpin", "0");
        ScratchBySpinActivity a = open(ScratchBySpinActivity.class);
        // The stored "0" was raised to SCRATCH_BY_SPIN when the screen opened.
        assertEquals(Methods.SCRATCH_BY_SPIN, Methods.getScratchBySpin());
        // The prize is read from the card's "N Pt" label before any scratching.
        int prize = prize(a);
        assertTrue(prize >= 1 && prize <= 20);
        View card = a.findViewById(R.id.scratchCard);
        // A stroke to 25 dp covers rows 0 and 25, below the payout threshold, so nothing is paid
        // and no dialog is shown.
        scratch(card, 25); // a fifth of the card
        assertEquals("100", Methods.getPoints());
        assertNull(ShadowDialog.getLatestDialog());
        // Rows 0 to 75 clear enough of the card to pay the prize once.
        scratch(card, 75); // two fifths
        assertEquals(String.valueOf(100 + prize), Methods.getPoints());
        assertEquals("You got " + prize + " points!", dialogText(R.id.tvDescription));
        // Scratching the whole card afterwards adds nothing, because the card has already paid.
        scratch(card, 250); // the card has paid
        assertEquals(String.valueOf(100 + prize), Methods.getPoints());
    }

    @Test
    public void scratchCardPaysCountsAndCoolsDown() {
        signIn("9000000044", "100");
        ScratchCardActivity a = open(ScratchCardActivity.class);
        int prize = prize(a);
        View card = a.findViewById(R.id.scratchCard);
        scratch(card, 250);
        scratch(card, 250); // scratching on: the card has paid
        assertEquals(String.valueOf(100 + prize), Methods.getPoints());
        // One scratch changes the counters to 9 scratches left and scratch count 1.
        assertEquals("9 1", Methods.getScratch() + " " + Methods.getScratchCount());
        assertEquals("Scratch Left : 9", text(a, R.id.tvScratchLeft));
        assertEquals("You got " + prize + " points!", dialogText(R.id.tvDescription));

        idle(1000);
        // 1 s after paying, the card hides and the message area takes its place until the cooldown
        // ends.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llMessage).getVisibility());
        rewardButtonCountsDown(a);
        idle(30000);
        rewardButtonIsBack(a);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llMessage).getVisibility());
        assertEquals("Time Left : 00", text(a, R.id.tvTimeLeft));
        scratch(card, 25); // the card came back cleared, so a fifth of it pays nothing
        assertEquals(String.valueOf(100 + prize), Methods.getPoints());
    }

    @Test
    public void lastScratchLeadsToTheWatchPromptAndRefill() {
        signIn("9000000045", "0");
        // One scratch left makes this scratch the last one.
        Methods.editorString("scratch", "1");
        ScratchCardActivity a = open(ScratchCardActivity.class);
        View card = a.findViewById(R.id.scratchCard);
        scratch(card, 250);
        // 31 s covers the 1 s hide and the 30 s cooldown.
        idle(31000);
        assertEquals("0", Methods.getScratch());
        assertEquals("Please watch video ad to get more scratch.", text(a, R.id.tvMessage));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnWatch).getVisibility());
        assertEquals(View.GONE, card.getVisibility());

        // A new screen reads scratch "0" from preferences, so the watch button shows at open.
        ScratchCardActivity b = open(ScratchCardActivity.class);
        assertEquals(View.VISIBLE, b.findViewById(R.id.btnWatch).getVisibility());
        click(b, R.id.btnWatch);
        assertEquals(Methods.SCRATCH, Methods.getScratch());
        assertEquals("Scratch Left : " + Methods.SCRATCH, text(b, R.id.tvScratchLeft));
        assertEquals(View.VISIBLE, b.findViewById(R.id.scratchCard).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.llMessage).getVisibility());
    }

    @Test
    public void slotMachinePaysWhatTheWheelsShow() {
        signIn("9000000046", "100");
        SlotMachineActivity a = open(SlotMachineActivity.class);
        View spin = a.findViewById(R.id.btnSpin);
        // performClick is used without idling, so the disabled state right after the tap can be
        // checked.
        assertTrue(spin.performClick());
        assertFalse(spin.isEnabled());
        long start = SystemClock.uptimeMillis();
        // idle(0) runs every due task; the wheels' frames move the clock about 7 s forward.
        idle(0); // the looper runs the wheels' frames, moving the clock with them
        assertTrue(SystemClock.uptimeMillis() - start >= 7000);
        int n1 = wheel(a, R.id.wheelView1).getCurrentItem();
        int n2 = wheel(a, R.id.wheelView2).getCurrentItem();
        int n3 = wheel(a, R.id.wheelView3).getCurrentItem();
        // Three equal positions pay 10, any two equal pay 5, and none equal pays 0. For example,
        // 1, 1, 4 pays 5.
        int pays = n1 == n2 && n2 == n3 ? 10 : n1 == n2 || n1 == n3 || n2 == n3 ? 5 : 0;
        assertEquals(String.valueOf(100 + pays), Methods.getPoints());
        assertEquals("9 1", Methods.getSlot() + " " + Methods.getSlotCount());
        assertEquals("Slot Left : 9", text(a, R.id.tvSlotLeft));
        assertTrue(spin.isEnabled());
        assertEquals(pays > 0 ? "Congratulations" : "Ooops", dialogText(R.id.tvTitle));
    }

    @Test
    public void slotPayoutRulesCooldownAndOutOfSlots() {
        signIn("9000000047", "0");
        Methods.editorString("slot", "5");
        SlotMachineActivity a = open(SlotMachineActivity.class);
        // Row by row: no match, all three, first two, first and third, last two.
        int[][] shown = {{0, 1, 2}, {2, 2, 2}, {1, 1, 4}, {3, 0, 3}, {0, 4, 4}};
        int[] pays = {0, 10, 5, 5, 5};
        int total = 0;
        for (int i = 0; i < shown.length; i++) {
            wheel(a, R.id.wheelView1).setCurrentItem(shown[i][0]);
            wheel(a, R.id.wheelView2).setCurrentItem(shown[i][1]);
            wheel(a, R.id.wheelView3).setCurrentItem(shown[i][2]);
            // A zero scroll on the third wheel makes the machine read and pay the positions set
            // above, without the 7 s spin.
            wheel(a, R.id.wheelView3).scroll(0, 0);
            idle(1000);
            total += pays[i];
            assertEquals(String.valueOf(total), Methods.getPoints());
            assertEquals(pays[i] > 0 ? "Congratulations" : "Ooops", dialogText(R.id.tvTitle));
            // After a loss the timer reads 00; after a win it is counting.
            assertEquals(pays[i] == 0, text(a, R.id.tvTimeLeft).equals("Time Left : 00"));
        }
        // Five plays leave 0 slots and a slot count of 5.
        assertEquals("0 5", Methods.getSlot() + " " + Methods.getSlotCount());
        // The last play won, so the first tap meets the cooldown. After 30 s the out-of-slots
        // prompt offers the watch button.
        click(a, R.id.btnSpin);
        assertEquals("Wait", dialogText(R.id.tvTitle));
        idle(30000);
        click(a, R.id.btnSpin);
        dialogClick(R.id.btnWatch);
        assertEquals(Methods.SLOT, Methods.getSlot());
        assertEquals("Slot Left : " + Methods.SLOT, text(a, R.id.tvSlotLeft));
    }

    /** A tap on the reward-video button disables it for a 30 s count. */
    private static void rewardButtonCountsDown(Activity a) {
        // Right after the tap, the count shows 29 and the button is disabled.
        click(a, R.id.llVideoAd);
        assertFalse(a.findViewById(R.id.llVideoAd).isEnabled());
        assertEquals("Watch Video Reward Ads : 29", text(a, R.id.tvVideoAd));
    }

    private static void rewardButtonIsBack(Activity a) {
        assertTrue(a.findViewById(R.id.llVideoAd).isEnabled());
        assertEquals("Watch Video Reward Ads", text(a, R.id.tvVideoAd));
    }

    /** Starts a screen as the dashboard or the spinner does: a plain intent, no extras. */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The first commit's table: twelve 30-degree sectors from 15, read at 360 - degree % 360; "05" wraps past 360. */
    private static int sectorPoints(int degree) {
        // Example: degree 7100 has 7100 % 360 = 260, so at = 100 and (100 - 15) / 30 = 2, which
        // pays 20. An at of 345 to 360 lands in slot 11, which also pays 5.
        int at = 360 - degree % 360;
        return at < 15 ? 5 : new int[]{10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 5}[(at - 15) / 30];
    }

    /** Seeds the spinner's Random so the next spin ends at degree 7000 + r with 360 - degree % 360 == at. */
    private static void landAt(int at) throws Exception {
        // 7000 % 360 is 160, so r = (360 - at - 160) mod 360; the +720 keeps it positive. For at
        // 45, r = 155: 7155 % 360 = 315 and 360 - 315 = 45.
        int r = ((360 - at) - 160 + 720) % 360;
        long seed = 0;
        while (new Random(seed).nextInt(360) != r) seed++;
        Field random = LuckySpinnerActivity.class.getDeclaredField("RANDOM");
        random.setAccessible(true);
        ((Random) random.get(null)).setSeed(seed);
    }

    /** One stroke from the top left, zig-zagging in rows 25 dp apart down to toDp (250 dp: the whole card). */
    private static void scratch(View card, int toDp) {
        // Density converts the dp rows to pixels, and a zero card width would make the stroke
        // cover nothing.
        float dp = card.getResources().getDisplayMetrics().density;
        assertTrue(card.getWidth() > 0);
        touch(card, MotionEvent.ACTION_DOWN, 0, 0);
        // Rows run at y = 0, 25, … up to toDp, each a move to the left edge and then the right
        // edge.
        for (int y = 0; y <= toDp; y += 25) {
            touch(card, MotionEvent.ACTION_MOVE, 0, y * dp);
            touch(card, MotionEvent.ACTION_MOVE, card.getWidth(), y * dp);
        }
        touch(card, MotionEvent.ACTION_UP, card.getWidth(), toDp * dp);
        idle(0);
    }

    private static void touch(View v, int action, float x, float y) {
        // Fixed down and event times of 0 are enough for a view that reacts only to positions.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static int prize(Activity a) {
        // The label has the form "N Pt"; removing the suffix leaves the number for parseInt.
        return Integer.parseInt(text(a, R.id.tvPoint).replace(" Pt", ""));
    }

    private static WheelView wheel(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void dialogClick(int id) {
        // The dialog's button is clicked, then idle(0) runs what the click posted.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        idle(0);
    }
}
