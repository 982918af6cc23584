/*
 * Base for the app's screens. It binds a shared title bar, runs a fixed init sequence, and tracks
 * RxJava subscriptions so they are disposed when the screen is destroyed. Subclasses call
 * initTitleViews after setContentView, which binds the title widgets and then calls their
 * initView, bindListeners and loadData in turn. Network helpers pass server replies through
 * checkResponse and cache user and preload data both in BaseApplication statics and as JSON in
 * PrefsHelper. Login stores the session values and then signs in to the NIM SDK. onDestroy
 * disposes subscriptions and dismisses dialogs, then applies two reflection-based workarounds that
 * clear references the platform keeps to finished views or contexts.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.SelfInfoEntity;
import com.oblezo.meifeng.network.ApiService.MainApi;
import com.oblezo.meifeng.network.ApiService.UserApi;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.BaseSelfModule;
import com.oblezo.meifeng.network.module.PreloadModule;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;
import com.oblezo.meifeng.storage.PrefsHelper;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.util.DeviceInfo;
import com.oblezo.meifeng.util.ProcessUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    private BaseApplication application;
    /**
     * Set to this in onCreate and used as the Toast context, so showToast works only after
     * onCreate.
     */
    private BaseActivity activityContext;

    private ProgressDialog loadingDialog, uploadDialog;

    private LinearLayout titleRoot;
    private RelativeLayout titleLeftLayout;
    private View bottomGap;

    protected ImageView titleLeftIcon, titleLeftHideIcon, titleRightIcon, defaultTitleIcon;
    protected RelativeLayout titleContainer;
    private TextView titleText;
    protected TextView titleRightText;
    protected TextView rightSubText;
    /**所有订阅*/
    private List<Disposable> disposables = new ArrayList<>();
    /**
     * Static, so the input-method workaround registers its lifecycle callbacks at most once per
     * process, even though every BaseActivity's onDestroy calls fixInputMethodLeak.
     */
    private static boolean immLeakFixRegistered;


    protected abstract void initView();


    protected abstract void bindListeners();


    /**加载网络数据*/
    protected abstract void loadData();

    /**
     * 为页面设置默认标题
     *
     * @param titleText
     */
    public void setDefaultTitle(String titleText) {

        // Delegates to setTitle2, so it needs initTitleViews to have run first or the title
        // widgets are still null.
        setTitle2(titleText, getResources().getColor(R.color.black));

    }

    /*
   获取self数据
    */
    public void loadSelfInfo(boolean rightNow, final Runnable runnable) {
        // With rightNow true the server is always asked; otherwise the cached
        // BaseApplication.selfInfo is reused when present and the runnable runs at once,
        // synchronously.
        if (rightNow) {
            RetrofitProvider.defaultRetrofit
                    .create(MainApi.class)
                    .getSelfUser("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseSelfModule>() {
                        @Override
                        public void onNext(BaseSelfModule module) {
                            // The runnable runs only after a successful reply; onError is empty,
                            // so on failure it never runs and the caller is not notified.
                            if (checkResponse(module)) {
                                BaseApplication.selfInfo = module.getData().getSelf();
                                saveSelfInfo(module);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }
                    });
        } else {
            if (BaseApplication.selfInfo == null) {
                RetrofitProvider.defaultRetrofit
                        .create(MainApi.class)
                        .getSelfUser("")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseSelfModule>() {
                            @Override
                            public void onNext(BaseSelfModule module) {
                                if (checkResponse(module)) {
                                    BaseApplication.selfInfo = module.getData().getSelf();
                                    saveSelfInfo(module);
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }
                        });
            } else {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }

    }

    /**
     * 保存self数据
     *
     * @param selfModule
     */
    public boolean saveSelfInfo(BaseSelfModule selfModule) {
        boolean b = false;
        try {
            // The whole module is serialized, not just the self entity, so readers of "USER_BEAN"
            // must parse it as BaseSelfModule.
            PrefsHelper.putString("USER_BEAN", new Gson().toJson(selfModule));
            b = true;
        } catch (Exception e) {

        }
        return b;
    }

    /*
   保存preload数据
    */
    public boolean savePreloadInfo(PreloadModule module) {
        boolean b = false;
        try {
            PrefsHelper.putString("PRELOAD_INFO", new Gson().toJson(module));
            b = true;
        } catch (Exception e) {

        }
        return b;
    }

    /*
  读取本地保存的preload数据
   */
    public boolean loadPreloadInfo(boolean rightNow) {
        // Returns true only when BaseApplication.preloadInfo ends up set. rightNow true always
        // re-reads "PRELOAD_INFO" from prefs; false reads it only when nothing is cached. An empty
        // stored string or a JSON parse failure returns false and leaves the static unchanged.
        boolean b = false;
        String result = null;
        if (rightNow) {
            result = PrefsHelper.getString("PRELOAD_INFO", "");
            if (TextUtils.isEmpty(result)) {
                return b;
            } else {
                try {
                    BaseApplication.preloadInfo = new Gson().fromJson(result, PreloadModule.class);
                } catch (Exception e) {
                    return b;
                }
                b = true;
                return b;
            }
        } else {
            if (BaseApplication.preloadInfo == null) {
                result = PrefsHelper.getString("PRELOAD_INFO", "");
                if (TextUtils.isEmpty(result)) {
                    return b;
                } else {
                    try {
                        BaseApplication.preloadInfo = new Gson().fromJson(result, PreloadModule.class);
                    } catch (Exception e) {
                        return b;
                    }
                    b = true;
                    return b;
                }
            } else {
                b = true;
                return b;
            }
        }
    }


    /**
     * 把右上角文字恢复成默认
     */
    public void setRightSubTitle(String subTitleText) {
        setRightSubText(subTitleText, getResources().getColor(R.color.color_text_light), null);
    }

    /**
     * 设置标题栏字体颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {

        if (titleText != null) {

            titleText.setTextColor(color);

        }
    }

    /**
     * 隐藏底部分割线
     */
    public void hideBottomDivider() {
        if (bottomGap != null) {

            bottomGap.setVisibility(View.GONE);

        }

    }

    public void showUploadProgress(String title, int max) {
        // If the dialog is already showing, nothing changes, so a second call does not update its
        // title or max.
        if (uploadDialog == null || !uploadDialog.isShowing()) {
            if (uploadDialog == null) {
                uploadDialog = new ProgressDialog(this);
            }
            uploadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // The key listener consumes only the search key; back is blocked instead by
                    // setCancelable(false).
                    return i == KeyEvent.KEYCODE_SEARCH;
                }
            });
            uploadDialog.setCancelable(false);
            uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setIcon(R.mipmap.ic_launcher);
            uploadDialog.setTitle(title);
            uploadDialog.setMax(max);
            uploadDialog.setMessage("正在上传中...");
            uploadDialog.show();
        }
    }

    public void setUploadProgress(int progress) {
        // Progress is applied only while the dialog is visible; values sent before
        // showUploadProgress or after dismissal are dropped.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.setProgress(progress);
        }
    }

    /**
     * 为页面设置标题，且设置字体颜色
     *
     * @param titleText
     * @param textColor
     */
    public void setTitle2(String titleText, int textColor) {
        // Hides the app's default title image and adds a new TextView to titleContainer. Earlier
        // title views stay in the container; titleText points only at the newest one, and that is
        // the one setTitleColor changes.
        defaultTitleIcon.setVisibility(View.GONE);
        this.titleText = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.titleText.setLayoutParams(params);
        this.titleText.setText(titleText);
        this.titleText.setTextColor(textColor);
        this.titleText.setTextSize(18);
        this.titleText.getPaint().setFakeBoldText(true);
        titleContainer.addView(this.titleText);
    }

    /**
     * 在标题栏上方添加一个返回按钮
     */
    public void showBackButton() {
        // Shares showLeftIcon, so the icon is sized 32dp square and tapping the left area finishes
        // the screen.
        showLeftIcon(R.drawable.ic_activity_back, DensityUtil.dpToPx(this, 32), DensityUtil.dpToPx(this, 32));
    }

    /**
     * 为页面添加左边图标
     *
     * @param resId 图标Id
     */
    public void showDefaultLeftIcon(int resId) {
        showLeftIcon(resId, DensityUtil.dpToPx(this, 32), DensityUtil.dpToPx(this, 32));
    }


    /**
     * 为标题栏左边添加跳转后没有随滑动变淡的图标
     *
     * @param resId 图标Id
     */
    public void setLeftHideIcon(int resId) {
        if (titleLeftHideIcon != null) {
            titleLeftHideIcon.setImageResource(resId);
            titleLeftHideIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为页面添加左上角小图标
     *
     * @param resId  小图标drawable资源Id
     * @param width  小图标宽
     * @param height 小图标高
     */
    public void showLeftIcon(int resId, int width, int height) {
        // Does nothing if the layout has no left icon views or initTitleViews has not bound them
        // yet.
        if (titleLeftIcon != null && titleLeftLayout != null) {
            titleLeftIcon.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = titleLeftIcon.getLayoutParams();
            params.height = height;
            params.width = width;
            titleLeftIcon.setLayoutParams(params);
            titleLeftIcon.setImageResource(resId);
            // The click listener is set on the surrounding layout rather than the icon, giving a
            // larger touch area.
            titleLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    /**
     * 设置默认标题栏的透明度来产生渐变的效果
     */
    public void setTitleBarAlpha(int alpha) {

        if (titleRoot != null) {
            // mutate() gives this view its own drawable state, so changing the alpha does not
            // affect other views sharing the same background drawable.
            titleRoot.getBackground().mutate().setAlpha(alpha);
        }
    }

    /**
     * 设置图标透明度
     */
    public void setIconAlpha(int alpha) {
        if (titleLeftHideIcon != null && titleLeftIcon != null) {
            titleLeftHideIcon.setImageAlpha(alpha);
            // The two icons cross-fade: alpha 100 gives the hide icon 100 and the normal icon 155,
            // and their sum stays 255.
            titleLeftIcon.setImageAlpha(255 - alpha);
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoading(String text) {
        // Both loading variants share loadingDialog, so whichever shows it first wins; the
        // cancelable flag stays as set by the last call that actually showed it.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
            }
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }

    /**
     * 显示加载对话框(屏蔽其他交互)
     */
    public void showBlockingLoading(String text) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
            }
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_SEARCH;
                }
            });
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }

    /**
     * 登录，成功后进入主页面
     */
    public void login(String loginKey) {
        RetrofitProvider.defaultRetrofit
                .create(UserApi.class)
                .login("Android", DeviceInfo.getOsVersion(), loginKey, 0, BaseApplication.latitude, BaseApplication.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseSelfModule>() {
                    @Override
                    public void onNext(BaseSelfModule module) {
                        if (checkResponse(module)) {
                            onLoginSuccess(5, module);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("登录失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingDialog() {

        // Dismisses only when ProcessUtils.isMainProcess(this) reports true; otherwise the dialog
        // is left showing.
        if (loadingDialog != null && loadingDialog.isShowing() && ProcessUtils.isMainProcess(this)) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 关闭上传进度对话框
     */
    public void dismissUploadDialog() {

        if (uploadDialog != null && uploadDialog.isShowing() && ProcessUtils.isMainProcess(this)) {
            uploadDialog.dismiss();
        }

    }

    /**
     * 对返回数据的code进行判断处理
     *
     * @param baseModule
     * @return 数据是否返回正确
     */
    public boolean checkResponse(BaseModule baseModule) {
        boolean b = false;
        // Example: ret 0 returns true. ret 1000 opens LoginActivity and returns false without a
        // toast. Any other ret, such as 500, shows the server's msg and returns false.
        switch (baseModule.getRet()) {
            case 0:
                b = true;
                break;
            case 1000:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;

            default:
                showToast(baseModule.getMsg());
                break;
        }


        return b;

    }

    /**
     * 显示toast
     *
     * @param text
     */
    public void showToast(String text) {
        Toast.makeText(activityContext, text, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks every subclass to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (application == null) {
            application = (BaseApplication) getApplication();
        }
        activityContext = this;
        // 高版本配置化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On Lollipop and later, content is laid out under a transparent status bar, so
            // layouts must leave room for it themselves.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

        }

    }

    /**
     * 绑定标题栏控件，然后依次初始化页面、绑定监听、加载数据
     */
    protected void initTitleViews() {
        // Must run after the subclass's setContentView, since every lookup here reads the current
        // layout. Missing IDs simply leave fields null, which the null checks in the title helpers
        // tolerate.
        defaultTitleIcon = (ImageView) findViewById(R.id.iv_default_app_title);
        titleLeftIcon = (ImageView) findViewById(R.id.iv_activity_title_left);
        titleRoot = (LinearLayout) findViewById(R.id.activity_title_root);
        bottomGap = findViewById(R.id.bottom_gap);
        titleLeftLayout=(RelativeLayout) findViewById(R.id.rl_activity_title_left);
        titleLeftHideIcon = (ImageView) findViewById(R.id.iv_activity_title_left_hide);
        titleRightIcon = (ImageView) findViewById(R.id.iv_activity_title_rigth);
        titleRightText = (TextView) findViewById(R.id.tv_activity_title_rigth);
        titleContainer = (RelativeLayout) findViewById(R.id.fl_title_container);
        rightSubText = (TextView) findViewById(R.id.tv_right_sub);
        // Template order: views are built, then listeners attached to them, then data loaded into
        // them.
        initView();
        bindListeners();
        loadData();
    }

    public void setRightSubText(String rightSubText, int color, View.OnClickListener listener) {
        if (this.rightSubText != null) {
            this.rightSubText.setVisibility(View.VISIBLE);
            this.rightSubText.setText(rightSubText);
            this.rightSubText.setTextColor(color);
            if (listener != null) {
                this.rightSubText.setOnClickListener(listener);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending requests are disposed so their callbacks never touch this destroyed screen's
        // views or dialogs.
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        dismissUploadDialog();
        dismissLoadingDialog();

        disposables.clear();

        fixHuaweiLeak();
        fixInputMethodLeak(this.getApplication());

    }
    /**记录订阅，页面销毁时统一取消*/
    public void addDisposable(Disposable disposable) {

        // contains avoids adding the same Disposable twice; this is a linear scan of the list.
        if (!disposables.contains(disposable)) {
            disposables.add(disposable);
        }

    }
    /*
 登录成功等相关逻辑
  */
    public void onLoginSuccess(int type, BaseSelfModule module) {
        // The values are written to prefs before rebuildRetrofit and loginNetease, and
        // loginNetease reads "user_uid" and "netease_token" back from prefs, so these writes must
        // come first.
        saveSelfInfo(module);
        SelfInfoEntity self = module.getData().getSelf();
        BaseApplication.selfInfo = self;
        BaseApplication.cityId = module.getData().getSelf().getCity_id();
        BaseApplication.currentCityId = module.getData().getSelf().getCity_id();

        PrefsHelper.putInt("user_uid", self.getUid());
        PrefsHelper.putString("user_token", self.getToken());

        PrefsHelper.putString("netease_token", self.getNetease_token());


        PrefsHelper.putInt("user_honey", self.getHoney());
        PrefsHelper.putInt("user_free_times", self.getGive_calls());
        RetrofitProvider.rebuildRetrofit();
        loginNetease();
        // Types 5, 6 and 7 all open MainControlActivity; any other type opens nothing but still
        // finishes the startup screen.
        switch (type) {
            case 5:
                startActivity(new Intent(this, MainControlActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, MainControlActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, MainControlActivity.class));
                break;
            default:
                break;
        }
        BaseApplication.finishActivity("Des_StartupActivity");
    }

    /*
     网易登录
      */
    public void loginNetease() {
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // On success the token returned by the SDK replaces the stored one for the
                        // next login.
                        PrefsHelper.putString("netease_token", param.getToken());
                    }

                    @Override
                    public void onFailed(int code) {
                        System.out.println("NETEASE onFailed");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        System.out.println("NETEASE onException");
                    }
                };
        // The account is the stored uid as text; with no uid saved it is "0", since 0 is the
        // default.
        String account = PrefsHelper.getInt("user_uid", 0) + "";
        BaseApplication.accountId = account;
        String token = PrefsHelper.getString("netease_token", "");
        NimUIKit.login(new LoginInfo(account, token), callback);
    }

    public void logout() {
        // 执行注销操作并清除缓存
        NIMClient.getService(AuthService.class).logout();
        // The session values written in onLoginSuccess are reset to empty or zero, and then the
        // login screen is opened.
        PrefsHelper.putString("USER_BEAN", "");
        PrefsHelper.putInt("user_uid", 0);
        PrefsHelper.putString("user_token", "");
        PrefsHelper.putString("netease_token", "");
        PrefsHelper.putString("client_id", "");
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 隐藏底部空隙
     */
    public void hideBottomGap() {
        if (bottomGap != null) {
            bottomGap.setVisibility(View.GONE);
        }
    }

    /**
     * Watches focus so that, once the view held by InputMethodManager's mServedView is detached,
     * the manager is made to release it. Focus changes move an attach-state listener to the newly
     * focused view. Detaching it schedules a one-shot idle check, and a new focus change cancels
     * any check still pending.
     */
    static class IMMLeakFixer implements MessageQueue.IdleHandler, View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalFocusChangeListener {

        private final InputMethodManager inputMethodManager;
        private final Field servedViewLock;
        private final Field servedView;
        private final Method finishInputLockedMethod;

        IMMLeakFixer(InputMethodManager inputMethodManager, Field servedViewLock, Field servedView, Method finishInputLockedMethod) {
            this.inputMethodManager = inputMethodManager;
            this.servedViewLock = servedViewLock;
            this.servedView = servedView;
            this.finishInputLockedMethod = finishInputLockedMethod;
        }

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (newFocus == null) {
                return;
            }
            if (oldFocus != null) {
                oldFocus.removeOnAttachStateChangeListener(this);
            }
            // A focus change means the manager will serve a new view, so any pending check for the
            // previous one is cancelled.
            Looper.myQueue().removeIdleHandler(this);
            newFocus.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            Looper.myQueue().removeIdleHandler(this);
            // Removing before adding keeps at most one pending idle check for this fixer.
            Looper.myQueue().addIdleHandler(this);
        }

        @Override
        public boolean queueIdle() {
            checkFocusedView();
            // Returning false removes the idle handler after this single run.
            return false;
        }

        private void checkFocusedView() {
            try {
                final Object lock = servedViewLock.get(inputMethodManager);
                // Synchronizes on the object held in the manager's mH field, read here as the
                // lock, before reading and changing its served view.
                synchronized (lock) {
                    final View servedView = (View) this.servedView.get(inputMethodManager);
                    if (servedView != null) {
                        // A view that is not attached reports window visibility GONE, so that is
                        // used here as the attachment test.
                        boolean servedViewAttached = servedView.getWindowVisibility() != View.GONE;
                        if (servedViewAttached) {
                            // The view held by the IMM is still attached: keep watching it for detachment.
                            servedView.removeOnAttachStateChangeListener(this);
                            servedView.addOnAttachStateChangeListener(this);

                        } else {
                            // The view held by the IMM has been detached: release it unless its
                            // activity's decor view is still attached, in which case refocus the decor view.
                            final Activity activity = findActivity(servedView.getContext());
                            if (activity != null && activity.getWindow() != null) {

                                final View decorView = activity.getWindow().peekDecorView();
                                boolean decorViewAttached = decorView.getWindowVisibility() != View.GONE;
                                if (!decorViewAttached) {
                                    // The whole window is gone, so finishInputLocked is invoked to
                                    // drop the manager's reference to the served view.
                                    finishInputLockedMethod.invoke(inputMethodManager);

                                } else {
                                    // The window is still attached, so focusing the decor view
                                    // moves the manager onto a live view instead of the detached
                                    // one.
                                    decorView.requestFocusFromTouch();
                                }
                            } else {
                                finishInputLockedMethod.invoke(inputMethodManager);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e("IMMLeaks", "Unexpected reflection exception", e);
            }
        }

        private Activity findActivity(Context context) {
            // Walk up the ContextWrapper chain until an Activity or the Application is reached.
            Context current = context;
            while (!(current instanceof Application)) {
                if (current instanceof Activity) {
                    return (Activity) current;
                }
                if (!(current instanceof ContextWrapper)) {
                    return null;
                }
                Context baseContext = ((ContextWrapper) current).getBaseContext();
                // Stop at the root context (base == wrapper) to avoid an infinite loop.
                if (baseContext == current) {
                    return null;
                }
                current = baseContext;
            }
            // Reaching the Application means the context is not tied to any activity.
            return null;
        }
    }


    public void fixInputMethodLeak(Application application) {

        // Applies only on API level 23 and below, and only on the first call in the process.
        if (Build.VERSION.SDK_INT > 23 || immLeakFixRegistered) {
            return;
        }

        final InputMethodManager inputMethodManager = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        final Field viewField, viewLockField;
        final Method finishInputLockedMethod;
        try {
            // The fields and methods are looked up by their platform-internal names; if any is
            // missing, the workaround logs and installs nothing, and the flag stays false.
            viewField = InputMethodManager.class.getDeclaredField("mServedView");
            viewField.setAccessible(true);

            viewLockField = InputMethodManager.class.getDeclaredField("mH");
            viewLockField.setAccessible(true);

            finishInputLockedMethod = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
            finishInputLockedMethod.setAccessible(true);

            final Method focusInMethod = InputMethodManager.class.getDeclaredMethod("focusIn", View.class);
            focusInMethod.setAccessible(true);

        } catch (NoSuchMethodException | NoSuchFieldException e) {
            Log.e("IMMLeaks", "Unexpected reflection exception", e);
            return;
        }
        // The flag is set only after every lookup succeeded, so a failed attempt is tried again on
        // the next onDestroy.
        immLeakFixRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each activity created after registration gets its own fixer on its root view's
                // tree observer; activities created earlier get none.
                IMMLeakFixer immLeakFixer = new IMMLeakFixer(inputMethodManager, viewLockField, viewField, finishInputLockedMethod);
                activity.getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalFocusChangeListener(immLeakFixer);

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }



    /**
     * 解决华为手机上GestureBoostManager持有Context导致的泄漏
     */
    public void fixHuaweiLeak() {

        // Runs only when Build.MANUFACTURER equals the string checked. Any Throwable, including a
        // missing class or field, is ignored, so on other firmware this does nothing.
        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            try {
                Class gestureBoostManager = Class.forName("android.gestureboost.GestureBoostManager");
                Field field = gestureBoostManager.getDeclaredField("sGestureBoostManager");
                field.setAccessible(true);
                // For a static field the argument to get is ignored, so this reads the class's
                // singleton instance.
                Object gestureBoostManagerObj = field.get(gestureBoostManager);

                Field mContextField = gestureBoostManager.getDeclaredField("mContext");
                mContextField.setAccessible(true);
                Object mContextObj = mContextField.get(gestureBoostManagerObj);
                if (mContextObj != null) {
                    // Clears the singleton's stored context so it no longer holds this activity.
                    mContextField.set(gestureBoostManagerObj, null);
                }
            } catch (Throwable ignored) {

            }
        }
    }

}
