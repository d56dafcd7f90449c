/*
 * Feeds a RecyclerView grid of video thumbnails in which some positions become Facebook native ad
 * rows and, when trending is on, position 0 becomes a horizontal strip of the same videos.
 * getItemViewType picks each row's kind from its position alone. onCreateViewHolder inflates the
 * matching holder. onBindViewHolder fills it: thumbnails through Glide with a click that opens
 * VideoPlayActivity, ads by loading a new NativeAd and passing it to inflateAd, and the strip
 * through a HorizontalVideoAdapter that grows as it is scrolled. Every row index is also an index
 * into list.
 */
package daily.watchvideoapp.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import daily.watchvideoapp.Class.EndlessRecyclerOnScrollListener;
import daily.watchvideoapp.Class.Methods;
import daily.watchvideoapp.R;
import daily.watchvideoapp.VideoDataset.VideoPlayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class VerticalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<VideoDetails> list;

    private String categoryName;


    /**
     * Assigned by every AdHolder constructor, so it refers to the container of the most recently
     * created ad holder, not to any particular row.
     */
    public NativeAdLayout native_ad_container;

    private boolean showTrendingVideos;

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; the
     * three must agree or a holder is cast to the wrong class.
     */
    private int MENU_ITEM_VIEW_TYPE = 0;
    private int AD_ITEM_VIEW_TYPE = 1;
    private int TRENDING_ITEM_VIEW_TYPE = 2;

    /**
     * Backing list of the horizontal strip, owned by this adapter and rebuilt on each bind of the
     * trending row.
     */
    private ArrayList<VideoDetails> listTrending = new ArrayList<>();

    private final int[] textbgcolor = {
            R.color.c1,
            R.color.c2,
            R.color.c3,
            R.color.c4,
            R.color.c5,
            R.color.c6
    };

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * The list is kept by reference. It is read live for the item count and binding.
     */
    public VerticalVideoAdapter(Activity activity, ArrayList<VideoDetails> list,
                                 String categoryName, boolean showTrendingVideos) {
        this.activity = activity;
        this.list = list;
        this.categoryName = categoryName;
        this.showTrendingVideos = showTrendingVideos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType is not one of the three codes, but getItemViewType only returns
        // those.
        RecyclerView.ViewHolder holder = null;

        if (viewType == MENU_ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_video_list, parent, false);
            holder = new MyViewHolder(view);
        } else if (viewType == AD_ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recyclerview_ad, parent, false);
            holder = new AdHolder(view);
        } else if (viewType == TRENDING_ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout._trending_recyclerview, parent, false);
            holder = new AnotherHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if (viewType == MENU_ITEM_VIEW_TYPE) {

            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Uses the row position directly, so the list item whose index falls on an ad or
            // trending row is never shown as a thumbnail.
            final VideoDetails videoDetails = list.get(position);

            Glide.with(activity)
                    .load(videoDetails.getThumbUrl())
                    .apply(new RequestOptions().centerCrop())
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                    .into(myViewHolder.imgVideoThumb);

            myViewHolder.tvVideoName.setText(Methods.getVideoNameFromUrl(videoDetails.getVideoUrl()));


            myViewHolder.imgVideoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Methods.bounceClick(myViewHolder.imgVideoThumb);

                    ArrayList<VideoDetails> listsmall = new ArrayList<>();

                    // Builds up to 20 entries for the player, starting at the tapped row and
                    // wrapping to 0 at the end. For a list of 5 tapped at 3 this gives
                    // 3,4,0,1,2,3,4,… with repeats. With 0 or 1 items the extra stays empty.
                    if (list.size() > 1) {
                        // Read at click time rather than captured from the bind position, because
                        // the holder may since have been rebound or moved.
                        int index = myViewHolder.getAdapterPosition();
                        for (int i = 0; i < 20; i++) {
                            listsmall.add(list.get(index));
                            index++;
                            if (index == list.size()) {
                                index = 0;
                            }
                        }
                    }

                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    // Brings an existing VideoPlayActivity to the top and clears the activities
                    // above it instead of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("videoUrl", videoDetails.getVideoUrl());
                    intent.putExtra("thumbUrl", videoDetails.getThumbUrl());
                    intent.putExtra("videoSize", videoDetails.getVideoSize());
                    intent.putExtra("categoryName", categoryName);
                    intent.putExtra("list", listsmall);
                    activity.startActivity(intent);
                }
            });


        } else if (viewType == AD_ITEM_VIEW_TYPE) {

            final AdHolder adHolder = (AdHolder) holder;

            try {
                // A new ad request is made on every bind of an ad row, including rebinds when the
                // row scrolls back into view. The placement id comes from a string resource.
                final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(activity
                        ,activity.getResources().getString(R.string.Facebook_Native));
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                    }

                    // Fills the row only once the ad arrives; until then the holder keeps whatever
                    // views it already had.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded - ready to be displayed
                        if (nativeAd == null || nativeAd != ad) {
                            // Ignore callbacks for any other ad
                            return;
                        }
                        //set data for ad
                        inflateAd(nativeAd, adHolder.rlAdvertisement);

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                    }
                });

                nativeAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (viewType == TRENDING_ITEM_VIEW_TYPE) {

            final AnotherHolder anotherHolder = (AnotherHolder) holder;

            // If trending is off, this view type is never returned, so this branch does nothing
            // then.
            if (showTrendingVideos) {

                anotherHolder.tvCategoryName.setText(categoryName);


                // listTrending is a field, so it is cleared first: each bind of this row shows one
                // reversed copy of list.
                listTrending.clear();
                listTrending.addAll(list);
                Collections.reverse(listTrending);
                // A new inner adapter and layout manager are set on each bind, so the strip starts
                // again from the reversed list.
                final HorizontalVideoAdapter horizontalDataAdapter = new HorizontalVideoAdapter(activity, listTrending);

                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                anotherHolder.rvTrendingVideos.setLayoutManager(linearLayoutManager);
                anotherHolder.rvTrendingVideos.setAdapter(horizontalDataAdapter);

                anotherHolder.rvTrendingVideos.setOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        // Appends a copy of list and shuffles only that copy, so neither the outer
                        // grid's data nor the strip's earlier items move.
                        int start = listTrending.size();
                        listTrending.addAll(list);
                        Collections.shuffle(listTrending.subList(start, listTrending.size()), new Random(System.nanoTime()));
                        // For a list of 10, start is 10, indices 10 to 19 are shuffled, and ten
                        // inserts are announced starting at 10.
                        horizontalDataAdapter.notifyItemRangeInserted(start, listTrending.size() - start);
                    }
                });

            }
        }

        // Runs for every row kind after its content is set.
        setAnimation(holder.itemView, position);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition){
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.popup_in));
            lastPosition = position;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvVideoName;
        public ImageView imgVideoThumb;

        public MyViewHolder(View view) {
            super(view);

            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
            tvVideoName = view.findViewById(R.id.tvVideoName);

            // Sizes the thumbnail once per holder from the screen size. With a 1080×1920 screen
            // and 16 px padding: width 1048, height 1888, WidthTotal 524, HeightTotal 814,
            // ActualHeight 814 − 290/3 = 718.
            final int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            final int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            final int paddingWidth = itemView.getResources().getDimensionPixelSize(R.dimen.layoutpadding);
            final int paddingHeight = itemView.getResources().getDimensionPixelSize(R.dimen.layoutpadding);

            final int width = screenWidth - (paddingWidth * 2);
            final int height = screenHeight - (paddingHeight * 2);

            final int WidthTotal = width / 2;
            final int HeightTotal = (height / 2) - 130;
            // Pulls the height a third of the way toward the width, and integer division drops the
            // remainder.
            final int ActualHeight = HeightTotal - ((HeightTotal - WidthTotal) / 3);

            ViewGroup.LayoutParams layoutParams;
            layoutParams = imgVideoThumb.getLayoutParams();
            layoutParams.height = ActualHeight;

            layoutParams.width = WidthTotal;

            imgVideoThumb.setLayoutParams(layoutParams);
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlAdvertisement;
        public TextView tvLabel;

        AdHolder(View view) {
            super(view);

            tvLabel = view.findViewById(R.id.tvLabel);
            rlAdvertisement = view.findViewById(R.id.rlAdvertisement);
            native_ad_container = view.findViewById(R.id.native_ad_container);
        }
    }

    public class AnotherHolder extends RecyclerView.ViewHolder {

        public RecyclerView rvTrendingVideos;
        public TextView tvCategoryName;

        AnotherHolder(View view) {
            super(view);

            rvTrendingVideos = view.findViewById(R.id.rvTrendingVideos);
            tvCategoryName = view.findViewById(R.id.tvCategoryName);
        }
    }

    /**
     * Removes old ad views, inflates the ad layout into rlAdvertisement, fills it from the loaded
     * ad's text fields and registers it with the SDK. Errors are printed and swallowed.
     */
    private void inflateAd(com.facebook.ads.NativeAd nativeAd, RelativeLayout rlAdvertisement) {

        try {
            // Detaches the ad from any views it was registered with earlier before it is
            // registered again below.
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            NativeAdLayout nativeAdLayout = LayoutInflater.from(activity)
                    .inflate(R.layout.facebook_native_ad_container, null)
                    .findViewById(R.id.native_ad_container);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_native, nativeAdLayout, false);
            // Clears earlier ad content so a rebound row holds a single ad view.
            rlAdvertisement.removeAllViews();
            rlAdvertisement.addView(adView);

            // Add the AdOptionsView
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Specify the clickable areas.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(adView,nativeAdMedia,nativeAdIcon,clickableViews);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Ad and trending rows reuse list indices rather than being added, so the row count equals
        // the list size.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showTrendingVideos) {
            if (position == 0) {
                return TRENDING_ITEM_VIEW_TYPE;
            } else if (position % 7 == 0) {
                return AD_ITEM_VIEW_TYPE;
            } else {
                return MENU_ITEM_VIEW_TYPE;
            }
        } else {
            // With trending off, ads fall on 6, 13, 20…, i.e. every seventh row counting from 1.
            if (position % 7 == 6) {
                return AD_ITEM_VIEW_TYPE;
            } else {
                return MENU_ITEM_VIEW_TYPE;
            }
        }
    }
}
