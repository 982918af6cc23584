/*
 * Binds the rows of a guide's detail list: a header with a swipeable media pager, avatar and tags,
 * then sign text, section titles, evaluations, posts with a media grid, recommended services and a
 * five-day booking calendar. The base multi-item adapter picks each row's layout by its item type
 * and calls convert, which casts the row to QuanEntity and passes it to bindItem, whose switch
 * fills the views for that type. The header's pager adapter is created on the first header bind
 * and kept in a field, so startAutoScroll, stopAutoScroll and refreshHeader can reach its video
 * player from outside the list; until that bind they skip it. One handler holds the delayed
 * message from startAutoScroll, and stopAutoScroll and clearPendingMessages drop everything
 * pending on it. Taps on calendar entries and media open profile, booking or media-browse screens,
 * with ids, dates or media lists as extras.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.viewpageradapter.UserInfoHeadAdapter;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.util.ViewFactory;
import com.oblezo.meifeng.entity.CalendarOfDayUserEntity;
import com.oblezo.meifeng.entity.GuildeCalendarEntity;
import com.oblezo.meifeng.entity.QuanEntity;
import com.oblezo.meifeng.view.activity.MediaBrowseActivity;
import com.oblezo.meifeng.view.activity.PlaceOrderCalendarActivity;
import com.oblezo.meifeng.view.activity.UserInfoActivity;
import com.oblezo.meifeng.view.widget.AutoSizeRatingBar;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Every item in the data list must be a QuanEntity, because convert casts each one. The base
 * adapter also reads each item's type to choose the layout registered in the constructor.
 */
public class GuideDetailAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Index 0 is Sunday and index 6 is Saturday, so a day's getDayofweek value must lie in 0..6.
     * Any other value throws ArrayIndexOutOfBoundsException while the calendar row is bound. For
     * example, a dayofweek of 3 selects 星期三, which is Wednesday.
     */
    String[] weekdayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Created on the first bind of a header row and reused on later binds, so it keeps the
     * introduce list it was first given. While it is null, the auto-scroll and refresh methods
     * only act on the handler.
     */
    private UserInfoHeadAdapter headAdapter;
    /**
     * Set again on each header bind to that row's pager view. The adapter is attached to the pager
     * at the same time.
     */
    private ViewPager headViewPager;
    /**
     * Shows the 1-based index of the pager's current page. It is reset to "1" on each header bind
     * and updated by the page-change listener. Because it is reassigned on every bind, the
     * listener writes to the newest header row's view.
     */
    private TextView pageIndexView;
    /**
     * Milliseconds, because sendEmptyMessageDelayed takes its delay in milliseconds. 5000 means
     * the message is delivered five seconds after startAutoScroll is called.
     */
    private final int autoScrollDelay = 5000;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * adapter, so messages are delivered on that thread. startAutoScroll, stopAutoScroll and
     * clearPendingMessages all work on this one queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * Maps each item type to its layout. Types 3 and 9 are registered but have no binding work in
     * bindItem: type 3 has an empty case and type 9 has none, so their rows stay as inflated. A
     * type with no registered layout gets no layout from this constructor.
     */
    public GuideDetailAdapter(List data) {
        super(data);
        addItemType(2, R.layout.item_reuse_temp_self_introd);
        addItemType(3, R.layout.item_reuse_temp_contact);
        addItemType(4, R.layout.item_reuse_temp_evaluate);
        addItemType(5, R.layout.item_reuse_temp_calendar);
        addItemType(6, R.layout.item_reuse_temp_quan);
        addItemType(7, R.layout.item_reuse_temp_title);
        addItemType(8, R.layout.item_main_recommend);
        addItemType(9, R.layout.item_reuse_temp_user_info);
        addItemType(10, R.layout.item_guide_info_header);
    }

    /**
     * This posts message 1 to the handler after autoScrollDelay and resumes the header video.
     * Before the header row is first bound, headAdapter is null and only the message is posted.
     */
    public void startAutoScroll(){
        // Each call queues one more message. Calling this twice without stopAutoScroll in between
        // leaves two messages pending.
        handler.sendEmptyMessageDelayed(1, autoScrollDelay);
        if(headAdapter != null){
            headAdapter.startAutoPoll();
        }
    }
    /**
     * This drops every pending message and callback on the handler, including the one posted by
     * startAutoScroll, and then pauses the header video.
     */
    public void stopAutoScroll(){
        // Passing null removes every callback and message on this handler, not just message 1.
        handler.removeCallbacksAndMessages(null);
        if(headAdapter != null){
            headAdapter.stopAutoPoll();
        }
    }
    /**
     * Releases the header's video player without rebuilding the pager or its adapter. Before the
     * first header bind this does nothing.
     */
    public void refreshHeader(){
        if(headAdapter != null){
            // The same release runs on every page change in the header pager, so this lets a
            // caller stop playback on demand.
            headAdapter.releaseVideoPlayer();
        }
    }

    /**
     * quan is final because the anonymous click and page listeners below read it after this method
     * returns. The switch uses the holder's view type, the same type that chose the layout, so
     * each case may only touch view ids that exist in that type's layout.
     */
    protected void bindItem(BaseViewHolder helper,final QuanEntity quan) {
        // Case 10 is the header, 2 the sign text, 6 a post with media, 7 a section title, 3 a row
        // with nothing to bind, 4 an evaluation, 8 a recommended service and 5 the five-day
        // calendar.
        switch (helper.getItemViewType()){
            case 10:
                {
                    TextView nicknameView = (TextView)helper.getView(R.id.tv_nickname);
                    nicknameView.setText(quan.getInfo().getNickname());
                    helper.setText(R.id.tv_uid, "NO."+quan.getInfo().getUid());
                    Drawable sex;
                    // A gender of 1 selects the male icon; every other value, including 0, selects
                    // the female icon.
                    if(quan.getInfo().getGender() == 1){
                        sex = mContext.getResources().getDrawable(R.drawable.ic_male);
                    }else{
                        sex = mContext.getResources().getDrawable(R.drawable.ic_female);
                    }
                    // setCompoundDrawables draws a drawable at its bounds, so the bounds must be
                    // set first. Here they are a 12dp square converted to pixels. Case 8 uses the
                    // drawable's own minimum size instead.
                    sex.setBounds(0, 0, DensityUtil.dpToPx(mContext, 12.0F), DensityUtil.dpToPx(mContext, 12.0F));
                    nicknameView.setCompoundDrawables(null, null, sex, null);

                    pageIndexView = (TextView)helper.getView(R.id.tv_media_current);
                    // Reset to the first page because the pager starts at page 0 when it gets its
                    // adapter.
                    pageIndexView.setText("1");
                    RequestOptions requestOptions = new RequestOptions().transform(new RoundedCornersTransformation2(mContext, 10));
                    Glide.with(mContext).load(quan.getInfo().getAvatar()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_ava));
                    // The total comes from the current row's introduce list, while the pager keeps
                    // the list headAdapter was created with.
                    helper.setText(R.id.tv_media_total, ""+quan.getIntroduce().size());
                    if(headAdapter == null){
                        headAdapter = new UserInfoHeadAdapter(mContext, quan.getIntroduce());
                    }
                    headViewPager = (ViewPager)helper.getView(R.id.vp_headview);
                    // The same adapter instance is reused, so a rebound header row shows the pages
                    // built on the first bind.
                    headViewPager.setAdapter(headAdapter);
                    headViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                        @Override
                        public void onPageSelected(int position) {
                            // Guards against a missing introduce list before the modulo below
                            // divides by its size.
                            if(quan == null || quan.getIntroduce() == null) return;
                            if(pageIndexView != null){
                                // The modulo maps the position onto the list and the +1 makes it
                                // 1-based. With 3 media items, position 4 gives 4 % 3 = 1, shown
                                // as "2".
                                pageIndexView.setText(""+(position % quan.getIntroduce().size()+1));
                            }
                            if(headAdapter != null){
                                // Stops the previous page's video whenever a new page is selected,
                                // so only the visible page can play.
                                headAdapter.releaseVideoPlayer();
                            }
                        }
                        @Override
                        public void onPageScrollStateChanged(int state) {}
                    });
                    // The padding and margin passed to every tag, in whatever units ViewFactory
                    // uses for them.
                    Rect main_padding = new Rect();
                    main_padding.left = 3;
                    main_padding.top = 1;
                    main_padding.right = 3;
                    main_padding.bottom = 1;
                    Rect main_margin = new Rect();
                    main_margin.left = 3;
                    main_margin.top = 0;
                    main_margin.right = 3;
                    main_margin.bottom = 0;
                    { //标签
                        LinearLayout ll_tag_container = (LinearLayout)helper.getView(R.id.ll_tag_container);
                        // The holder may be recycled from an earlier header, so old tags are
                        // removed before new ones are added.
                        ll_tag_container.removeAllViews();
                        // At most three tags are added, in this order: user tag, tag, then service
                        // count. An empty or null string skips its tag.
                        if(!TextUtils.isEmpty(quan.getInfo().getUser_tag())){
                            ll_tag_container.addView(ViewFactory.createOutlinedTag(mContext, quan.getInfo().getUser_tag(), 3, R.color.color_guide_list_item_user_tag, main_padding, main_margin));
                        }
                        if(!TextUtils.isEmpty(quan.getInfo().getTag())){
                            ll_tag_container.addView(ViewFactory.createOutlinedTag(mContext, quan.getInfo().getTag(), 3, R.color.color_guide_list_item_tag, main_padding, main_margin));
                        }
                        if(quan.getInfo().getServices() > 0){
                            // Only counts above zero get a tag. A count of 12 shows "12次服务",
                            // meaning twelve services.
                            ll_tag_container.addView(ViewFactory.createOutlinedTag(mContext, quan.getInfo().getServices() + "次服务", 3, R.color.color_guide_list_item_service_tag, main_padding, main_margin));
                        }
                    }
                }
             break;
            case 2:
                // Type 2 shows the user's sign text.
                helper.setText(R.id.tv_comm_detail, quan.getInfo().getSign());
                break;
            case 6:
                {
                    // This layout's detail frame is hidden for post rows.
                    helper.getView(R.id.fl_comm_detail).setVisibility(View.GONE);
                    RequestOptions requestOptions = new RequestOptions().transform(new RoundedCornersTransformation2(mContext, 10));
                    Glide.with(mContext).load(quan.getInfo().getAvatar()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_ava));
                    String content = "";
                    try {
                         // The post text arrives URL-encoded, so it is decoded as UTF-8. For
                         // example, "%E4%BD%A0" decodes to "你" and "+" becomes a space. If
                         // decoding throws the checked exception, content stays "".
                         content = URLDecoder.decode(quan.getDynamics().getContent(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    helper
                            .setText(R.id.tv_nickname, quan.getInfo().getNickname())
                            .setText(R.id.tv_content, content);
                    RecyclerView rv_content_media = (RecyclerView) helper.getView(R.id.rv_content_media);
                    // Media is laid out three per row.
                    rv_content_media.setLayoutManager(new GridLayoutManager(mContext, 3));
                    // A new MediaAdapter is built on each bind from the post's image list, so a
                    // recycled row never shows another post's media.
                    final MediaAdapter adapter = new MediaAdapter(R.layout.item_quan_content_media, quan.getDynamics().getImage_list());
                    rv_content_media.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // putParcelableArrayListExtra needs an ArrayList, so the images
                                // are copied into one. MediaBrowseActivity then gets the full list
                                // and the tapped index.
                                ArrayList mMedias = new ArrayList<>();
                                mMedias.addAll(quan.getDynamics().getImage_list());
                                Intent intent = new Intent(mContext, MediaBrowseActivity.class);
                                intent.putExtra("MEDIA_CHECKED_POSITION", position);
                                intent.putParcelableArrayListExtra("MEDIA_LIST", mMedias);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                break;
            case 7:
                helper
                        .setText(R.id.tv_title, quan.getTitle())
                        .setText(R.id.tv_sub, quan.getTitleSub())
                        .setText(R.id.tv_more, quan.getTitleMore());
                // The "more" link shows only when titleMore is non-empty. The second argument of
                // setGone is visibility, so true shows the view and false removes it from layout.
                if(TextUtils.isEmpty(quan.getTitleMore())){
                    helper.setGone(R.id.tv_more, false);
                }else{
                    helper.setGone(R.id.tv_more, true);
                }
                break;
            case 3:

                // The contact row needs no data binding.
                break;
            case 4:
                {
                    AutoSizeRatingBar ratingBar = (AutoSizeRatingBar)helper.getView(R.id.rb_guide_list);
                    // The rating comes from the evaluation's total star value.
                    ratingBar.setStar(quan.getEvaluates().getTotal_star());
                    TextView tv_evaluate_detail = (TextView) helper.getView(R.id.tv_evaluate_detail);
                    TextView tv_text_more = (TextView) helper.getView(R.id.tv_text_more);
                    helper.setText(R.id.tv_user_nickname, quan.getEvaluates().getNickname())
                            .setText(R.id.tv_time, quan.getEvaluates().getTime())
                            .setText(R.id.tv_evaluate_detail, quan.getEvaluates().getContent());
                    // The "more" link appears only for text longer than 45 characters. A
                    // 46-character text shows it and a 45-character text does not.
                    if(quan.getEvaluates().getContent().length() > 45) {
                        helper.setGone(R.id.tv_text_more, true);
                    }else{
                        helper.setGone(R.id.tv_text_more, false);
                    }
                    // The image strip is shown and filled only when the evaluation has images.
                    // Otherwise it is hidden with setVisible(false) and gets no new adapter.
                    if(quan.getEvaluates().isIs_image()){
                        helper.setVisible(R.id.rv_image_list, true);
                        RecyclerView rv_image_list = (RecyclerView) helper.getView(R.id.rv_image_list);
                        // The image strip scrolls horizontally, not reversed.
                        rv_image_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        rv_image_list.setAdapter(new QuanMediaAdapter(R.layout.item_quan_media, quan.getEvaluates().getList()));
                    }else{
                        helper.setVisible(R.id.rv_image_list, false);
                    }
                }
                break;
            case 8:
                {
                    ImageView iv_avater = (ImageView)helper.getView(R.id.iv_guide_ava);
                    RequestOptions requestOptions = new RequestOptions().transform(new RoundedCornersTransformation2(mContext, 10));
                    // The service row takes its avatar and picture from getService, not from
                    // getInfo as the header does.
                    Glide.with(mContext).load(quan.getService().getAvatar()).apply(requestOptions).into(iv_avater);
                    ImageView iv_recommend = (ImageView)helper.getView(R.id.iv_recommend);
                    Glide.with(mContext).load(quan.getService().getPic()).into(iv_recommend);
                    TextView tv_guide_name = (TextView) helper.getView(R.id.tv_guide_name);
                    Drawable sex;
                    if(quan.getService().getGender() == 1){
                        sex = mContext.getResources().getDrawable(R.drawable.ic_male);
                    }else{
                        sex = mContext.getResources().getDrawable(R.drawable.ic_female);
                    }
                    // Unlike the header's fixed 12dp icon, the bounds here are the drawable's own
                    // minimum size.
                    sex.setBounds(0, 0, sex.getMinimumWidth(), sex.getMinimumHeight());
                    tv_guide_name.setCompoundDrawables(null, null, sex, null);
                    AutoSizeRatingBar ratingBar = (AutoSizeRatingBar)helper.getView(R.id.arb_start);
                    ratingBar.setStar(quan.getService().getStar());
                    // The price is concatenated with "" so that the String overload of setText is
                    // called. An int would be taken as a resource id.
                    helper.setText(R.id.tv_recommend_title, quan.getService().getCity())
                            .setText(R.id.tv_recommend_detail, quan.getService().getTitle())
                            .setText(R.id.tv_guide_name,quan.getService().getNickname())
                            .setText(R.id.tv_price, quan.getService().getPrice()+"");
                }
                break;
            case 5:
            {
                    // daily is final so the click listeners can read each day's date later. The
                    // list must hold at least five days, since indices 0 to 4 are read directly,
                    // and fewer throws IndexOutOfBoundsException.
                    final List<GuildeCalendarEntity> daily = quan.getDaily();
                    // Day n's weekday and date fill tv_weekNN and tv_timeNN. The five calendar
                    // containers are registered for child clicks, which the base adapter routes to
                    // its item-child click listener.
                    helper.setText(R.id.tv_week01, weekdayNames[daily.get(0).getDayofweek()])
                            .setText(R.id.tv_week02, weekdayNames[daily.get(1).getDayofweek()])
                            .setText(R.id.tv_week03, weekdayNames[daily.get(2).getDayofweek()])
                            .setText(R.id.tv_week04, weekdayNames[daily.get(3).getDayofweek()])
                            .setText(R.id.tv_week05, weekdayNames[daily.get(4).getDayofweek()])
                            .setText(R.id.tv_time01, daily.get(0).getDate())
                            .setText(R.id.tv_time02, daily.get(1).getDate())
                            .setText(R.id.tv_time03, daily.get(2).getDate())
                            .setText(R.id.tv_time04, daily.get(3).getDate())
                            .setText(R.id.tv_time05, daily.get(4).getDate())
                            .addOnClickListener(R.id.ll_calender_01)
                            .addOnClickListener(R.id.ll_calender_02)
                            .addOnClickListener(R.id.ll_calender_03)
                            .addOnClickListener(R.id.ll_calender_04)
                            .addOnClickListener(R.id.ll_calender_05);
                    RecyclerView rv_day01 = (RecyclerView) helper.getView(R.id.rv_day01);
                    RecyclerView rv_day02 = (RecyclerView) helper.getView(R.id.rv_day02);
                    RecyclerView rv_day03 = (RecyclerView) helper.getView(R.id.rv_day03);
                    RecyclerView rv_day04 = (RecyclerView) helper.getView(R.id.rv_day04);
                    RecyclerView rv_day05 = (RecyclerView) helper.getView(R.id.rv_day05);
                    // Each day gets its own horizontal list of entries.
                    rv_day01.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    rv_day02.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    rv_day03.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    rv_day04.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    rv_day05.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

                    // 0 and 2: full, 1: open for booking
                    switch (daily.get(0).getOrder_status()){
                        case 0:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status01);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                        case 1:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status01);
                                tv.setText("可预订");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                                tv.setBackgroundResource(R.drawable.shape_unfull_starffed);
                            }
                            break;
                        case 2:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status01);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                    }
                    // Same mapping as above, applied to the second day's label tv_order_status02.
                    switch (daily.get(1).getOrder_status()){
                        case 0:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status02);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                        case 1:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status02);
                                tv.setText("可预订");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                                tv.setBackgroundResource(R.drawable.shape_unfull_starffed);
                            }
                            break;
                        case 2:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status02);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                    }
                    // Same mapping, applied to the third day's label.
                    switch (daily.get(2).getOrder_status()){
                        case 0:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status03);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                        case 1:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status03);
                                tv.setText("可预订");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                                tv.setBackgroundResource(R.drawable.shape_unfull_starffed);
                            }
                            break;
                        case 2:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status03);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                    }
                    // Same mapping, applied to the fourth day's label.
                    switch (daily.get(3).getOrder_status()){
                        case 0:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status04);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                        case 1:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status04);
                                tv.setText("可预订");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                                tv.setBackgroundResource(R.drawable.shape_unfull_starffed);
                            }
                            break;
                        case 2:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status04);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                    }
                    // Same mapping, applied to the fifth day's label.
                    switch (daily.get(4).getOrder_status()){
                        case 0:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status05);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                        case 1:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status05);
                                tv.setText("可预订");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_light));
                                tv.setBackgroundResource(R.drawable.shape_unfull_starffed);
                            }
                            break;
                        case 2:
                            {
                                TextView tv = (TextView)helper.getView(R.id.tv_order_status05);
                                tv.setText("满员");
                                tv.setTextColor(mContext.getResources().getColor(R.color.color_text_default));
                                tv.setBackgroundResource(R.drawable.shape_full_starffed);
                            }
                            break;
                    }

                    {
                        //additional item
                        final List<CalendarOfDayUserEntity> fuck = new ArrayList<>();
                        // The day's entries are copied into a new list, so appending the extra
                        // entry does not change the list held by daily.
                        fuck.addAll(daily.get(0).getList());
                        // Only a bookable day gets one more entry, made with the value 1. Two
                        // booked users on a bookable day give three entries, and on a full day
                        // they give two.
                        if(daily.get(0).getOrder_status() == 1){
                            fuck.add(new CalendarOfDayUserEntity(1));
                        }
                        final CalendarOfDayAdapter cda = new CalendarOfDayAdapter(R.layout.item_calendar_of_day, fuck);
                        rv_day01.setAdapter(cda);
                        cda.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The entry is read back from the adapter's data, so an appended
                                // entry is found at its list position like any other.
                                CalendarOfDayUserEntity entity = (CalendarOfDayUserEntity) adapter.getData().get(position);
                                switch (entity.getType()){
                                    case 2:
                                        // Type 2 opens the user's profile, but only for a positive
                                        // uid; a uid of 0 or less does nothing.
                                        if(entity.getUid() > 0){
                                            Intent in = new Intent(mContext, UserInfoActivity.class);
                                            in.putExtra("USER_ID", entity.getUid());
                                            mContext.startActivity(in);
                                        }
                                        break;
                                    case 1:
                                        // Type 1 opens booking for this guide, with the day's date
                                        // preselected. Other types do nothing.
                                        Intent in = new Intent(mContext, PlaceOrderCalendarActivity.class);
                                        in.putExtra("GUIDE_UID", quan.getInfo().getUid());
                                        in.putExtra("CHECK_DATE", daily.get(0).getDate());
                                        mContext.startActivity(in);
                                        break;
                                }
                            }
                        });
                    }

                    {
                        //additional item
                        final List<CalendarOfDayUserEntity> fuck = new ArrayList<>();
                        // The second day's list is built the same way: its entries are copied, and
                        // one entry is appended only when its status is 1.
                        fuck.addAll(daily.get(1).getList());
                        if(daily.get(1).getOrder_status() == 1){
                            fuck.add(new CalendarOfDayUserEntity(1));
                        }
                        final CalendarOfDayAdapter cda = new CalendarOfDayAdapter(R.layout.item_calendar_of_day, fuck);
                        rv_day02.setAdapter(cda);
                        cda.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Profile opens for type 2 with a positive uid; booking for type 1
                                // uses the second day's date.
                                CalendarOfDayUserEntity entity = (CalendarOfDayUserEntity) adapter.getData().get(position);
                                switch (entity.getType()){
                                    case 2:
                                        if(entity.getUid() > 0){
                                            Intent in = new Intent(mContext, UserInfoActivity.class);
                                            in.putExtra("USER_ID", entity.getUid());
                                            mContext.startActivity(in);
                                        }
                                        break;
                                    case 1:
                                        Intent in = new Intent(mContext, PlaceOrderCalendarActivity.class);
                                        in.putExtra("GUIDE_UID", quan.getInfo().getUid());
                                        // The date comes from index 1 of daily, which matches this
                                        // list.
                                        in.putExtra("CHECK_DATE", daily.get(1).getDate());
                                        mContext.startActivity(in);
                                        break;
                                }
                            }
                        });
                    }

                    {
                        //additional item
                        final List<CalendarOfDayUserEntity> fuck = new ArrayList<>();
                        // The third day's list is built the same way: its entries are copied, and
                        // one entry is appended only when the third day is bookable.
                        fuck.addAll(daily.get(2).getList());
                        if(daily.get(2).getOrder_status() == 1){
                            fuck.add(new CalendarOfDayUserEntity(1));
                        }
                        final CalendarOfDayAdapter cda = new CalendarOfDayAdapter(R.layout.item_calendar_of_day, fuck);
                        rv_day03.setAdapter(cda);
                        cda.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Entries are handled as for the first day, with the third day's
                                // date used for booking.
                                CalendarOfDayUserEntity entity = (CalendarOfDayUserEntity) adapter.getData().get(position);
                                switch (entity.getType()){
                                    case 2:
                                        if(entity.getUid() > 0){
                                            Intent in = new Intent(mContext, UserInfoActivity.class);
                                            in.putExtra("USER_ID", entity.getUid());
                                            mContext.startActivity(in);
                                        }
                                        break;
                                    case 1:
                                        Intent in = new Intent(mContext, PlaceOrderCalendarActivity.class);
                                        in.putExtra("GUIDE_UID", quan.getInfo().getUid());
                                        // The date comes from index 2 of daily, which matches
                                        // rv_day03.
                                        in.putExtra("CHECK_DATE", daily.get(2).getDate());
                                        mContext.startActivity(in);
                                        break;
                                }
                            }
                        });
                    }

                    {
                        //additional item
                        final List<CalendarOfDayUserEntity> fuck = new ArrayList<>();
                        // The fourth day's list is built the same way: its entries are copied,
                        // with the extra entry only when status is 1.
                        fuck.addAll(daily.get(3).getList());
                        if(daily.get(3).getOrder_status() == 1){
                            fuck.add(new CalendarOfDayUserEntity(1));
                        }
                        final CalendarOfDayAdapter cda = new CalendarOfDayAdapter(R.layout.item_calendar_of_day, fuck);
                        rv_day04.setAdapter(cda);
                        cda.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Entries are handled as for the first day, with the fourth day's
                                // date used for booking.
                                CalendarOfDayUserEntity entity = (CalendarOfDayUserEntity) adapter.getData().get(position);
                                switch (entity.getType()){
                                    case 2:
                                        if(entity.getUid() > 0){
                                            Intent in = new Intent(mContext, UserInfoActivity.class);
                                            in.putExtra("USER_ID", entity.getUid());
                                            mContext.startActivity(in);
                                        }
                                        break;
                                    case 1:
                                        Intent in = new Intent(mContext, PlaceOrderCalendarActivity.class);
                                        in.putExtra("GUIDE_UID", quan.getInfo().getUid());
                                        // The date comes from index 3 of daily, which matches
                                        // rv_day04.
                                        in.putExtra("CHECK_DATE", daily.get(3).getDate());
                                        mContext.startActivity(in);
                                        break;
                                }
                            }
                        });
                    }

                    {
                        //additional item
                        final List<CalendarOfDayUserEntity> fuck = new ArrayList<>();
                        // The fifth day's list is built the same way: its entries are copied, with
                        // the extra entry only when status is 1.
                        fuck.addAll(daily.get(4).getList());
                        if(daily.get(4).getOrder_status() == 1){
                            fuck.add(new CalendarOfDayUserEntity(1));
                        }
                        final CalendarOfDayAdapter cda = new CalendarOfDayAdapter(R.layout.item_calendar_of_day, fuck);
                        rv_day05.setAdapter(cda);
                        cda.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Entries are handled as for the first day, with the fifth day's
                                // date used for booking.
                                CalendarOfDayUserEntity entity = (CalendarOfDayUserEntity) adapter.getData().get(position);
                                switch (entity.getType()){
                                    case 2:
                                        if(entity.getUid() > 0){
                                            Intent in = new Intent(mContext, UserInfoActivity.class);
                                            in.putExtra("USER_ID", entity.getUid());
                                            mContext.startActivity(in);
                                        }
                                        break;
                                    case 1:
                                        Intent in = new Intent(mContext, PlaceOrderCalendarActivity.class);
                                        in.putExtra("GUIDE_UID", quan.getInfo().getUid());
                                        // The date comes from index 4 of daily, which matches
                                        // rv_day05.
                                        in.putExtra("CHECK_DATE", daily.get(4).getDate());
                                        mContext.startActivity(in);
                                        break;
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Called by the base adapter for each row being bound. The cast throws ClassCastException if
     * the row is not a QuanEntity.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (QuanEntity)o);
    }

    /**
     * Removes the same pending messages as stopAutoScroll, but leaves the header's video player
     * running.
     */
    public void clearPendingMessages() {
        handler.removeCallbacksAndMessages(null);
    }
}
