/*
 * Shows recent payments as fixed-width tiles, each about a quarter of the screen wide, holding a
 * circular Glide-loaded photo, the amount as "Rs.<amount>/-", the name and a random "minutes ago"
 * label. The phone number is set but hidden. Each tile's click is forwarded to the caller's
 * CustomItemClickListener with the tile's layout position.
 */
package daily.watchvideoapp.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import daily.watchvideoapp.R;

import java.util.ArrayList;
import java.util.Random;

public class RecentPaymentAdapter extends RecyclerView.Adapter<RecentPaymentAdapter.MyViewHolder> {

    ArrayList<RecentPaymentDetails> list;
    Activity activity;
    CustomItemClickListener listener;

    public RecentPaymentAdapter(Activity activity, ArrayList<RecentPaymentDetails> list, CustomItemClickListener listener) {
        this.list = list;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recent_payment_list, parent, false);
        final MyViewHolder holder = new MyViewHolder(itemView);
        // The listener is attached once per holder rather than on each bind, and the position is
        // read when the click happens, so a recycled holder reports the item it currently shows. A
        // null listener throws here on click.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder.getLayoutPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        final RecentPaymentDetails recentPaymentDetails = list.get(i);
        Glide.with(activity).load(recentPaymentDetails.getImage()).apply(RequestOptions.circleCropTransform())
                .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif_transparant))
                .into(holder.imgPhoto);

        // The amount is concatenated as given; for example, "500" becomes "Rs.500/-".
        holder.tvAmount.setText("Rs."+recentPaymentDetails.getAmount()+"/-");
        holder.tvName.setText(recentPaymentDetails.getName());
        holder.tvNumber.setText(recentPaymentDetails.getPhone());
        // A new random value is drawn on every bind, so the same row can show a different time
        // after it scrolls off and back.
        holder.tvTime.setText(getRandomNumber()+" Minuts Ago");

        // The phone text is still set above but never shown, because the view is always hidden
        // here.
        holder.tvNumber.setVisibility(View.GONE);

    }

    public String getRandomNumber(){
        Random rand = new Random();

        // nextInt(60) returns 0 to 59, so adding 1 gives a range of 1 to 60.
        int n = rand.nextInt(60) + 1;

        return String.valueOf(n);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface CustomItemClickListener {
        void onItemClick(View v, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llMain,linearLayout;
        public ImageView imgPhoto;
        public TextView tvAmount,tvName,tvNumber,tvTime;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);

            linearLayout = itemView.findViewById(R.id.linearLayout);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvTime = itemView.findViewById(R.id.tvTime);

            // Each item takes about a quarter of the screen width
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            // Integer division truncates; for example, a 1080 px wide screen gives (1080 - 30) / 4
            // = 262 px per tile.
            int widthParam = (width - 30) / 4;
            ViewGroup.LayoutParams layoutParams = llMain.getLayoutParams();
            // Only the width is fixed; the height follows the tile's content.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = widthParam;

            llMain.setLayoutParams(layoutParams);

        }
    }

}
