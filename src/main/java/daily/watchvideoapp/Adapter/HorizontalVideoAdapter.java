/*
 * Binds a list of VideoDetails to horizontal tiles, each showing a Glide-loaded thumbnail and a
 * name taken from the video URL on a background color chosen by position. Tapping a thumbnail
 * opens VideoPlayActivity with the tapped video's fields and a 20-entry list that starts at that
 * item and wraps around. Each tile slides in the first time its position goes past the highest
 * position bound so far.
 */
package daily.watchvideoapp.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;
import daily.watchvideoapp.VideoDataset.VideoPlayActivity;

import java.util.ArrayList;

public class HorizontalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<VideoDetails> list;
    /**
     * getItemViewType is not overridden, so the adapter's default of 0 matches this value for
     * every position.
     */
    private int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * Colors are picked by position modulo the array length; for example, position 7 gives 7 % 6 =
     * 1, so R.color.c2.
     */
    private final int[] textbgcolor = {R.color.c1, R.color.c2, R.color.c3,
            R.color.c4, R.color.c5, R.color.c6};

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public HorizontalVideoAdapter(Activity activity, ArrayList<VideoDetails> videoDetailsArrayList){
        this.list = videoDetailsArrayList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_horizontal_video_list, parent, false);
            return new MyViewHolder(view);
        }
        // Reached only for a type other than 0, which the default getItemViewType never returns.
        return null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgVideoThumb;
        public TextView tvVideoName;
        public MyViewHolder(View view) {
            super(view);
            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
            tvVideoName = view.findViewById(R.id.tvVideoName);
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderParent, final int position) {
        if (getItemViewType(position) == MENU_ITEM_VIEW_TYPE) {
            final MyViewHolder holder = (MyViewHolder) holderParent;
            final VideoDetails videoDetails = list.get(position);

            Glide.with(activity).load(videoDetails.getThumbUrl()).apply(new RequestOptions().centerCrop())
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                    .into(holder.imgVideoThumb);
            holder.tvVideoName.setText(Methods.getVideoNameFromUrl(videoDetails.getVideoUrl()));

            int color = ContextCompat.getColor(activity,textbgcolor[position % textbgcolor.length]);
            holder.tvVideoName.setBackgroundColor(color);

            holder.imgVideoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Methods.bounceClick(holder.imgVideoThumb);
                    ArrayList<VideoDetails> horizontalVideoDetails = new ArrayList<>();
                    // A list of one item, or none, sends an empty list. Otherwise exactly 20
                    // entries are collected from the tapped position onward, wrapping to 0 at the
                    // end, so short lists repeat. For example, with size 3 and a tap at position
                    // 2, the list is 2,0,1,2,0,... for 20 entries.
                    if (list.size() > 1) {
                        // Read at click time rather than from the bound position, so the index
                        // reflects where the holder is now.
                        int pos = holder.getAdapterPosition();
                        int x=0;
                        while(x<20) {
                            horizontalVideoDetails.add(list.get(pos));
                            pos = pos + 1;
                            if (pos == list.size()){
                                pos=0;
                            }
                            x++;
                        }
                    }
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("videoUrl",videoDetails.getVideoUrl());
                    intent.putExtra("thumbUrl",videoDetails.getThumbUrl());
                    intent.putExtra("videoSize",videoDetails.getVideoSize());
                    // The category label is the same for every tap, whatever list this adapter was
                    // given.
                    intent.putExtra("categoryName","Trending Video");
                    intent.putExtra("list", horizontalVideoDetails);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });

        }
        // Runs for every bound view, outside the view-type check.
        setAnimation(holderParent.itemView, position);
    }

    private void setAnimation(View viewToAnimate, int position) {
        //if the holder is new then we animate it
        if (position > lastPosition) {
            // Positions at or below lastPosition, such as rows seen again when scrolling back, are
            // not animated again.
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
            lastPosition = position;
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
}
