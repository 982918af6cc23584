/*
 * Shows a person's profile page for the user id passed in the "USER_ID" extra, which is 0 when the
 * extra is absent. loadData fetches the profile through the user API on an IO thread and delivers
 * it on the main thread. bindUserInfo then flattens it into a list of typed QuanEntity rows for
 * UserInfoAdapter. A scroll listener fades the title bar in as the list moves, and the lifecycle
 * callbacks start, stop and cancel the adapter's auto polling. Tapping a post row opens its detail
 * page for a result, and a 1002 result from there reloads the profile.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.NimUIKit;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.UserInfoAdapter;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.entity.QuanEntity;
import com.oblezo.meifeng.entity.QuanListItemEntity;
import com.oblezo.meifeng.entity.SelfInfoEntity;
import com.oblezo.meifeng.network.module.GuideInfoModule;
import com.oblezo.meifeng.network.module.UserInfoModule;
import com.oblezo.meifeng.util.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * The profile being shown. It is compared against the signed-in user's uid to hide the chat
     * button, and onClick turns it into the chat session account.
     */
    private int userId;
    private RecyclerView recyclerView;
    private final int timeout = 5000;
    private UserInfoAdapter adapter;
    private LinearLayout connView;
    private LinearLayout titleRoot4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        userId = getIntent().getIntExtra("USER_ID",0);
        initTitleViews();
    }


    /**
     * Each call starts a fresh request and registers its subscription with addDisposable. Rows are
     * rebuilt only when checkResponse accepts the module; a transport error just shows a toast and
     * leaves the current rows in place.
     */
    private void loadUserInfo(int userId){
        RetrofitProvider.defaultRetrofit
                .create(ApiService.UserApi.class)
                .getUserInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UserInfoModule module) {
                        if(checkResponse(module)){
                            bindUserInfo(module);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds the rows in a fixed order: header row, usage summary row, a "个人信息" title, the info
     * row, a "动态" title, then one row per post. The adapter data is replaced in one step. With no
     * info object nothing changes, and a null post list still yields the five fixed rows; for
     * example, a response with three posts gives eight rows.
     */
    private void bindUserInfo(UserInfoModule module){
        SelfInfoEntity infoBean = module.getData().getInfo();
        if(infoBean != null){
            ArrayList<QuanEntity> entityList = new ArrayList<>();

            QuanEntity imgEntity = new QuanEntity(11);
            imgEntity.setUser(infoBean);
            imgEntity.setIntroduce(infoBean.getIntroduce());
            entityList.add(imgEntity);

            QuanEntity useEntity = new QuanEntity(2);
            GuideInfoModule.DataBean.InfoBean useBean = new GuideInfoModule.DataBean.InfoBean();
            // The use_content string is filled with the join count and then the buy count, so the
            // resource's placeholders must follow that order.
            useBean.setSign(String.format(getResources().getString(R.string.use_content),  infoBean.getJoins(),  infoBean.getBuys()));
            useEntity.setInfo(useBean);
            entityList.add(useEntity);

            QuanEntity itemTitleEntity = new QuanEntity(7);
            itemTitleEntity.setTitle("个人信息");
            entityList.add(itemTitleEntity);

            QuanEntity infoEntity = new QuanEntity(9);
            infoEntity.setUser(infoBean);
            entityList.add(infoEntity);

            QuanEntity itemTitleEntity2 = new QuanEntity(7);
            itemTitleEntity2.setTitle("动态");
            entityList.add(itemTitleEntity2);

            List<QuanListItemEntity> dynamicsList = module.getData().getList();
            if(dynamicsList != null){
                for (QuanListItemEntity dynamic: dynamicsList
                     ) {
                    // Post rows carry type 6, the only type onItemClick reacts to, and each also
                    // holds the owner's info.
                    QuanEntity entity = new QuanEntity(6);
                    entity.setUserDynamics(dynamic);
                    entity.setUser(infoBean);
                    entityList.add(entity);
                }
            }
            adapter.setNewData(entityList);
        }
    }

    /**
     * Starts the adapter with an empty list so the RecyclerView is wired before the request
     * returns. connView must be looked up here because bindListeners uses it.
     */
    @Override
    protected void initView() {
        setDefaultTitle("个人主页");
        showBackButton();
        hideBottomGap();
        setLeftHideIcon(R.drawable.ic_info_page_back);
        // The two back icons cross-fade: the hidden-style icon starts visible and the regular one
        // transparent until the list scrolls.
        titleLeftHideIcon.setVisibility(View.VISIBLE);
        titleLeftIcon.setAlpha(0f);

        titleRoot4 = (LinearLayout)findViewById(R.id.activity_title_root);
        recyclerView = (RecyclerView)findViewById(R.id.rv_user_info);
        connView = (LinearLayout)findViewById(R.id.tv_conn);
        // Viewing one's own profile hides the chat button.
        if(userId == BaseApplication.selfInfo.getUid()) {
            connView.setVisibility(View.GONE);
        }
        ArrayList<QuanEntity> entityList = new ArrayList<>();

        adapter = new UserInfoAdapter(entityList);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(UserInfoActivity.this));
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void bindListeners() {
        connView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loadUserInfo(userId);
        // 标题栏随滚动距离渐显，滚动 200dp 后完全显示
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll deltas, used as the distance scrolled from the top.
            private float totalDy = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While the first row is out of view, refreshHead runs on every scroll event.
                if(((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() !=0){
                    if(adapter != null){ adapter.refreshHead();  }
                }
                totalDy += dy;
                try{
                    // With D as 200dp in pixels, a totalDy of D/2 gives title alpha 0.5,
                    // background alpha (int)(0.5*255)=127, and 0.5 for both icons. At or past D
                    // everything is clamped to fully shown; at 0 or below, fully hidden.
                    if(totalDy <= 0){
                        titleLeftHideIcon.setAlpha(1);
                        titleLeftIcon.setAlpha(0);
                        titleContainer.setAlpha(0);
                        // mutate() gives this view its own drawable state, so the alpha change
                        // does not spread to other views sharing the same background drawable.
                        titleRoot4.getBackground().mutate().setAlpha(0);
                    }else if(totalDy < DensityUtil.dpToPx(UserInfoActivity.this,200f)) {
                        titleContainer.setAlpha(totalDy / (float)DensityUtil.dpToPx(UserInfoActivity.this ,200f));
                        titleRoot4.getBackground().mutate().setAlpha((int)(totalDy / (float)DensityUtil.dpToPx(UserInfoActivity.this ,200f)*255));
                        titleLeftHideIcon.setAlpha(1 - totalDy / (float)DensityUtil.dpToPx(UserInfoActivity.this ,200f));
                        titleLeftIcon.setAlpha(totalDy / (float)DensityUtil.dpToPx(UserInfoActivity.this ,200f));
                    }else if(titleContainer != null){
                        titleContainer.setAlpha(1);
                        titleRoot4.getBackground().mutate().setAlpha(255);
                        titleLeftHideIcon.setAlpha(0);
                        titleLeftIcon.setAlpha(1);
                    }
                    System.out.println("rvUserInfoDy totalDy  " + totalDy);
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 13 is the one onItemClick uses for the post detail page, and result code
        // 1002 from it triggers a full reload.
        switch (requestCode){
            case 13://处理从个人动态中退回的数据
                if(resultCode == 1002)
                    loadUserInfo(userId);//重新加载数据
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_conn:
                // The numeric user id is turned into a string to serve as the chat session
                // account.
                NimUIKit.startP2PSession(UserInfoActivity.this, userId + "");
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Auto polling follows visibility: it is stopped on pause, restarted on resume and cancelled
     * on destroy. The null checks cover callbacks that arrive before initView has created the
     * adapter.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(adapter != null) adapter.stopAutoPoll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adapter != null) adapter.startAutoPoll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null) adapter.cancelAutoPoll();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // Looks up the row by position in the clicked adapter's own data, so the position must
        // still match the current list.
        QuanEntity entity = ((UserInfoAdapter)adapter1).getData().get(position);
        Intent intent;
        switch (entity.getType()){
            case 6:
                intent =  new Intent(this, QuanDetailActivity.class);
                intent.putExtra("QUAN_ID", entity.getUserDynamics().getId());
                startActivityForResult(intent, 13);
               break;
        }
    }
}
