/*
 * Shows a vertically paged feed of home videos, one per page, and plays the video of the page in
 * view. loadVideos fetches a numbered range on an IO thread and hands the reply, on the main
 * thread, to either an append or a full replace through showVideos. videoList, loadedCount,
 * hasMore and loading are shared between the fetch callbacks and the page-change listener, which
 * asks for the next page on reaching the last item. Each page change, resume or becoming visible
 * calls attachPlayer for the current position. Pause, hiding and destroy release every player.
 * Buttons inside an item lead to share, like, follow, a call request or a guide dialog for that
 * item's user.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.MainHomeVideoModule;
import com.oblezo.meifeng.network.module.PraiseModule;
import com.oblezo.meifeng.one2one.adapter.SeeVideoAdapter;
import com.oblezo.meifeng.one2one.utils.CountFormatter;
import com.oblezo.meifeng.one2one.utils.RequestHelper;
import com.oblezo.meifeng.one2one.entity.OutGoingCallEntity;
import com.oblezo.meifeng.one2one.entity.ShareEntity;
import com.oblezo.meifeng.one2one.room.LiveActionHelper;
import com.oblezo.meifeng.one2one.room.RoomLauncher;
import com.oblezo.meifeng.one2one.view.dialog.SendVideoTigDialog;
import com.oblezo.meifeng.one2one.view.dialog.TourismListDialog;
import com.oblezo.meifeng.one2one.view.widget.EmptyControlVideo;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.BaseFragment;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 主页-视频
 *
 */

public class MainHomeVideoFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, SendVideoTigDialog.SendListener {

    private RecyclerViewPager recyclerViewPager;
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<MainHomeVideoModule.DataBean.VedioListBean> videoList;
    private SeeVideoAdapter adapter;
    /**
     * Size of each requested range; it also sets where the next append starts.
     */
    protected int pageSize = 15;
    /**
     * Number of items received so far; appends use it as the offset of their next request.
     */
    protected int loadedCount;
    /**
     * Cleared when an append returns nothing, which stops further page requests until a
     * pull-to-refresh sets it back.
     */
    private boolean hasMore = true;
    /**
     * Set by the page-change listener before an append and cleared when the request ends, so
     * reaching the last page again doesn't fire a second request.
     */
    private boolean loading;

    /**
     * type 1 is pull-to-refresh (resets hasMore, requests from the start, then autoplays the first item), 2 appends the
     * next page, 3 is the first load from onActivityReady (replaces the list without the delayed
     * autoplay).
     */
    private void loadVideos(final int type) {
        // Only appends continue after the held items; refresh and first load always start again at
        // offset 0.
        final int offset = type == 2 ? loadedCount : 0;
        if (type == 1) {
            hasMore = true;
        }
        // Appends request an inclusive range after what is already held: with loadedCount 15 and
        // pageSize 15 it asks for 16 to 30. Other types start from 1.
        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class).getHomeVideoInfo(offset + 1, offset + pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MainHomeVideoModule>() {
                    @Override
                    public void onSubscribe(Disposable s) {
                        // Hands the subscription to the hosting activity through addDisposable; if
                        // the fragment is detached, the subscription is not registered.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(s);
                        }
                    }

                    @Override
                    public void onNext(MainHomeVideoModule module) {
                        handleModule(module);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Whatever the failure, the spinner stops and loading is cleared, so a
                        // later page change can try the append again.
                        refreshLayout.setRefreshing(false);
                        loading = false;
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                        loading = false;
                    }

                    public void handleModule(MainHomeVideoModule module) {
                        // Drops the reply when the fragment has left its activity or the
                        // activity's checkResponse rejects it; onComplete still clears the spinner
                        // and loading.
                        if (getActivity() == null || !((BaseActivity) getActivity()).checkResponse(module)) {
                            return;
                        }
                        if (module.getData() == null) {
                            return;
                        }
                        if (type == 2) {
                            if (module.getData().getVedio_list() != null && module.getData().getVedio_list().size() > 0) {
                                // With 15 held and 15 returned, loadedCount becomes 30, so the
                                // next append asks for 31 to 45.
                                loadedCount += module.getData().getVedio_list().size();
                                List<MainHomeVideoModule.DataBean.VedioListBean> vedio_list = module.getData().getVedio_list();
                                videoList.addAll(vedio_list);
                                adapter.notifyDataSetChanged();
                            } else {
                                ((BaseActivity) getActivity()).showToast("没有更多了");
                                // From here on, OnPageChanged no longer requests pages until
                                // loadVideos(1) sets this back to true.
                                hasMore = false;
                            }
                        } else {
                            // Types 1 and 3 both replace the list; only the autoplay inside
                            // showVideos tells them apart.
                            showVideos(module, type);
                        }
                    }
                });
    }

    /**
     * Replaces the whole list with a non-empty reply and resets loadedCount to its size, so the
     * next append continues right after it.
     */
    private void showVideos(MainHomeVideoModule model, int type) {
        if (model.getData() != null && model.getData().getVedio_list() != null && model.getData().getVedio_list().size() > 0) {
            loadedCount = model.getData().getVedio_list().size();
            videoList.clear();
            videoList.addAll(model.getData().getVedio_list());
            // Every player is stopped before the rows are swapped, so no video from the old list
            // keeps playing behind the new one.
            GSYVideoPlayer.releaseAllVideos();
            adapter.setNewData(videoList);

            if (type == 1) {
                // Waits 500 ms so the new first row can be bound; if its view is still missing,
                // attachPlayer swallows the failure and nothing plays.
                recyclerViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        attachPlayer(0);
                    }
                }, 500);
            }

        } else {
            // An empty reply leaves the current list on screen and the count matching it.
            loadedCount = videoList.size();
        }
    }


    /**
     * Stores the title and key in the arguments under PAGE_TITLE and PAGE_TITLE_KEY.
     */
    public static MainHomeVideoFragment newInstance(String title, int key) {
        MainHomeVideoFragment fragment = new MainHomeVideoFragment();
        Bundle args = new Bundle();
        args.putString("PAGE_TITLE", title);
        args.putInt("PAGE_TITLE_KEY", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        // Only inflates and looks up views; the list and listeners are set up in initData, which
        // uses both references.
        View view = View.inflate(getActivity(), R.layout.layout_main_home_world_fragment, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerViewPager = (RecyclerViewPager) view.findViewById(R.id.rvp_content);
        return view;
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos(1);
            }
        });
        if (getActivity() != null) {
            // Moves the refresh spinner so it starts at 100 px and pulls down to 200 px.
            refreshLayout.setProgressViewOffset(false, 100, 200);
        }

        // The adapter is given this same list object, so the later clear, addAll and notify calls
        // change what it shows.
        videoList = new ArrayList<>();
        adapter = new SeeVideoAdapter(R.layout.item_world_fragment, videoList);
        adapter.setOnItemChildClickListener(this);

        recyclerViewPager.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Fires on the last held item: with 15 items, arriving at position 14 requests 16
                // to 30 while the user still sees item 15.
                if (newPosition == videoList.size() - 1 && !loading && hasMore) {
                    loading = true;
                    loadVideos(2);
                }
                // The old page's player is stopped before the new page's player is started, so
                // only one plays.
                GSYVideoPlayer.releaseAllVideos();
                attachPlayer(newPosition);
            }
        });
        adapter.bindToRecyclerView(recyclerViewPager);
        adapter.setOnItemChildClickListener(this);

    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    protected void onActivityReady() {
        super.onActivityReady();
        // The first fetch runs once the activity is ready; it uses type 3, so the list fills
        // without the delayed autoplay of type 1.
        loadVideos(3);
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Nothing keeps playing while the page is hidden; onUserVisible restarts the player of the
        // current page.
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Guarded because visibility callbacks can come before createView has set the pager.
        if (recyclerViewPager != null) {
            attachPlayer(recyclerViewPager.getCurrentPosition());
        }
    }

    /**
     * 重新挂载指定位置的播放器视图
     */
    private void attachPlayer(int position) {
        // Takes the player view from the row at position, removes it and adds it back at child
        // index 1 of the same parent, then starts playback. Any exception, such as a null view for
        // a row that isn't bound, is caught and ignored, so playback simply doesn't start.
        try {
            EmptyControlVideo player = (EmptyControlVideo) adapter.getViewByPosition(position, R.id.player);
            ViewGroup parent = (ViewGroup) player.getParent();
            parent.removeView(player);
            parent.addView(player, 1);
            player.startPlayLogic();
        } catch (Exception e) {

        }
    }

    private TourismListDialog tourismDialog;

    private void showTourismDialog() {
        // A new dialog is built only when none is showing, so a showing dialog is left as it is
        // and a later opening gets the current video's user.
        if (tourismDialog == null || !tourismDialog.isShowing()) {
            // Built for the video shown now, so each opening lists that video's guide.
            tourismDialog = TourismListDialog.newInstance(videoList.get(recyclerViewPager.getCurrentPosition()).getUid());
        }
        if (!tourismDialog.isShowing() && getActivity() != null) {
            tourismDialog.show(getActivity().getSupportFragmentManager(), "TourismListDialog");
        }
    }

    private SendVideoTigDialog sendVideoDialog;

    /**
     * Reached from the call button. It has the activity reload the user's own info, and once that
     * finishes it shows the send dialog for the current video. This fragment is set as the
     * dialog's listener, so a send goes to onSendClick.
     */
    public void tryLazyLoad() {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).loadSelfInfo(true, new Runnable() {
            @Override
            public void run() {
                if (sendVideoDialog == null || !sendVideoDialog.isShowing()) {
                    // Created with the avatar and give_calls of the page current at this time.
                    sendVideoDialog = SendVideoTigDialog.newInstance(videoList.get(recyclerViewPager.getCurrentPosition()).getAvatar(), BaseApplication.selfInfo.getGive_calls());
                    sendVideoDialog.setListener(MainHomeVideoFragment.this);
                }
                if (!sendVideoDialog.isShowing() && getActivity() != null) {
                    sendVideoDialog.show(getActivity().getSupportFragmentManager(), "SendVideoTigDialog");
                }
            }
        });
    }

    /**
     * Sends a call request to the current video's user. On success it reloads the user's own info
     * and opens the outgoing room with an entity built from that info. On failure it shows a
     * toast.
     */
    @Override
    public void onSendClick() {
        // Read once at the click, so the request and the room that opens after it both target this
        // video even if the page changes meanwhile.
        final MainHomeVideoModule.DataBean.VedioListBean video = videoList.get(recyclerViewPager.getCurrentPosition());
        if (getActivity() != null) {
            RequestHelper.requestWithCallbacks(((BaseActivity) getActivity()), video.getUid(), new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).loadSelfInfo(false, new Runnable() {
                            @Override
                            public void run() {
                                final OutGoingCallEntity entity = new OutGoingCallEntity();
                                entity.setUserAva(BaseApplication.selfInfo.getAvatar());
                                entity.setNickName(BaseApplication.selfInfo.getNickname());
                                entity.setGender(BaseApplication.selfInfo.getGender());
                                entity.setTitle("邀请你视频聊天");
                                // The tip text uses the per-minute rate from the preloaded
                                // settings.
                                entity.setTip("每分钟付给你" + BaseApplication.preloadInfo.getData().getSetting().getVedio_honey() + "蜂蜜");
                                // The free-minute line is added only when the user's own info
                                // shows give_calls above zero.
                                if (BaseApplication.selfInfo.getGive_calls() > 0) {
                                    entity.setTipSub("Ta使用了1次1分钟免费视频通话机会");
                                }
                                if (getActivity() != null) {
                                    RoomLauncher.openRoomUser(getActivity(), video.getUid(), video.getAvatar(), video.getNickname(), entity);
                                }
                            }
                        });
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).showToast("视频请求失败");
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only shows a toast naming the new orientation; the layout and players are left
        // unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((BaseActivity) getActivity()).showToast("横屏");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((BaseActivity) getActivity()).showToast("竖屏");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        if (getActivity() == null) {
            return;
        }
        // A new helper is made for every click, bound to the current activity.
        LiveActionHelper actionHelper = new LiveActionHelper((BaseActivity) getActivity());
        switch (view.getId()) {
            case R.id.action_share:
                ShareEntity entity = new ShareEntity();
                entity.setAvatar(videoList.get(position).getAvatar());
                entity.setDescription(BaseApplication.preloadInfo.getData().getShare_format().getShare_live().getContent());
                // Puts the video owner's uid in place of _uid_ in the share URL template. For a
                // template ending in id=_uid_ and uid 42, the link ends in id=42.
                entity.setUrl(BaseApplication.preloadInfo.getData().getShare_format().getShare_live().getUrl().replace("_uid_", videoList.get(position).getUid() + ""));
                entity.setTitle(BaseApplication.preloadInfo.getData().getShare_format().getShare_live().getTitle());
                actionHelper.showShareDialog(entity);
                break;
            case R.id.action_like:
                actionHelper.praise(videoList.get(position).getVedio_id(), new LiveActionHelper.PraiseCallback() {
                    @Override
                    public void onPraiseError() {

                    }

                    @Override
                    public void onPraiseSuccess(PraiseModule module) {
                        // Updates the stored item first, so a later rebind shows the same state.
                        // It then changes the icon and count inside the clicked view directly,
                        // without notifying the adapter.
                        videoList.get(position).setIs_praise(module.getData().isIs_praise());
                        videoList.get(position).setPraises(module.getData().getCount());
                        if (module.getData().isIs_praise()) {
                            view.findViewById(R.id.iv_like).setBackgroundResource(R.drawable.ic_fabulous);
                        } else {
                            view.findViewById(R.id.iv_like).setBackgroundResource(R.drawable.ic_fabulous_white);
                        }
                        ((TextView) view.findViewById(R.id.tv_like_count)).setText(CountFormatter.format(module.getData().getCount()));
                    }
                });

                break;
            case R.id.iv_follow:
                // The clicked view is passed along with the uid, so the helper can work on that
                // view.
                actionHelper.followUser(view, videoList.get(position).getUid());
                break;
            case R.id.iv_action_call:
                tryLazyLoad();
                break;
            case R.id.iv_action_tourism:
                showTourismDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops every player; onResume attaches the current one again.
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback only when there are items, the fragment has been prepared and it is
        // visible to the user, so a resume in the background doesn't start sound.
        if (recyclerViewPager != null && videoList != null && videoList.size() > 0 && isPrepared && isVisibleToUser) {
            attachPlayer(recyclerViewPager.getCurrentPosition());
        }
    }

}
