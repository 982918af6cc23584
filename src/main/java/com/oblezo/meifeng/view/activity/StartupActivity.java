/*
 * Runs the splash screen: it starts a location lookup, counts down on a handler, then loads
 * preload data and sends the user either to login or to automatic sign-in. onCreate starts locate
 * and posts the first tick. CountdownHandler decrements countdown once a second and calls enterApp
 * when it reaches zero, unless a tap on the countdown text gets there first. enterApp stops
 * location updates, loads the device id and calls preloadData, whose result is stored in
 * BaseApplication. The static handler is shared between the activity and its nested handler class
 * and is cleared in onDestroy.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.common.LocationHelper;
import com.oblezo.meifeng.entity.OpenCityEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.PreloadModule;
import com.oblezo.meifeng.storage.PrefsHelper;
import com.oblezo.meifeng.util.AppConfigLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class StartupActivity extends BaseActivity implements View.OnClickListener {
    private TextView countdownText;

    /**
     * Seconds left; the handler decrements it on each tick and sets it back to 3 just before
     * entering the app.
     */
    private int countdown = 3;

    /**
     * Delay between countdown ticks, in milliseconds.
     */
    private int delayMillis = 1000;

    /**
     * Static so the nested static handler class can post the next tick through it; it is set to
     * null in onDestroy.
     */
    private static Handler handler;

    private void enterApp() {
        // Location is no longer needed once the app is entered, so whatever fix has reached
        // BaseApplication by now is the one kept.
        LocationHelper.getInstance(getApplicationContext()).stop();
        // Blocks repeated taps from starting another preload while this request runs.
        countdownText.setEnabled(false);
        BaseApplication.udid = AppConfigLoader.load(this);
        preloadData();
    }

    private void preloadData() {
        ApiService.PreloadApi api = RetrofitProvider.defaultRetrofit.create(ApiService.PreloadApi.class);

        api.getPreload()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PreloadModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PreloadModule module) {
                        if (!checkResponse(module)) {
                            showToast("获取信息失败，请检查网络后重试！");

                            // An empty module replaces any previous value, and the user stays on
                            // this screen.
                            BaseApplication.preloadInfo = new PreloadModule();

                            return;
                        }
                        BaseApplication.preloadInfo = module;
                        savePreloadInfo(module);
                        if (BaseApplication.preloadInfo.getData().getOpen_list().size() > 0) {
                           OpenCityEntity cityEntity = new   OpenCityEntity();
                            cityEntity.setCode(0);
                            cityEntity.setShort_name("全国");
                            cityEntity.setName("全国");
                            cityEntity.setLat(0.0);
                            cityEntity.setLng(0.0);
                        }
                        // A saved token leads to login with it; with none, the login screen opens
                        // and this activity finishes, so back does not return here.
                        String userToken =  PrefsHelper.getString("user_token", "");
                        if (!TextUtils.isEmpty(userToken)) {
                            login(userToken);

                        } else {
                            startActivity(new Intent(StartupActivity.this, LoginActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToast("获取信息失败，请检查网络后重试！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void locate() {
        LocationHelper.getInstance(getApplicationContext()).registerListener(
                new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // Only a GPS or network fix counts; for those, latitude, longitude, city
                        // and province come from the result, and a city ending in 市 loses that
                        // last character, so X市 is stored as X.
                        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                                || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                            BaseApplication.latitude = bdLocation.getLatitude();
                            BaseApplication.longitude = bdLocation.getLongitude();
                            BaseApplication.city = bdLocation.getCity();
                            if (BaseApplication.city.endsWith("市")) {
                                BaseApplication.city = BaseApplication.city.substring(0, BaseApplication.city.length() - 1);
                            }
                            BaseApplication.province = bdLocation.getProvince();
                        } else {
                            BaseApplication.latitude = 0;
                            BaseApplication.longitude = 0;
                            BaseApplication.city = "全国";
                            BaseApplication.province = "全国";
                        }
                        // locationCity takes the same value in both branches.
                        BaseApplication.locationCity = BaseApplication.city;
                    }
                }
        ).start();
    }

    /**
     * Every failure here, of the preload or of the login after it, ends in a toast; skip, disabled
     * while the app is entered, is enabled again so the user can retry.
     */
    @Override
    public void showToast(String text) {
        super.showToast(text);
        countdownText.setEnabled(true);
    }

    @Override
    protected void initView() {
        countdownText = (TextView) findViewById(R.id.tv_time);
        countdownText.setText(countdown + "");
    }

    @Override
    protected void bindListeners() {
        countdownText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Skip starts disabled; the first tick, one second later, enables it.
        this.countdownText.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                // Pending ticks are dropped so the countdown cannot also call enterApp after this
                // tap.
                handler.removeMessages(1);
                handler.removeCallbacksAndMessages(null);
                enterApp();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        initTitleViews();
        locate();
        handler = new CountdownHandler(this);
        // The first tick comes after one second; later ticks are posted from handleMessage.
        handler.sendEmptyMessageDelayed(1, delayMillis);

        BaseApplication.addDestroyActivity(this, "Des_StartupActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handler stops queued ticks from reaching this activity after it is
        // gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep it alive.
     */
    static class CountdownHandler extends Handler {
        WeakReference<StartupActivity> activityRef;

        public CountdownHandler(StartupActivity activity) {
            this.activityRef = new WeakReference<StartupActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StartupActivity activity = activityRef.get();
            switch (msg.what) {

                case 1:
                    // Trace from countdown 3: ticks at one, two and three seconds show "2 跳过", "1
                    // 跳过" and "0 跳过" with skip enabled; the fourth tick finds 0, resets the
                    // counter and enters the app about four seconds after start.
                    if (activity.countdown != 0) {
                        activity.countdown--;
                        if (activity.countdown < 3) {
                            activity.countdownText.setText(activity.countdown + " 跳过");
                            handler.sendEmptyMessageDelayed(1, activity.delayMillis);
                            activity.countdownText.setEnabled(true);
                        } else {
                            activity.countdownText.setText(activity.countdown + "");
                            handler.sendEmptyMessageDelayed(1, activity.delayMillis);
                            activity.countdownText.setEnabled(false);
                        }
                    } else {
                        activity.countdown = 3;
                        handler.removeMessages(1);
                        activity.enterApp();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
