/*
 * Reads five string extras (photo, name, amount, phone, transaction) from the starting Intent and
 * puts them into the layout's views. The photo is loaded through Glide with a circle crop, and a
 * placeholder shows while it loads. Nothing is fetched or computed beyond that.
 */
package daily.watchvideoapp.inviteshare;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;

/**
 * One recent payout from the dashboard carousel, from the extras DashboardActivity passes.
 */
public class RecentPayUser extends AppCompatActivity {

    private Activity activity;
    private ImageView imgPhoto;
    private TextView tvName, tvAmount, tvPhone, tvTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_pay_user);
        // Held so the toolbar helper and Glide get this activity as their context.
        activity = RecentPayUser.this;

        Methods.toolbar(activity, getResources().getString(R.string.recentPayout));

        imgPhoto = findViewById(R.id.imgPhoto);
        tvName = findViewById(R.id.tvName);
        tvAmount = findViewById(R.id.tvAmount);
        tvPhone = findViewById(R.id.tvPhone);
        tvTransaction = findViewById(R.id.tvTransaction);

        // Glide ties the request to this activity's lifecycle; the photo extra is used as the load
        // source just as passed.
        Glide.with(activity).load(getIntent().getStringExtra("photo"))
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder))
                .into(imgPhoto);
        tvName.setText(getIntent().getStringExtra("name"));
        // The amount is wrapped as currency text, e.g. "50" shows as "Rs.50/-".
        tvAmount.setText("Rs." + getIntent().getStringExtra("amount") + "/-");
        tvPhone.setText(getIntent().getStringExtra("phone"));
        tvTransaction.setText(getIntent().getStringExtra("transaction"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is set after super has finished the activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
