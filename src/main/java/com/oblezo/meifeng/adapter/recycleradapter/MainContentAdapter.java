/*
 * Multi-type home feed adapter: each MainDataEntity picks one of six layouts through its item
 * type, and renderItem fills the view for that type. Two pieces of state connect bind time to the
 * host's lifecycle: the last bound banner ViewPager, which a Handler advances one page every five
 * seconds, and the last bound AutoPollRecyclerView for large guide lists. The host calls
 * startPolling to begin both and stopPolling to cancel all pending banner messages and halt the
 * auto-scroll. The guide section switches between a static five-column grid and an auto-scrolling
 * list based on the number of guides.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.viewpageradapter.BannerAdapter;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.entity.AdListEntity;
import com.oblezo.meifeng.entity.GuideListEntity;
import com.oblezo.meifeng.entity.MainDataEntity;
import com.oblezo.meifeng.view.activity.GuideInfoActivity;
import com.oblezo.meifeng.view.widget.AutoPollRecyclerView;
import com.oblezo.meifeng.view.widget.AutoSizeRatingBar;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class MainContentAdapter extends BaseMultiItemQuickAdapter<MainDataEntity,BaseViewHolder>{


    /**
     * Delay in milliseconds between banner page advances, used both for the first message and for
     * each re-post.
     */
    private final int pollDelay = 5000;
    /**
     * Set to the ViewPager of the most recently bound banner row; the handler advances whichever
     * pager this holds when its message fires.
     */
    private ViewPager bannerPager;

    /**
     * Created with the no-arg Handler constructor, so it runs on the looper of the thread that
     * builds the adapter. Message 1 advances the banner by one page and re-posts itself after
     * pollDelay, forming a chain that keeps running until stopPolling clears the queue.
     */
    private Handler pollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1 :{
                    if(bannerPager!=null){
                        // Adds 1 to the current index with no wrap, so how the last page behaves
                        // depends on BannerAdapter.
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem()+1);
                    }
                    pollHandler.sendEmptyMessageDelayed(1,pollDelay);
                    break;
                }
                default:

            }

        }
    };
    /**
     * Cached adapter, list reference and view for the auto-scrolling guide list; setupGuideList
     * compares against them to decide whether to rebuild or only refresh.
     */
    private GuideBannerAdapter guideAdapter;
    private List<GuideListEntity> guideList;
    private AutoPollRecyclerView autoPollView;

    /**
     * Registers the layout for item types 1 to 6; getItemType on each MainDataEntity must return
     * one of these values for its row to inflate.
     */
    public MainContentAdapter(List<MainDataEntity> data) {
        super(data);
        addItemType(1,R.layout.item_main_local);
        addItemType(2,R.layout.item_main_banner);
        addItemType(3,R.layout.item_main_guide_title);
        addItemType(4,R.layout.item_main_guide);
        addItemType(5,R.layout.item_recommend_title);
        addItemType(6,R.layout.item_main_recommend);

    }
    /**
     * Each call posts another message 1 and starts another self-repeating chain, so calling it
     * twice without stopPolling in between advances the banner twice per period.
     */
    public void startPolling(){
        pollHandler.sendEmptyMessageDelayed(1,pollDelay);
        if(autoPollView!=null){
            autoPollView.start();
        }
    }
    protected void renderItem(BaseViewHolder helper, MainDataEntity item){

        // Type 5 and any unknown type fall to the empty default and bind nothing, so the type 5
        // title layout shows only its static content.
        switch (helper.getItemViewType()){
            case 1:{
                helper.setText(R.id.tv_local_name,item.getTitleLocalName());
                break;
            }

            case 2 :{
                List<AdListEntity> data = item.getAd_list();

                // Each bind builds a new BannerAdapter from the item's ad list and makes this
                // pager the one the handler advances; the page margin is 80 dp converted to
                // pixels.
                ViewPager view = helper.getView(R.id.vp_main_banner);
                bannerPager = view;
                BannerAdapter adapter = new BannerAdapter(data,mContext);
                view.setPageMargin(DensityUtil.dpToPx(mContext,80f));
                view.setAdapter(adapter);
                break;
            }

            case 3:{
                helper.setText(R.id.tv_guide_num,""+item.getGuideCount());
                break;
            }
            //导游列表项
            case 4 :{
                // Example: 15 guides show as a static grid of three rows of five, while 16 switch
                // to the auto-scrolling list. The two views share the row, and setGone shows one
                // and hides the other.
                if(item.getGuide_list().size()<=15){
                    //当导游数量少的时候
                    helper.setGone(R.id.rv_guide_list,true)
                            .setGone(R.id.aprv_guide_list,false);

                    RecyclerView recyclerView = helper.getView(R.id.rv_guide_list);

                    recyclerView.setLayoutManager(new GridLayoutManager(mContext,5));
                    GuideListUnfullAdatper adatper = new GuideListUnfullAdatper(R.layout.item_auto_poll, item.getGuide_list());
                    // The clicked entity is read from the inner adapter's own data; only a uid
                    // above 0 opens GuideInfoActivity, with the uid passed as the GUIDE_ID extra.
                    adatper.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            GuideListEntity entity = (GuideListEntity) adapter.getData().get(position);
                            if(entity.getUid()>0){
                                Intent intent = new Intent(mContext,GuideInfoActivity.class);
                                intent.putExtra("GUIDE_ID",entity.getUid());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    recyclerView.setAdapter(adatper);
                }else{
                    helper.setGone(R.id.rv_guide_list,false)
                            .setGone(R.id.aprv_guide_list,true);

                    // Kept so that startPolling and stopPolling can start and stop this view's
                    // auto-scroll later.
                    autoPollView = helper.getView(R.id.aprv_guide_list);
                    setupGuideList(autoPollView,item.getGuide_list());

                }

                break;
            }
            //推荐列表项
            case 6:{
                // Recommendation row: a rounded guide avatar, the service picture with no
                // transformation, a gender icon, a star rating and the text fields, all read from
                // item.getService().
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new RoundedCornersTransformation2(mContext,10));

                Glide.with(mContext).load(item.getService().getAvatar()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_guide_ava));
                Glide.with(mContext).load(item.getService().getPic()).into((ImageView) helper.getView(R.id.iv_recommend));
                //根据性别显示不用图标
                TextView tv_gender = helper.getView(R.id.tv_guide_name);
                Drawable drawable_gender ;
                // Gender value 1 picks the male icon; any other value, including 0, picks the
                // female icon.
                if (item.getService().getGender()==1){
                    drawable_gender = mContext.getResources().getDrawable(R.drawable.ic_male);
                }else{
                    drawable_gender = mContext.getResources().getDrawable(R.drawable.ic_female);
                }
                // setCompoundDrawables uses the drawable's existing bounds, so the 12 dp square
                // must be set first or the icon may not show at the intended size.
                drawable_gender.setBounds(0, 0,DensityUtil.dpToPx(mContext,12),DensityUtil.dpToPx(mContext,12));
                tv_gender.setCompoundDrawables(null, null, drawable_gender, null);


                AutoSizeRatingBar star = helper.getView(R.id.arb_start);
                star.setStar(item.getService().getStar());

                helper.setText(R.id.tv_recommend_title,item.getService().getCity())
                        .setText(R.id.tv_recommend_detail,item.getService().getTitle())
                        .setText(R.id.tv_guide_name,item.getService().getNickname())
                        .setText(R.id.tv_price,""+item.getService().getPrice());
                break;
            }
            default:

        }
    }

    /**
     * Builds and starts the adapter when none is bound to this view or the list differs. Otherwise
     * the bound adapter is refreshed.
     */
    public void setupGuideList(AutoPollRecyclerView autoPollView, List<GuideListEntity> guide_list) {
        // The list is compared by reference, so a new list object always rebuilds the adapter and
        // layout manager, while changes made in place to the same list only trigger
        // notifyDataSetChanged. The rebuilt list uses a horizontal StaggeredGridLayoutManager with
        // three rows.
        if(guideAdapter==null || autoPollView.getAdapter()!=guideAdapter || guideList!=guide_list){
            guideList = guide_list;
            guideAdapter = new GuideBannerAdapter(mContext,guide_list);
            autoPollView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.HORIZONTAL));
            autoPollView.setAdapter(guideAdapter);
            autoPollView.start();

        }else{
            guideAdapter.notifyDataSetChanged();
        }
    }

    public void stopPolling() {
        // Passing null removes every pending message and callback on this handler, ending all
        // chains that startPolling started.
        pollHandler.removeCallbacksAndMessages(null);
        if(autoPollView!=null){
            autoPollView.stop();
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, MainDataEntity item) {
        renderItem(helper,item);

    }
}
