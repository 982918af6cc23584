/*
 * Hosts the one-to-one home screen: a ViewPager of four HomeFragment tabs, linked to a tab strip
 * and an icon indicator, plus a bottom control bar whose buttons open other screens or toggle
 * dialogs. Fragments drive the activity back through callbacks, showing or hiding the control bar,
 * asking the current page to reload a category, and pushing an online state to display. The bar's
 * resting Y is captured once after the first layout, and every later show or hide animates against
 * that stored position. Both control-bar methods share one animator and a shown flag, so only one
 * slide runs at a time.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.baseadapter.PagerTabFragmentAdapter;
import com.oblezo.meifeng.one2one.view.dialog.OnlineStateDialog;
import com.oblezo.meifeng.one2one.view.dialog.SortDialog;
import com.oblezo.meifeng.one2one.view.fragments.HomeFollowFragment;
import com.oblezo.meifeng.one2one.view.fragments.HomeGuideFragment;
import com.oblezo.meifeng.one2one.view.fragments.HomeStrategyFragment;
import com.oblezo.meifeng.one2one.view.fragments.HomeTourismFragment;
import com.oblezo.meifeng.one2one.view.fragments.listener.ActivityScrollCallback;
import com.oblezo.meifeng.one2one.view.fragments.listener.FragmentInteractionListener;
import com.oblezo.meifeng.one2one.view.widget.MyTabLayout;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.TourismItieneratyListActivity;
import com.oblezo.meifeng.view.fragment.HomeFragment;
import com.oblezo.meifeng.view.widget.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

/**
 * Serves as its own click listener for the control-bar buttons and as the callback target for the
 * hosted fragments.
 */
public class O2OMainActivity extends BaseActivity implements View.OnClickListener, FragmentInteractionListener, ActivityScrollCallback {
    private MyTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<HomeFragment> fragments;
    private PagerTabFragmentAdapter<HomeFragment> pagerAdapter;
    private LinearLayout controlBar;
    private ValueAnimator controlBarAnimator;
    /**
     * Starts true because the bar is laid out visible; the hide and show methods flip it.
     */
    private boolean controlBarShown = true;
    /**
     * Resting Y of the control bar, read on the first global layout; stays 0 until that layout has
     * happened.
     */
    private float controlBarY;
    private ImageView leftMyBtn;
    private SortDialog sortDialog;
    private ImageView sortBtn;
    private FrameLayout msgBtn;
    private FrameLayout tourismBtn;
    private FrameLayout onlineStateBtn;
    private FrameLayout roomBtn;
    private ImageView tourismIcon;

    @Override
    protected void initView() {
        tabLayout = (MyTabLayout) findViewById(R.id.home_tab);
        viewPager = (ViewPager) findViewById(R.id.vp);
        controlBar = (LinearLayout) findViewById(R.id.ll_control_bar);
        leftMyBtn = (ImageView) findViewById(R.id.left_my);
        sortBtn = (ImageView) findViewById(R.id.right_sort);
        msgBtn = (FrameLayout) findViewById(R.id.msg_btn);
        tourismBtn = (FrameLayout) findViewById(R.id.tourism_btn);
        onlineStateBtn = (FrameLayout) findViewById(R.id.online_state_btn);
        // The online-state field is declared lower in the class but must be bound here, because
        // updateOnlineState writes to it.
        onlineStateText = (TextView) findViewById(R.id.online_state);
        roomBtn = (FrameLayout) findViewById(R.id.room_btn);
        tourismIcon = (ImageView) findViewById(R.id.iv_tourism_btn);
    }

    @Override
    protected void bindListeners() {
        leftMyBtn.setOnClickListener(this);
        sortBtn.setOnClickListener(this);
        onlineStateBtn.setOnClickListener(this);
        tourismBtn.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        roomBtn.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Page order sets tab index: guide 0, tourism 1, strategy 2, follow 3, which is the index
        // onFragmentAction uses through getCurrentItem.
        fragments = new ArrayList<HomeFragment>();
        fragments.add(HomeGuideFragment.newInstance("向导", 1));
        fragments.add(HomeTourismFragment.newInstance("畅游", 2));
        fragments.add(HomeStrategyFragment.newInstance("攻略", 3));
        fragments.add(HomeFollowFragment.newInstance("关注", 4));
        pagerAdapter = new PagerTabFragmentAdapter<HomeFragment>(getSupportFragmentManager(), fragments);
        // The same list feeds the tab strip and the adapter, so tab titles and pages stay in step;
        // it needs the views bound in initView.
        tabLayout.setTabData(fragments);
        viewPager.setAdapter(pagerAdapter);
        IconPageIndicator indicator = (IconPageIndicator) findViewById(R.id.linePageIndicator);
        indicator.setViewPager(viewPager);
        // Remember the bar's laid-out Y once, then stop listening
        controlBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Read after layout because getY is not final before the first layout pass.
                controlBarY = controlBar.getY();
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // older method name.
                if (Build.VERSION.SDK_INT < 16) {
                    controlBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    controlBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onControlBarAction(int type) {
        // Only 0 shows and 2 hides; any other value, such as 1, leaves the bar as it is.
        switch (type) {
            case 0:
                showControlBar();
                break;
            case 2:
                //隐藏控制器
                hideControlBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentAction(int type) {
        // Forwards the type to whichever page is visible, so the category reload affects that tab
        // alone.
        fragments.get(viewPager.getCurrentItem()).loadCategory(type);
    }

    private void hideControlBar() {
        // Hiding an already hidden bar is a no-op, which stops repeated scroll events from
        // restarting the animation.
        if (controlBar == null || !controlBarShown) {
            return;
        }
        // A running slide is cancelled first so two animators never set the bar's Y at once.
        if (controlBarAnimator != null && controlBarAnimator.isRunning()) {
            controlBarAnimator.cancel();
        }
        // Slides from the stored resting Y down to the display height, moving the bar below the
        // bottom edge; the overshoot interpolator makes it pass the target briefly before
        // settling.
        controlBarAnimator = ValueAnimator.ofFloat(controlBarY, getWindowManager().getDefaultDisplay().getHeight());
        controlBarAnimator.setInterpolator(new OvershootInterpolator());
        controlBarAnimator.setDuration(300);
        controlBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                controlBar.setY(value);
            }
        });
        controlBarAnimator.start();
        // The flag flips when the animation starts rather than when it ends, so a show request
        // that arrives mid-slide is accepted at once.
        controlBarShown = !controlBarShown;

    }

    private void showControlBar() {
        if (controlBar == null || controlBarShown) {
            return;
        }
        if (controlBarAnimator != null && controlBarAnimator.isRunning()) {
            controlBarAnimator.cancel();
        }
        // Starts from the bar's current Y rather than the off-screen value, so a show that cancels
        // a hide in progress continues smoothly from where the bar stopped.
        controlBarAnimator = ValueAnimator.ofFloat(controlBar.getY(), controlBarY);
        controlBarAnimator.setInterpolator(new OvershootInterpolator());
        controlBarAnimator.setDuration(300);
        controlBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                controlBar.setY(value);
            }
        });
        controlBarAnimator.start();
        controlBarShown = !controlBarShown;
    }

    private void showSortDialog() {
        // The dialog is created lazily and reused, so one instance serves every tap.
        if (sortDialog == null) {
            sortDialog = SortDialog.newInstance();
        }
        // Acts as a toggle: a tap while the dialog is showing dismisses it instead of showing it
        // again.
        if (sortDialog.isShowing()) {
            sortDialog.dismiss();
            return;
        }
        sortDialog.show(getSupportFragmentManager(), "SortDialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_my:
                startActivity(new Intent(O2OMainActivity.this, O2OMyActivity.class));
                break;
            case R.id.right_sort:
                showSortDialog();
                break;
            case R.id.online_state_btn:
                showOnlineStateDialog();
                break;
            case R.id.tourism_btn:
                startActivity(new Intent(O2OMainActivity.this, TourismItieneratyListActivity.class));
                break;
            case R.id.room_btn:
                Intent roomIntent = new Intent(O2OMainActivity.this, RoomGuideActivity.class);
                // Extra CALL_ACTION with value 1 goes to RoomGuideActivity, which decides how to
                // use it.
                roomIntent.putExtra("CALL_ACTION", 1);
                startActivity(roomIntent);
                break;
            case R.id.msg_btn:
                startActivity(new Intent(O2OMainActivity.this, O2OMessageListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public Object getFragmentData(int position) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2_omain);
        //获取屏幕宽和高
        WindowManager wm = this.getWindowManager();
        // Screen size is stored in static fields on BaseApplication so other code can read it
        // without its own WindowManager.
        BaseApplication.screenWidth = wm.getDefaultDisplay().getWidth();
        BaseApplication.screenHeight = wm.getDefaultDisplay().getHeight();
        // Title views are set up after setContentView because they must exist in the inflated
        // layout.
        initTitleViews();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private OnlineStateDialog onlineStateDialog;
    private TextView onlineStateText;

    @Override
    public void updateOnlineState(int state) {
        //1=在线,4=休息
        switch (state) {
            // Besides the two states named above, 3 shows a yellow label; any other code leaves
            // the current text and background unchanged.
            case 1:
                onlineStateText.setBackgroundResource(R.drawable.shape_home_btn_blue);
                onlineStateText.setText("在线");
                break;
            case 3:
                onlineStateText.setBackgroundResource(R.drawable.shape_home_btn_yellow);
                onlineStateText.setText("畅游中");
                break;
            case 4:
                onlineStateText.setBackgroundResource(R.drawable.shape_home_btn_gray);
                onlineStateText.setText("休息");
                break;
            default:
                break;
        }
    }

    private void showOnlineStateDialog() {
        // Follows the same lazy, single-instance toggle as the sort dialog, under its own fragment
        // tag.
        if (onlineStateDialog == null) {
            onlineStateDialog = OnlineStateDialog.newInstance();
        }
        if (onlineStateDialog.isShowing()) {
            onlineStateDialog.dismiss();
            return;
        }
        onlineStateDialog.show(getSupportFragmentManager(), "showOnlineStateDialog");
    }
}
