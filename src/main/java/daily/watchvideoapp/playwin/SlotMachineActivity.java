/*
 * Runs a three-reel slot machine game screen that spends a stored spin allowance, awards points
 * for matching reels and shows Facebook Audience Network ads. onCreate binds the views, colours
 * the spins-left badge and sets up each reel with SlotMachineAdapter. The Spin button checks the
 * countdown text and the spin count, then scrolls all three reels. Only the third reel carries
 * scrolledListener, so scoring, the timer start, the spin decrement and the result dialog happen
 * once per spin, when that reel stops. Spin counts are strings read through Methods.getSlot and
 * Methods.getSlotCount and written with Methods.editorString, and wheelScrolled is shared with
 * onBackPressed to block leaving during a spin.
 */
package daily.watchvideoapp.playwin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import daily.watchvideoapp.Adapter.AbstractWheelAdapter;
import daily.watchvideoapp.Class.AppController;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.Class.OnWheelChangedListener;
import daily.watchvideoapp.Class.OnWheelScrollListener;
import daily.watchvideoapp.Class.WheelView;
import daily.watchvideoapp.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SlotMachineActivity extends AppCompatActivity
{
    /**
     * Set to this in onCreate and used as the context for dialogs, ads and inflation; it is null
     * until onCreate runs.
     */
    private Activity activity;

    /**
     * True from the third reel's scroll start until its finish; onBackPressed reads it to ignore
     * Back while a spin is running.
     */
    private boolean wheelScrolled = false;

    private Button btnSpin;
    private TextView tvSlotLeft;
    /**
     * Static, so it can be reached without an instance of this activity; the Spin handler treats
     * the exact text "Time Left : 00" as the only state in which a new spin may start.
     */
    public static TextView tvTimeLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_machine);

        activity = SlotMachineActivity.this;

        Methods.toolbar(activity, getResources().getString(R.string.slotMachine));

        // Ad setup is wrapped so that an exception there is printed and the rest of onCreate still
        // binds the views and reels.
        try
        {
            facebookNativeBannerAd();
            facebookInterstitialAd();
        }
        catch (Exception e)
        {
            System.out.println("" + e.toString());
        }

        //-----------------------------------------------------------//
        tvSlotLeft = findViewById(R.id.tvSlotLeft);
        tvTimeLeft = findViewById(R.id.tvTimeLeft);
        btnSpin = findViewById(R.id.btnSpin);

        tvSlotLeft.setText("Slot Left : " + Methods.getSlot());
        // Starts at exactly the text the Spin handler accepts, so the first spin is not blocked by
        // the wait dialog.
        tvTimeLeft.setText("Time Left : 00");

        //-----------------------------------------------------------//
        if (Methods.getSlot().equals("0"))
        {
            // The stored count is compared as a string, so only the exact value "0" gets the red
            // badge with white text; any other value gets light gray with black text.
            tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            tvSlotLeft.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            tvSlotLeft.setTextColor(getResources().getColor(R.color.black));
        }

        //-----------------------------------------------------------//
        initWheel(R.id.wheelView1);
        initWheel(R.id.wheelView2);
        initWheel(R.id.wheelView3);

        //-----------------------------------------------------------//
        btnSpin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // matches treats the text as a regular expression, but this pattern has no special
                // characters, so it acts as an exact comparison; any other countdown text shows
                // the wait dialog instead.
                if (tvTimeLeft.getText().toString().matches("Time Left : 00"))
                {
                    // With no spins left, a non-cancelable dialog offers a refill instead of
                    // spinning.
                    if (Methods.getSlot().equals("0"))
                    {
                        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(activity).inflate(R.layout._dialog_out_of_spin, viewGroup, false);

                        //-----------------------------------------------------------//
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.PopupDialog);
                        alertDialogBuilder.setView(dialogView);

                        //-----------------------------------------------------------//
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                        //-----------------------------------------------------------//
                        Button btnWatch = dialogView.findViewById(R.id.btnWatch);
                        Button btnLetter = dialogView.findViewById(R.id.btnLetter);

                        btnWatch.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Writes Methods.SLOT back as the stored slot value, then repaints
                                // the badge in its non-empty colours to match.
                                Methods.editorString("slot", Methods.SLOT);
                                tvSlotLeft.setText("Slot Left : " + Methods.getSlot());
                                tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                                tvSlotLeft.setTextColor(getResources().getColor(R.color.black));
                                alertDialog.dismiss();
                            }
                        });

                        btnLetter.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                alertDialog.dismiss();
                            }
                        });
                    }
                    else
                    {
                        // Disabled so a second tap cannot start overlapping scrolls;
                        // onScrollingFinished enables it again when the third reel stops.
                        btnSpin.setEnabled(false);
                        mixWheel(R.id.wheelView1);
                        mixWheel(R.id.wheelView2);
                        mixWheel(R.id.wheelView3);
                    }
                }
                else
                {
                    Methods.dialogCommon(activity,"Wait","Please wait until 30 seconds to finish.");
                }
            }
        });
    }

    /**
     * Shows a non-cancelable title and description dialog with a sound; its OK button dismisses it
     * and then tries to show the interstitial. onScrollingFinished uses it only for winning spins.
     * Exceptions are printed rather than thrown, so a dialog failure does not escape the scroll
     * callback.
     */
    public void dialogSlot(Activity activity, String title, String description)
    {
        try
        {
            Methods.musicPlayer(R.raw.dialog);

            //-----------------------------------------------------------//
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout._dialog_common, viewGroup, false);

            //-----------------------------------------------------------//
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.PopupDialog);
            alertDialogBuilder.setView(dialogView);

            //-----------------------------------------------------------//
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            //-----------------------------------------------------------//
            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
            Button btnOk = dialogView.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvDescription.setText(description);

            //----------------------------------------------------------//
            btnOk.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Methods.bounceClick(btnOk);
                    alertDialog.dismiss();
                    // facebookInterstitialAd_Show either shows a loaded ad or requests a new one,
                    // so a win with no ad ready just returns to the game screen.
                    facebookInterstitialAd_Show();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Attached only to wheelView3 by initWheel, so these callbacks fire for that reel alone and
     * serve as the end-of-spin hook for all three reels.
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
            Methods.musicPlayer(R.raw.slot_machine);
        }
        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
            // Enabled here rather than in onClick because this is the first point at which the
            // spin is known to be over.
            btnSpin.setEnabled(true);

            int n1 = getWheel(R.id.wheelView1).getCurrentItem();
            int n2 = getWheel(R.id.wheelView2).getCurrentItem();
            int n3 = getWheel(R.id.wheelView3).getCurrentItem();

            // Three equal indexes pay 10 points, any equal pair pays 5, and only wins start the
            // slot timer. For example, n1 = 2, n2 = 4, n3 = 2 fails the first two tests and pays 5
            // through n1 == n3, while 1, 3, 4 falls through to the consolation dialog.
            if (n1 == n2 && n1 == n3) {
                Methods.addPoint(10);
                AppController.timerSlot().start();
                dialogSlot(activity,"Congratulations","You got " + 10 + " points!");
            } else if (n1 == n2) {
                Methods.addPoint(5);
                AppController.timerSlot().start();
                dialogSlot(activity,"Congratulations","You got " + 5 + " points!");
            } else if (n1 == n3) {
                Methods.addPoint(5);
                AppController.timerSlot().start();
                dialogSlot(activity,"Congratulations","You got " + 5 + " points!");
            } else if (n2 == n3) {
                Methods.addPoint(5);
                AppController.timerSlot().start();
                dialogSlot(activity,"Congratulations","You got " + 5 + " points!");
            } else {
                Methods.dialogCommon(activity,"Ooops","Better luck next time!");
            }
            //-----------------------------------------------------------//
            int totalSlot = Integer.parseInt(Methods.getSlot()) - 1;

            int totalSlotCount = Integer.parseInt(Methods.getSlotCount()) + 1;

            //-----------------------------------------------------------//
            Methods.editorString("slot",String.valueOf(totalSlot));
            Methods.editorString("slotCount",String.valueOf(totalSlotCount));

            //-----------------------------------------------------------//
            tvSlotLeft.setText("Slot Left : " + Methods.getSlot());
            // Methods.toolbar is called again after points and counts change, repeating the same
            // setup done in onCreate.
            Methods.toolbar(activity, getResources().getString(R.string.slotMachine));

            // Only the red state is applied here; the non-empty colours are restored by the refill
            // button.
            if (Methods.getSlot().equals("0"))
            {
                tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                tvSlotLeft.setTextColor(getResources().getColor(R.color.white));
            }
        }
    };

    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    /**
     * Configures one reel with a new symbol adapter, a random start index, the change listener,
     * cyclic wrapping, five visible rows and setEnabled(false); only wheelView3 also receives
     * scrolledListener. It must run before mixWheel scrolls the reel.
     */
    private void initWheel(int id) {
        WheelView wheel = getWheel(id);
        wheel.setViewAdapter(new SlotMachineAdapter(this));
        // Math.random() * 10, truncated, gives a start index from 0 to 9; for example, 0.73 gives
        // 7.
        wheel.setCurrentItem((int) (Math.random() * 10));
        wheel.addChangingListener(changedListener);
        if (id == R.id.wheelView3)
            wheel.addScrollingListener(scrolledListener);
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    /**
     * Looks the reel up by id on each call rather than caching it, so callers pass one of the
     * three wheelView ids.
     */
    private WheelView getWheel(int id) {
        return findViewById(id);
    }

    private void mixWheel(int id) {
        // Math.random() * 50.0 truncates to 0..49, so n falls between -350 and -301; for 0.5, n is
        // 25 - 350 = -325. The value 7000 is passed unchanged to WheelView.scroll. Each reel draws
        // its own n, so the reels stop at independent positions.
        int n = (int) (Math.random() * 50.0) - 350;
        WheelView wheel = getWheel(id);
        wheel.scroll(n, 7000);
    }

    /**
     * Wheel adapter that shows the slot machine symbols
     */
    private class SlotMachineAdapter extends AbstractWheelAdapter {
        // Image size
        final int IMAGE_WIDTH = 130;
        final int IMAGE_HEIGHT = 130;
        // Layout params for image view
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT);

        // Slot machine symbols
        private final int items[] = new int[] {
                R.drawable.ic_layer1, R.drawable.ic_layer2,
                R.drawable.ic_layer3, R.drawable.ic_layer4,
                R.drawable.ic_layer5 };

        // Cached images
        private List<SoftReference<Bitmap>> images;
        // Context used to load the images
        private Context context;

        /**
         * Constructor
         *
         * @param context
         *            the current context
         */
        public SlotMachineAdapter(Context context) {
            // Every symbol is decoded and scaled up front, with one SoftReference per entry of
            // items, so images and items share indexes.
            this.context = context;
            images = new ArrayList<>(items.length);
            for (int id : items) {
                images.add(new SoftReference<>(loadImage(id)));
            }
        }

        /**
         * Loads image from resources
         */
        private Bitmap loadImage(int id) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);
            // The full-size decode is recycled after scaling, so only the 130 by 130 copy is kept.
            bitmap.recycle();
            return scaled;
        }

        @Override
        public int getItemsCount() {
            // Reports the five drawables in items, which is also the size of the images list.
            return items.length;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // A single params object is shared by every ImageView this adapter returns, so its
            // gravity is set on each call.
            params.gravity = Gravity.CENTER;
            ImageView img;
            // A recycled view is reused as an ImageView; otherwise a new one is created.
            if (cachedView != null) {
                img = (ImageView) cachedView;
            } else {
                img = new ImageView(context);
            }
            img.setLayoutParams(params);

            SoftReference<Bitmap> bitmapRef = images.get(index);
            Bitmap bitmap = bitmapRef.get();
            // A soft reference may be cleared by the garbage collector under memory pressure, so
            // the bitmap is reloaded and the list entry is replaced with a fresh reference.
            if (bitmap == null) {
                bitmap = loadImage(items[index]);
                images.set(index, new SoftReference<>(bitmap));
            }
            img.setImageBitmap(bitmap);

            return img;
        }
    }

    @Override
    public void onBackPressed()
    {
        // While a spin runs, Back does nothing, so the activity stays open until
        // onScrollingFinished has recorded the result; afterwards it closes with a right-slide
        // transition.
        if (!wheelScrolled)
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    //==============================================================//
    //===========================# FACEBOOK #=======================//
    //==============================================================//
    public void facebookNativeBannerAd()
    {
        // Requests a native banner and adds the rendered view to rlFacebookNativeBanner only in
        // onAdLoaded; load errors are ignored, which leaves the container unchanged. The catch
        // covers a missing placement string resource.
        try
        {
            RelativeLayout rlFacebookNativeBanner = findViewById(R.id.rlFacebookNativeBanner);

            //----------------------# LOAD #----------------------//
            final NativeBannerAd fb_nativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.Facebook_NativeBanner));

            //----------------------# PROPERTIES #----------------------//
            fb_nativeBannerAd.setAdListener(new NativeAdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {

                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    // White background, black text and a colorPrimary button style the banner,
                    // which is rendered at NativeBannerAdView.Type.HEIGHT_100.
                    NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes().setBackgroundColor(Color.WHITE)
                            .setTitleTextColor(Color.BLACK)
                            .setButtonColor(getResources().getColor(R.color.colorPrimary))
                            .setDescriptionTextColor(Color.BLACK)
                            .setButtonTextColor(Color.WHITE);

                    View adView = NativeBannerAdView.render(activity, fb_nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, viewAttributes);

                    //----------------------# SHOW #----------------------//
                    rlFacebookNativeBanner.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }

                @Override
                public void onMediaDownloaded(Ad ad)
                {

                }
            });

            //----------------------# FINISH #----------------------//
            fb_nativeBannerAd.loadAd();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Created and loaded in facebookInterstitialAd from onCreate; facebookInterstitialAd_Show
     * reads it later from the win dialog.
     */
    private InterstitialAd FB_InterstitialAd;

    public void facebookInterstitialAd()
    {
        try
        {
            FB_InterstitialAd = new InterstitialAd(this, getResources().getString(R.string.Facebook_Interstital));
            FB_InterstitialAd.setAdListener(new InterstitialAdListener()
            {
                @Override
                public void onInterstitialDisplayed(Ad ad)
                {

                }

                @Override
                public void onInterstitialDismissed(Ad ad)
                {
                    // Requests a new ad after each dismissal so that a later win can show one
                    // again.
                    FB_InterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {

                }

                @Override
                public void onAdLoaded(Ad ad)
                {

                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                }
            });

            // The first load starts right away, so an ad may be ready by the first winning dialog.
            FB_InterstitialAd.loadAd();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void facebookInterstitialAd_Show()
    {
        try
        {
            // Shows only an ad that has finished loading; otherwise it asks for another load so
            // that the next call may find one ready.
            if (FB_InterstitialAd != null && FB_InterstitialAd.isAdLoaded())
            {
                FB_InterstitialAd.show();
            }
            else
            {
                FB_InterstitialAd.loadAd();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
