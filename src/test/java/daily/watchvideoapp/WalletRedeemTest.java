package daily.watchvideoapp;

import android.app.Activity;
import android.content.Intent;

import com.paytm.pgsdk.PaytmPGService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import daily.watchvideoapp.Activity.RedeemActivity;
import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.verifydata.PaytmActivity;
import daily.watchvideoapp.verifydata.VerifyData;
import daily.watchvideoapp.verifydata.WalletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WalletRedeemTest extends AppTestBase {

    @Test
    public void walletShowsProfileAndCountersAndOpensEditAndWithdraw() {
        signIn("9000000019", "75");
        String[][] stored = {{"email", "asha@mail.in"}, {"videoCount", "4"}, {"spinCount", "3"}, {"scratchCount", "2"}, {"slotCount", "1"}};
        for (String[] kv : stored) {
            Methods.editorString(kv[0], kv[1]);
        }
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        int[] ids = {R.id.tvName, R.id.tvNumber, R.id.tvEmail, R.id.tvPoint, R.id.tvVideoCount, R.id.tvSpinCount, R.id.tvScratchCount, R.id.tvSlotCount};
        String[] shown = {"Asha", "9000000019", "asha@mail.in", "75", "4", "3", "2", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(a, ids[i]));
        }

        click(a, R.id.btnEdit);
        assertEquals(VerifyData.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(AppController.isEditProfile);

        click(a, R.id.btnWithdraw);
        assertEquals(RedeemActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void redeemHelpPaypalAndTooFewPointsForTheChosenAmount() throws Exception {
        signIn("9000000020", "1999");
        RedeemActivity a = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        click(a, R.id.tvHelp);
        assertEquals("Help", dialogText(R.id.tvTitle));
        click(a, R.id.imgPaypal);
        assertEquals("Coming soon.", ShadowToast.getTextOfLatestToast());

        click(a, R.id.tv400); // 2000 points needed
        click(a, R.id.btnRedeem);
        assertEquals("Insufficient Points", dialogText(R.id.tvTitle));
        await(() -> runningCalls() == 0);
        assertEquals(0, backend.paymentCallsOf("/checksum", "9000000020"));
        assertNull(nextStarted(a));
    }

    @Test
    public void withdrawPaysOnlyWhenTheGatewayAnswersPaidThenShowsTheReceipt() throws Exception {
        String number = newUser();
        SplashActivity.apiInterface.postPointApi(SplashActivity.pointApi, "2050", number, "CR").execute();
        signIn(number, "2100");
        RedeemActivity a = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        click(a, R.id.tv400);

        click(a, R.id.btnRedeem); // the gateway answers TXN_FAILURE
        await(() -> runningCalls() == 0);
        idle(0); // the checksum reply and the gateway's answer
        await(() -> runningCalls() == 0);
        assertEquals(1, backend.paymentCallsOf("/checksum", number));
        assertEquals(0, backend.paymentCallsOf("/callback", number));
        assertNull(nextStarted(a));
        assertEquals(2100, backend.pointsOf(number));

        PaytmPGService.answerPaid = true;
        try {
            click(a, R.id.btnRedeem);
            await(() -> a.isFinishing());
        } finally {
            PaytmPGService.answerPaid = false;
        }
        assertEquals(100, backend.pointsOf(number));
        assertEquals("100", Methods.getPoints());
        Intent receipt = nextStarted(a);
        assertEquals(PaytmActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("400", receipt.getStringExtra("amount"));

        Activity r = Robolectric.buildActivity(PaytmActivity.class, receipt).setup().get();
        assertEquals(number, text(r, R.id.tvMobile));
        assertEquals("Rs.400/-", text(r, R.id.tvAmount));
        assertEquals("100", text(r, R.id.tvPointsLeft));
        assertEquals(receipt.getStringExtra("transactionId") + receipt.getStringExtra("dateTime"),
                text(r, R.id.tvTransactionId) + text(r, R.id.tvDateTime));
        assertFalse(text(r, R.id.tvTransactionId).isEmpty() || text(r, R.id.tvDateTime).isEmpty());
    }
}
