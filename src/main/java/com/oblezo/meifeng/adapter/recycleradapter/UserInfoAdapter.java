/*
 * Builds a user profile list with several row types on BaseMultiItemQuickAdapter. The constructor
 * maps item types 2, 6, 7, 9 and 11 to layouts, and convert sends each QuanEntity by its view type
 * to fill a self-introduction, a post with nested media, praise and comment lists, a section
 * title, profile detail fields, or the header. Binding the header also stores its ViewPager,
 * page-counter view and one UserInfoHeadAdapter in fields. The public startAutoPoll, stopAutoPoll,
 * cancelAutoPoll and refreshHead then act on the shared Handler and that head adapter.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.viewpageradapter.UserInfoHeadAdapter;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.util.ViewFactory;
import com.oblezo.meifeng.entity.QuanEntity;
import com.oblezo.meifeng.entity.SelfInfoEntity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class UserInfoAdapter extends BaseMultiItemQuickAdapter<QuanEntity, BaseViewHolder> {
    private ViewPager headViewPager;
    private TextView mediaCurrentView;
    /**
     * Created on the first header bind with that user's remark list and reused after that; it
     * stays null until a header with a non-empty remark list is bound, so the public methods check
     * for null.
     */
    private UserInfoHeadAdapter headAdapter;
    /**
     * Delay in milliseconds before the message that startAutoPoll posts to the handler.
     */
    private final int delayMillis = 5000;

    /**
     * convertByType switches on these same numbers, so a new row type needs a layout registered
     * here and a case there.
     */
    public UserInfoAdapter(List<QuanEntity> data) {
        super(data);
        addItemType(2, R.layout.item_reuse_temp_self_introd);
        addItemType(6, R.layout.item_reuse_temp_quan);
        addItemType(7, R.layout.item_reuse_temp_title);
        addItemType(9, R.layout.item_reuse_temp_user_info);
        addItemType(11, R.layout.item_user_info_header);

    }

    @Override
    protected void convert(BaseViewHolder helper, QuanEntity item) {
        convertByType(helper, item);
    }

    protected void convertByType(BaseViewHolder helper, QuanEntity item) {
        // The holder's view type is the registered item type; a type with no case falls to
        // default, and its row is left unfilled.
        switch (helper.getItemViewType()) {
            case 2:
                // 个人简介
                helper.setText(R.id.tv_comm_detail, item.getInfo().getSign());
                break;
            case 7:
                // In BaseQuickAdapter, setGone's flag is the visible state: true shows the view
                // and false sets it GONE. Title rows therefore hide the "more" link and the
                // subtitle.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setGone(R.id.tv_more, false)
                        .setGone(R.id.tv_sub, false);
                break;
            case 6:
                String content = "";
                try {
                    // The post text is URL-decoded, so "a%20b" or "a+b" both become "a b".
                    content = URLDecoder.decode(item.getUserDynamics().getContent(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // content stays empty
                }
                helper.setGone(R.id.fl_comm_detail, true)
                        .setGone(R.id.rl_quan_action, false)
                        .setText(R.id.tv_content, content)
                        .setText(R.id.tv_time, item.getUserDynamics().getTime_msg() + " " + item.getUserDynamics().getLocation())
                        .setText(R.id.tv_nickname, item.getUser().getNickname());

                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCornersTransformation2(mContext, 10));
                Glide.with(mContext).load(item.getUser().getAvatar()).apply(options)
                        .into((ImageView) helper.getView(R.id.iv_ava));
                // Each bind creates new layout managers and adapters for three nested lists: a
                // 3-column media grid, a 6-column grid of users who praised the post, and a
                // vertical comment list.
                RecyclerView rvContentMedia = helper.getView(R.id.rv_content_media);
                rvContentMedia.setLayoutManager(new GridLayoutManager(mContext, 3));
                rvContentMedia.setAdapter(new MediaAdapter(R.layout.item_quan_content_media, item.getUserDynamics().getImage_list()));

                RecyclerView rvSubUserList = helper.getView(R.id.rv_sub_users);
                rvSubUserList.setLayoutManager(new GridLayoutManager(mContext, 6));
                rvSubUserList.setAdapter(new QuanListSubUserAdapter(R.layout.item_quan_sub_user, item.getUserDynamics().getPraise_list()));

                RecyclerView rvCommList = helper.getView(R.id.rv_comms);
                rvCommList.setLayoutManager(new LinearLayoutManager(mContext));
                rvCommList.setAdapter(new QuanListCommAdapter(R.layout.item_quan_comm, item.getUserDynamics().getComment_list()));

                // The shared comment and praise block shows when either count is positive. For
                // example, 0 comments and 2 praises show the block with only its praise part
                // visible.
                if(item.getUserDynamics().getComtents() > 0 || item.getUserDynamics().getPraises() > 0){
                    helper.setGone(R.id.ll_comm_sub_container, true);
                }else{
                    helper.setGone(R.id.ll_comm_sub_container, false);
                }

                if(item.getUserDynamics().getPraises() <= 0){
                    helper.setGone(R.id.ll_sub_container, false);
                }else{
                    helper.setGone(R.id.ll_sub_container, true);
                }

                if(item.getUserDynamics().getComtents() <= 0){
                    helper.setGone(R.id.ll_comm_container, false);
                }else{
                    helper.setGone(R.id.ll_comm_container, true);
                }

                // The "more comments" row appears only from 5 comments up: 4 hides it, 5 shows it.
                if(item.getUserDynamics().getComtents() < 5) {
                    helper.setGone(R.id.ll_comm_more, false);
                }else{
                    helper.setGone(R.id.ll_comm_more, true);
                }
                break;
            case 9:
                // 1.家乡， 2.感情，3.行业，4.学校，5.星座, 6.宣言
                helper.setText(R.id.tv_home, item.getUser().getCity())
                        .setText(R.id.tv_affective, BaseApplication.preloadInfo.getData().getAffective_list().get(item.getUser().getAffective()).getValue())
                        .setText(R.id.tv_job, item.getUser().getJob())
                        .setText(R.id.tv_school, item.getUser().getSchool())
                        .setText(R.id.tv_constellation, item.getUser().getConstellation())
                        .setText(R.id.sign, item.getUser().getSign());
                break;
            case 11:
                convertUserInfo(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the entity has no user, so every header view stays as inflated.
     */
    private void convertUserInfo(BaseViewHolder helper, final QuanEntity item) {
        final SelfInfoEntity user = item.getUser();
        if(null != user){
            TextView tvNickname = helper.getView(R.id.tv_nickname);
            tvNickname.setText(user.getNickname());
            Drawable drawable;
            // Gender 1 gets the male icon; any other value gets the female icon.
            if(user.getGender() == 1){
                drawable = mContext.getResources().getDrawable(R.drawable.ic_male);
            }else{
                drawable = mContext.getResources().getDrawable(R.drawable.ic_female);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to 12dp
            // square first.
            drawable.setBounds(0, 0, DensityUtil.dpToPx(mContext, 12), DensityUtil.dpToPx(mContext, 12));
            tvNickname.setCompoundDrawables(null, null, drawable, null);
            // The field is replaced with each bound header's view, and the page listener writes to
            // this field, so the counter updates on the most recently bound header.
            mediaCurrentView = helper.getView(R.id.tv_media_current);
            mediaCurrentView.setText("1");

            helper.setText(R.id.tv_uid, "NO."+user.getUid());

            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransformation2(mContext, 10));
            Glide.with(mContext).load(user.getAvatar()).apply(options)
                    .into((ImageView) helper.getView(R.id.iv_ava));

            TextView tvMediaTotal = helper.getView(R.id.tv_media_total);
            this.headViewPager = helper.getView(R.id.vp_headview);
            // The counter total and the pager adapter are set only when the user has remarks; with
            // none, the pager is left without an adapter.
            if(null != user.getRemark() && user.getRemark().size() > 0) {
                tvMediaTotal.setText(user.getRemark().size() + "");
                mediaCurrentView.setText("1");
                // Reusing the adapter means that later header binds keep the first user's remark
                // list.
                if(headAdapter == null){
                    headAdapter = new UserInfoHeadAdapter(mContext, user.getRemark());
                }
                headViewPager.setAdapter(headAdapter);

                headViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The counter shows the position modulo the remark count plus one; with 3
                        // remarks, position 4 shows "2". Each page change also releases the head
                        // adapter's video player.
                        mediaCurrentView.setText((position % user.getRemark().size() + 1) + "");
                        if(headAdapter != null){
                            headAdapter.releaseVideoPlayer();
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
            // The same padding (3, 1, 3, 1) and margin (3, 0, 3, 0) rects go to every tag built
            // below.
            Rect containPadding = new Rect(),  margin = new Rect();
            containPadding.left = 3;
            containPadding.top = 1;
            containPadding.right = 3;
            containPadding.bottom = 1;
            margin.left = 3;
            margin.top = 0;
            margin.right = 3;
            margin.bottom = 0;
            LinearLayout tagContainer = helper.getView(R.id.ll_tag_container);
            // Clearing first keeps tags from piling up when a recycled header is bound again.
            tagContainer.removeAllViews();
            // Adds up to three outlined tags in this order: user tag, tag, and a service count
            // such as "12次服务" when services is 12.
            if(!TextUtils.isEmpty(user.getUser_tag())){
                tagContainer.addView(ViewFactory.createOutlinedTag(mContext, user.getUser_tag(), 3, R.color.color_guide_list_item_user_tag, containPadding, margin));
            }

            if(!TextUtils.isEmpty(user.getTag())){
                tagContainer.addView(ViewFactory.createOutlinedTag(mContext, user.getTag(), 3, R.color.color_guide_list_item_tag, containPadding, margin));
            }
            if(user.getServices() > 0){
                tagContainer.addView(ViewFactory.createOutlinedTag(mContext, user.getServices() + "次服务", 3, R.color.color_guide_list_item_service_tag, containPadding, margin));
            }
        }
    }

    /**
     * Posts message 1 to the handler after delayMillis, then starts the head adapter's own polling
     * if the header has already created it.
     */
    public void startAutoPoll(){
        handler.sendEmptyMessageDelayed(1, delayMillis);
        if(headAdapter != null){
            headAdapter.startAutoPoll();
        }
    }

    public void stopAutoPoll(){
        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
        if(headAdapter != null){
            headAdapter.stopAutoPoll();
        }
    }

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * adapter must be created on a thread that has one, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    break;
            }
        }
    };

    /**
     * Only clears the handler's queue; unlike stopAutoPoll, it leaves the head adapter's polling
     * running.
     */
    public void cancelAutoPoll(){
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only releases the head adapter's video player, and does nothing before a header with remarks
     * has been bound.
     */
    public void refreshHead(){
        if(headAdapter != null){
            headAdapter.releaseVideoPlayer();
        }
    }

}
