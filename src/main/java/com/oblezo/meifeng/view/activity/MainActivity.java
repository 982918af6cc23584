/*
 * Runs the home screen: a drawer layout whose content view scales and slides as either drawer
 * opens, and a refreshable list built from the home-info response. The selected area lives in
 * static fields of BaseApplication: loadData seeds the default name, onActivityResult changes the
 * area after the destination picker returns, and pull-to-refresh reloads the current area.
 * loadMainInfo turns each response into typed rows (1 to 6), and onItemClick routes taps by those
 * same type numbers. Adapter polling follows onResume and onPause, and the back key needs two
 * presses within 2000 ms to exit.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.jaeger.library.StatusBarUtil;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.MainContentAdapter;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.entity.MainDataEntity;
import com.oblezo.meifeng.entity.OpenCityEntity;
import com.oblezo.meifeng.entity.ServiceListEntity;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.HomeInfoApi;
import com.oblezo.meifeng.network.module.MainInfoModule;
import com.oblezo.meifeng.p2pvideo.P2PCallActivity;
import com.oblezo.meifeng.view.fragment.listener.BaseFragmentListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseFragmentListener {
	// 侧滑菜单
	private DrawerLayout drawerLayout;
	// 首页内容列表
	private RecyclerView contentRecycler;
	// 刷新框架
	private EasyRefreshLayout refreshLayout;
	/**
	 * Created in loadData; onPause and onResume check it for null before starting or stopping
	 * polling.
	 */
	private MainContentAdapter contentAdapter;
	//返回键点击时间
	private long lastBackPressTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initTitleViews();

		// 获取屏幕宽度
		BaseApplication.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		// 初始化控件
		drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
		StatusBarUtil.setTranslucentForDrawerLayout(this, drawerLayout, 0x70);
		// Both the width and the height of the title user icon are 32 dp, converted to pixels for
		// this display.
		showLeftIcon(R.drawable.ic_activity_title_user, DensityUtil.dpToPx(this, 32.0F),
				DensityUtil.dpToPx(this, 32.0F));
		titleRightIcon.setBackgroundResource(R.drawable.ic_activity_title_message);
		contentRecycler = (RecyclerView) findViewById(R.id.rv_main_activity_content);
		refreshLayout = (EasyRefreshLayout) findViewById(R.id.easyRefreshLayout);

		// 设置列表排版器
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		contentRecycler.setLayoutManager(layoutManager);
		final Button b = (Button) findViewById(R.id.btn);

		// 打开视频通话页面
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, P2PCallActivity.class));
			}
		});

	}

	@Override
	protected void loadData() {
		// 已开通城市列表存在且未设置区域名称时，默认使用“全国”
		if (BaseApplication.preloadInfo != null && BaseApplication.preloadInfo.getData() != null
				&& BaseApplication.preloadInfo.getData().getOpen_list() != null) {
			// The default name goes to both rootAreaName and currentAreaName, and only when the
			// open-city list exists and no root name is set yet.
			if (TextUtils.isEmpty(BaseApplication.rootAreaName))
				BaseApplication.currentAreaName = BaseApplication.rootAreaName = "全国";
		}

		// 设置列表适配器
		List<MainDataEntity> list = new ArrayList<>();
		// The list starts empty; each successful loadMainInfo response replaces its whole
		// contents.
		contentAdapter = new MainContentAdapter(list);
		contentAdapter.setOnItemClickListener(this);
		contentRecycler.setAdapter(contentAdapter);
		// 加载数据
		loadMainInfo(BaseApplication.rootAreaId);
	}

	@Override
	public Object getFragmentData(int position) {
		// Returns null for every position.
		return null;
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	@Override
	protected void bindListeners() {
		titleLeftIcon.setOnClickListener(this);
		titleRightIcon.setOnClickListener(this);
		// 设置抽屉禁止手势滑动
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
		// While either drawer slides, the main content view moves away from the drawer and
		// shrinks.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// The first child of the DrawerLayout is the main content that gets moved and
				// scaled.
				View mContent = drawerLayout.getChildAt(0);
				float scale = 1 - slideOffset;
				// Content scale runs from 1.0 when closed (offset 0) to 0.8 when fully open
				// (offset 1); at offset 0.5 it is 0.9.
				float rightScale = 0.8f + scale * 0.2f;

				// The drawer is told apart by its tag, and any tag other than "LEFT" takes the
				// right-drawer branch.
				if (drawerView.getTag().equals("LEFT")) {
					// The left drawer grows from 0.7 at offset 0 to 1.0 when open, and its alpha
					// rises from 0.6 to 1.0.
					float leftScale = 1 - 0.3f * scale;

					ViewHelper.setScaleX(drawerView,leftScale);
					ViewHelper.setScaleY(drawerView,leftScale);
					ViewHelper.setAlpha(drawerView,0.6f + 0.4f * (1 - scale));
					// The content shifts right by the drawer width times the offset and pivots on
					// its left edge at mid-height.
					ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * (1 - scale));
					ViewHelper.setPivotX(mContent, 0);
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				} else {
					// For the right drawer, the content shifts left by the same amount and pivots
					// on its right edge instead.
					ViewHelper.setTranslationX(mContent, -drawerView.getMeasuredWidth() * slideOffset);
					ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				}

			}

			@Override
			public void onDrawerOpened(View drawerView) {

			}

			@Override
			public void onDrawerClosed(View drawerView) {
				// 关闭后重新锁定右侧抽屉
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});

		// 设置加载监听事件
		refreshLayout.setLoadMoreModel(LoadModel.NONE);
		refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
			@Override
			public void onLoadMore() {

			}

			@Override
			public void onRefreshing() {
				// Refresh reloads the current area, while loadData first loads rootAreaId.
				loadMainInfo(BaseApplication.currentAreaId);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_activity_title_left:
			// 点击按钮打开侧边栏
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.iv_activity_title_rigth:
			startActivity(new Intent(this, ChatSessionActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		int type = adapter.getItemViewType(position);
		switch (type) {

		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Row types match those built in loadMainInfo. Type 1, the area header, opens the
		// destination picker with request code 9. Type 3, the guide title, opens the guide list.
		// Type 6, a service row, opens that service's details. Types 2, 4 and 5 do nothing.
		MainContentAdapter contentAdapter = (MainContentAdapter) adapter;
		int type = adapter.getItemViewType(position);
		switch (type) {
		case 1:
			startActivityForResult(new Intent(this, DestinationActivity.class), 9);
			break;

		case 3:
			startActivity(new Intent(this, GuideListActivity.class));
			break;

		case 6:
			Intent intent = new Intent(this, ServiceInfoDetailActivity.class);
			// The position indexes the adapter data directly, and each type-6 row carries the
			// service set in loadMainInfo.
			intent.putExtra("SERVICE_ID", contentAdapter.getData().get(position).getService().getId());
			intent.putExtra("GUIDE_ID", contentAdapter.getData().get(position).getService().getUid());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 9, the destination picker, is handled, and only with result code 20001
		// and non-null data.
		switch (requestCode) {
		case 9:
			// 用户选择目的地
			if (resultCode == 20001 && data != null) {
				// Index 0, or -1 when the extra is missing, means the root area. Index n of 1 or
				// more maps to open_list entry n-1; for example, index 3 reads open_list.get(2).
				int checkedIndex = data.getIntExtra("CHECKED_INDEX", -1);
				// 点击了国内
				if (checkedIndex < 1) {
					// Choosing the root area always reloads, even if it is already current.
					BaseApplication.currentAreaId = BaseApplication.rootAreaId;
					// 区域名称设置为国内（父名称）
					BaseApplication.currentAreaName = BaseApplication.rootAreaName;

					// 重新加载主界面数据
					loadMainInfo(BaseApplication.currentAreaId);
				} else {
					OpenCityEntity ce = BaseApplication.preloadInfo.getData().getOpen_list().get(checkedIndex - 1);
					int id = ce.getId();
					String localName = ce.getShort_name();
					// Choosing a city reloads only when its id differs from the current area id,
					// so picking the same city again does nothing.
					if (id != BaseApplication.currentAreaId) {
						// 记录新地址
						BaseApplication.currentAreaName = localName;
						BaseApplication.currentAreaId = id;
						// 重新加载首页数据
						loadMainInfo(id);
					}
				}
			}
			break;
		}
	}

	/**
	 * 显示首页内容
	 * @param cityId
	 */
	private void loadMainInfo(int cityId) {
		// The request runs on the io scheduler and its result arrives on the main thread. The
		// loading dialog appears at subscription, and the disposable is handed to addDisposable.
		RetrofitProvider.rebuildRetrofit().newBuilder().build().create(HomeInfoApi.class)
				.getHomeInfo(cityId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						showLoading("正在加载");
					}
				})
				.subscribe(new Observer<MainInfoModule>(){

					@Override
					public void onSubscribe(Disposable disposable) {
						addDisposable(disposable);
					}

					@Override
					public void onNext(MainInfoModule info) {
						// Rows are built in this order: header (1); ad (2) if ad_list is non-null;
						// guide title (3) and guide list (4) if guide_list is non-null; the
						// service title (5) always; then one row (6) per service. With ads, guides
						// and 3 services, that makes 8 rows.
						if (checkResponse(info)) {
							List<MainDataEntity> newList = new ArrayList<MainDataEntity>();

							// 首页默认数据
							MainDataEntity nEntity = new MainDataEntity(1);
							nEntity.setTitleLocalName(BaseApplication.currentAreaName);
							newList.add(nEntity);

							// 广告数据
							if (info.getData().getAd_list() != null) {
								MainDataEntity entity = new MainDataEntity(2);
								entity.setAd_list(info.getData().getAd_list());
								newList.add(entity);
							}

							// 热门导游
							if (info.getData().getGuide_list() != null) {
								MainDataEntity entity = new MainDataEntity(3);
								entity.setGuideCount(info.getData().getGuide_list().size());
								newList.add(entity);
							}

							if (info.getData().getGuide_list() != null) {
								MainDataEntity entity = new MainDataEntity(4);
								entity.setGuide_list(info.getData().getGuide_list());
								newList.add(entity);
							}

							// 优选服务
							MainDataEntity serviceTitle = new MainDataEntity(5);
							newList.add(serviceTitle);
							if (info.getData().getService_list() != null) {
								for (ServiceListEntity se : info.getData().getService_list()) {
									MainDataEntity entity = new MainDataEntity(6);
									entity.setService(se);
									newList.add(entity);
								}
							}

							// Replaces all rows at once, so earlier rows never remain.
							contentAdapter.setNewData(newList);
						}
					}

					@Override
					public void onError(Throwable e) {
						showToast("数据加载失败，请检查网络");
						// Error and complete both close the dialog and end the refresh, since a
						// stream ends with exactly one of the two.
						dismissLoadingDialog();
						// 关闭刷新状态
						if (refreshLayout != null)
							refreshLayout.refreshComplete();
					}

					@Override
					public void onComplete() {
						dismissLoadingDialog();
						// 关闭刷新状态
						if (refreshLayout != null)
							refreshLayout.refreshComplete();
					}

				});

	}


	@Override
	protected void onPause() {
		super.onPause();
		if (contentAdapter != null) {
			// Polling stops while paused and restarts in onResume.
			contentAdapter.stopPolling();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (contentAdapter != null) {
			contentAdapter.startPolling();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// A second press within 2000 ms exits. For example, presses at t and t+1500 exit,
			// while a press at t+2500 only shows the toast again and resets the time.
			if((System.currentTimeMillis()-lastBackPressTime)>2000) {
				showToast("再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
			}else{
				finish();
				System.exit(0);
			}
			// Returning true consumes the back key, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
