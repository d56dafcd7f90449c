/*
 * Drives the sign-in flow with Robolectric: LoginActivity passes the typed number and email to
 * VerifyOtpActivity, a correct OTP there opens VerifyData, and VerifyData stores the profile in
 * the shared preferences that the Methods getters read. The helpers chain in that order. login
 * fills both fields, taps the button, waits for the screen to finish and returns the intent it
 * started. otpScreen builds the OTP screen from that intent. typeOtp enters a code digit by digit.
 * Expected OTPs come from backend.otpOf, so each assertion compares what the app kept with what
 * the server issued for that number.
 */
package daily.watchvideoapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import daily.watchvideoapp.Activity.DashboardActivity;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Activity.SplashActivity;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.verifydata.LoginActivity;
import daily.watchvideoapp.verifydata.VerifyData;
import daily.watchvideoapp.verifydata.VerifyOtpActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, the OTP check and the profile. */
public class SignInTest extends AppTestBase {

    /**
     * The cast throws ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in on LoginActivity and returns the intent it opens the OTP check with. */
    private static Intent login(String number, String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etNumber, number);
        type(login, R.id.etEmail, email);
        click(login, R.id.btnLogin);
        // The login reply arrives asynchronously, so the started intent can only be read once the
        // screen has finished.
        await(login::isFinishing);
        return nextStarted(login);
    }

    private static VerifyOtpActivity otpScreen(String number) throws Exception {
        return Robolectric.buildActivity(VerifyOtpActivity.class, login(number, "a@b.in")).setup().get();
    }

    private static void typeOtp(VerifyOtpActivity screen, String otp) {
        EditText otpView = screen.findViewById(R.id.otpView);
        // Appending one character at a time mirrors typing, so any text-change handling on the OTP
        // view runs once per digit rather than once for the whole code.
        for (char digit : otp.toCharArray()) {
            otpView.append(String.valueOf(digit));
        }
    }

    @Test
    public void loginKeepsOtpAndOpensOtpCheck() throws Exception {
        Intent next = login("9871100011", "asha@mail.in");
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9871100011", next.getStringExtra("number"));
        assertEquals("asha@mail.in", next.getStringExtra("email"));
        // The OTP is kept locally under the "otp" key. The interstitial id is taken from the
        // environment when set, and otherwise falls back to the local default.
        assertEquals(backend.otpOf("9871100011"), Methods.sharedPreferences().getString("otp", null));
        assertEquals(System.getenv().getOrDefault("WATCHVIDEO_AD_INTERSTITIAL", "LOCAL_INTERSTITIAL"),
                Methods.getInterstitialAd());
    }

    @Test
    public void loginRefusesEmptyNumberAndShowsServerMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnLogin);
        assertEquals("Please enter your mobile number.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());   // no progress dialog: no call made

        // Five digits get past the empty-number check. The refusal toast only appears after
        // waiting, so it comes from the server reply, and the screen neither finishes nor starts
        // anything.
        type(login, R.id.etNumber, "98711");
        click(login, R.id.btnLogin);
        await(() -> "Enter a valid 10 digit mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
    }

    @Test
    public void typedOtpVerifiesAndOpensProfile() throws Exception {
        String number = newUser();   // a returning user with points of his own
        // These 7 points are credited on the server before verification, so the "57" checked below
        // is read back from the user's own server total.
        SplashActivity.apiInterface.postPointApi(SplashActivity.pointApi, "7", number, "CR").execute();
        VerifyOtpActivity screen = otpScreen(number);
        typeOtp(screen, backend.otpOf(number));
        await(screen::isFinishing);
        assertEquals(VerifyData.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals(number, Methods.getNumber());
        assertEquals("57", Methods.getPoints());
        assertEquals("a@b.in", Methods.getEmail());
    }

    @Test
    public void wrongOtpResendAndChangeNumber() throws Exception {
        VerifyOtpActivity screen = otpScreen("9871100013");
        String first = backend.otpOf("9871100013");
        // This picks a code that can never match the real one: if the real OTP is "0000" the test
        // types "1111", otherwise "0000".
        typeOtp(screen, first.equals("0000") ? "1111" : "0000");
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // No stored number shows that a failed check does not sign the user in.
        assertFalse(Methods.sharedPreferences().contains("number"));

        click(screen, R.id.tvResendOTP);
        // Using first as the default keeps the wait going while the key is missing. The wait ends
        // only when the resent code differs from the first one.
        await(() -> !first.equals(Methods.sharedPreferences().getString("otp", first)));
        assertEquals(backend.otpOf("9871100013"), Methods.sharedPreferences().getString("otp", null));

        // Change number goes back to LoginActivity and finishes the OTP screen.
        click(screen, R.id.tvChangeNumber);
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void profileSavesEverythingAndOpensDashboard() {
        // These are the values a passed OTP check leaves behind, so VerifyData opens as it would
        // after verification and prefills the email.
        Methods.editorString("number", "9871100014");
        Methods.editorString("email", "asha@mail.in");
        VerifyData profile = Robolectric.buildActivity(VerifyData.class).setup().get();
        assertEquals("asha@mail.in", ((EditText) profile.findViewById(R.id.etEmail)).getText().toString());

        type(profile, R.id.etName, "Asha");
        click(profile, R.id.tvBirthDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2000, 4, 17) is 17 May and is stored as
        // "17/05/2000".
        picker.updateDate(2000, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        profile.findViewById(R.id.rbFemale).performClick();

        click(profile, R.id.imgPhoto);
        Intent capture = nextStarted(profile);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The 8x8 red bitmap is returned as the camera's "data" extra. Reading pixel (4, 4) back
        // from Methods.getPhoto proves the saved photo is this image.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", shot));

        click(profile, R.id.btnSave);
        assertEquals(DashboardActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertEquals("Asha", Methods.getName());
        assertEquals("asha@mail.in", Methods.getEmail());
        assertEquals("17/05/2000", Methods.getBirthDate());
        assertEquals("Female", Methods.getGender());
        assertEquals(Color.RED, Methods.getPhoto().getPixel(4, 4));
    }

    @Test
    public void profileRefusesEmptyNameAndEditFinishesBack() {
        signIn("9871100015", "50");
        // In edit mode, saving finishes back to the caller instead of opening the dashboard, and
        // the name field starts out filled from the stored profile.
        AppController.isEditProfile = true;
        VerifyData profile = Robolectric.buildActivity(VerifyData.class).setup().get();
        assertEquals("Asha", ((EditText) profile.findViewById(R.id.etName)).getText().toString());

        // A name made only of spaces is refused like an empty one, so the check trims the text
        // first.
        type(profile, R.id.etName, "  ");
        click(profile, R.id.btnSave);
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());

        type(profile, R.id.etName, "Ravi");
        click(profile, R.id.btnSave);
        assertTrue(profile.isFinishing());
        assertNull(nextStarted(profile));
        assertEquals("Ravi", Methods.getName());
    }
}
