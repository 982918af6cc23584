/*
 * Feeds a banner that seems endless: getItemCount reports Integer.MAX_VALUE, and each position is
 * mapped into the guide list with position % guides.size(), so the guides repeat in order.
 * bindBanner loads each guide's avatar through Glide with rounded corners. A tap opens
 * GuideInfoActivity with the guide's uid under "GUIDE_ID". The image's margins depend on the
 * position. The guide list must hold at least one entry, since every lookup takes the modulo of
 * its size.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.entity.GuideListEntity;
import com.oblezo.meifeng.view.activity.GuideInfoActivity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class GuideBannerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GuideListEntity> guides;

    public GuideBannerAdapter(Context context, List<GuideListEntity> guides) {
        this.context = context;
        this.guides = guides;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    /**
     * The parent and viewType arguments are not used; every row comes from item_auto_poll.
     */
    public BannerViewHolder createBannerHolder(ViewGroup parent, int viewType){
        View view = View.inflate(context, R.layout.item_auto_poll, null);
        return new BannerViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBanner((BannerViewHolder) holder, position);
    }

    public void bindBanner(BannerViewHolder holder, final int position){
       // A new rounded-corner transform with radius argument 10 is built on each bind.
       RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation2(context, 10));
        // Example: with 4 guides, position 9 maps to index 9 % 4 = 1 and shows the second guide's
        // avatar.
        Glide.with(context).load(guides.get(position % guides.size()).getAvatar())
                .apply(options).into(holder.bannerImage);

       // Each bind sets a fresh listener on the image and replaces the one from the view's earlier
       // position; position is final so the anonymous listener can capture it.
       holder.bannerImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               int guide_id = guides.get(position % guides.size()).getUid();
               // Only a positive uid opens the detail screen; with a zero or negative uid the tap
               // does nothing.
               if(guide_id > 0){
                   Intent intent = new Intent(context, GuideInfoActivity.class);
                   intent.putExtra("GUIDE_ID", guide_id);
                   context.startActivity(intent);
               }
           }
       });
        // Position 1 gets a 30dp left margin and every other position gets 0, while all positions
        // get 11dp right and 5dp bottom, converted to pixels by DensityUtil. The else branch
        // resets the left margin, so a recycled view that once showed position 1 does not keep its
        // 30dp. The cast needs the image's layout params to be LinearLayout.LayoutParams.
        if(position == 1){
            ((LinearLayout.LayoutParams)holder.bannerImage.getLayoutParams()).setMargins(DensityUtil.dpToPx(context,30), 0, DensityUtil.dpToPx(context, 11), DensityUtil.dpToPx(context, 5));
        }else{
            ((LinearLayout.LayoutParams)holder.bannerImage.getLayoutParams()).setMargins(0, 0, DensityUtil.dpToPx(context, 11), DensityUtil.dpToPx(context, 5));
        }
    }

    @Override
    public int getItemCount() {
        // The count is effectively unbounded; which guide appears comes from the modulo in
        // bindBanner.
        return Integer.MAX_VALUE;
    }

    class BannerViewHolder  extends RecyclerView.ViewHolder{
        View rootView;
        ImageView bannerImage;
        public BannerViewHolder(View view){
            super(view);
            this.rootView = view;
            this.bannerImage = (ImageView) view.findViewById(R.id.iv);
        }
    }
}
