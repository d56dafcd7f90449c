/*
 * Fills five text views from string extras named mobile, dateTime, transactionId, amount and
 * pointsLeft on the starting Intent. Nothing is fetched or computed here; the values are shown as
 * passed, with only the amount wrapped as currency text.
 */
package daily.watchvideoapp.verifydata;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;

/**
 * The receipt of a paid withdrawal, from the extras RedeemActivity passes.
 */
public class PaytmActivity extends AppCompatActivity {

    private Activity activity;
    private TextView tvMobile, tvDateTime, tvTransactionId, tvAmount, tvPointsLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm);
        // Held so the toolbar helper gets this activity as its context.
        activity = PaytmActivity.this;

        Methods.toolbar(activity, getResources().getString(R.string.paymentReceipt));

        tvMobile = findViewById(R.id.tvMobile);
        tvDateTime = findViewById(R.id.tvDateTime);
        tvTransactionId = findViewById(R.id.tvTransactionId);
        tvAmount = findViewById(R.id.tvAmount);
        tvPointsLeft = findViewById(R.id.tvPointsLeft);

        tvMobile.setText(getIntent().getStringExtra("mobile"));
        tvDateTime.setText(getIntent().getStringExtra("dateTime"));
        tvTransactionId.setText(getIntent().getStringExtra("transactionId"));
        // Wrapped as currency text: an amount of "25" shows as "Rs.25/-".
        tvAmount.setText("Rs." + getIntent().getStringExtra("amount") + "/-");
        // Shown as passed, with no number formatting.
        tvPointsLeft.setText(getIntent().getStringExtra("pointsLeft"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is set after super has finished the activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
