/*
 * Lets the user write a new evaluation of an ordered service or edit an existing one, chosen by
 * the COMM_ID intent extra. onCreate seeds the shared info bean with price, title, city and day
 * count from intent extras. loadData then either fetches the stored evaluation or shows just those
 * basics. Text and media are edited in InputActivity, whose result is written back into info and
 * redrawn, while the two rating bars write straight into info. Submitting sends info's ratings and
 * media plus the on-screen text to the update or add endpoint, and on success finishes with result
 * code 1002.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.Inputadapter;
import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.entity.QuanMediaEntity;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.EvaluateApi;
import com.oblezo.meifeng.network.ApiService.EvaluateInfoApi;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.ServiceCommInfoModule;
import com.oblezo.meifeng.view.widget.AutoSizeRatingBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SendCommentsActivity extends BaseActivity implements View.OnClickListener {
    private TextView priceText;
    private TextView titleText4;
    private TextView cityText;
    private TextView dateText;
    private TextView contentText;
    private RecyclerView mediaRecycler;
    private AutoSizeRatingBar arrangeBar;
    private AutoSizeRatingBar attitudeBar;
    private TextView remarkText;
    private TextView submitText;

    private Inputadapter adapter;

    private ArrayList<InputEntity> inputList;
    private int orderId;
    private int serviceId;
    private int commId;

    private double price;
    private String title;
    private String city;
    private int time;

    /**
     * Single mutable model read by the views, the rating listeners, the InputActivity round trip
     * and both submit paths. It starts as an empty bean, so getters called before any load do not
     * hit a null reference.
     */
    private ServiceCommInfoModule.DataBean.InfoBean info = new ServiceCommInfoModule.DataBean.InfoBean();

    /**
     * Fetches the stored evaluation and does nothing for a commId of zero or less. A successful
     * response replaces info wholesale, so the price, title, city and days seeded from intent
     * extras are overwritten by the server's values.
     */
    private void loadComment(int commId) {
        if (commId > 0) {
            RetrofitProvider.defaultRetrofit.create(EvaluateInfoApi.class)
                    .getEvaluateInfo(commId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // The loading dialog opens before the request is sent, and both
                            // onError and onComplete close it.
                            showLoading("加载中");
                        }
                    })
                    .subscribe(new Observer<ServiceCommInfoModule>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(ServiceCommInfoModule serviceCommInfoModule) {
                            // A response that fails checkResponse leaves info and the views
                            // untouched, and onComplete still closes the dialog.
                            if (checkResponse(serviceCommInfoModule)) {
                                info = serviceCommInfoModule.getData().getInfo();
                                // The result code is set as soon as the evaluation loads, so
                                // leaving without submitting still returns 1002 to the caller.
                                setResult(1002);
                                refreshViews();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            showToast("加载失败");
                            // A failed load closes the screen, so editing never starts from an
                            // empty bean.
                            finish();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * Redraws every field from info, including ratings and media. An empty or missing content
     * clears the text view.
     */
    private void refreshViews() {
        titleText4.setText(info.getTitle());
        // Two decimals, so a price of 12.5 shows as "12.50". The format uses the default locale.
        priceText.setText(String.format("%.2f", info.getPrice()));
        cityText.setText(info.getCity());
        // The day count is shown followed by a fixed suffix character.
        dateText.setText(info.getDay() + "天");
        if (!TextUtils.isEmpty(info.getContent())) {
            contentText.setText(info.getContent());
        } else {
            contentText.setText("");
        }

        arrangeBar.setStar(info.getArrange());
        attitudeBar.setStar(info.getAttitude());
        // Clearing first keeps repeated refreshes from stacking duplicate media items.
        inputList.clear();
        if (info.getList() != null) {
            for (QuanMediaEntity mediaEntity : info.getList()) {
                InputEntity dynamicEntity = new InputEntity();
                // Types 1 and 2 copy the type and URL. Any other type still adds an entity left at
                // its defaults, so the list keeps one item per media entry.
                if (mediaEntity.getType() == 1) {
                    dynamicEntity.setType(1);
                    dynamicEntity.setPath(mediaEntity.getUrl());
                } else if (mediaEntity.getType() == 2) {
                    dynamicEntity.setType(2);
                    dynamicEntity.setPath(mediaEntity.getUrl());
                }
                inputList.add(dynamicEntity);
            }
        }
        // Passes the same list instance the adapter was built with in loadData.
        adapter.setNewData(inputList);
    }

    /**
     * Shows only the header fields seeded from intent extras. It is used for a new evaluation, and
     * it leaves content, ratings and media untouched.
     */
    private void bindBasicInfo() {
        titleText4.setText(info.getTitle());
        priceText.setText(String.format("%.2f", info.getPrice()));
        cityText.setText(info.getCity());
        dateText.setText(info.getDay() + "天");
    }

    /**
     * Updates the evaluation identified by commId. The text is taken trimmed from contentText
     * rather than from info, the ratings come from info as last set by the bars or the load, and
     * the location comes from BaseApplication.
     */
    private void submitEdit() {
        // Joins every media URL with a trailing comma, e.g. two URLs "a" and "b" give "a,b,". An
        // empty or missing list gives an empty string.
        String imgs = "";
        if (info.getList() != null) {
            for (QuanMediaEntity entity : info.getList()) {
                imgs += entity.getUrl() + ",";
            }
        }
        RetrofitProvider.defaultRetrofit.create(EvaluateApi.class)
                .updateEvaluate(commId, contentText.getText().toString().trim(), info.getAttitude(), info.getArrange(), imgs,
                        "", BaseApplication.latitude, BaseApplication.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onNext(BaseModule baseModule) {
                        // On success it shows a toast, sets result 1002 and closes. A response
                        // that fails checkResponse keeps the screen open, and onComplete closes
                        // the dialog.
                        if (checkResponse(baseModule)) {
                            showToast("评价成功");
                            setResult(1002);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("发布失败");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered through addDisposable, and the
                        // "publishing" dialog opens at subscribe time.
                        addDisposable(d);
                        showLoading("发布中");
                    }
                });
    }

    /**
     * Same flow as submitEdit, including how imgs is built, but it creates a new evaluation tied
     * to orderId and serviceId instead of updating by commId.
     */
    private void submitNew() {
        String imgs = "";
        if (info.getList() != null) {
            for (QuanMediaEntity entity : info.getList()) {
                imgs += entity.getUrl() + ",";
            }
        }
        RetrofitProvider.defaultRetrofit.create(EvaluateApi.class)
                .addEvaluate(orderId, serviceId, contentText.getText().toString().trim(), info.getAttitude(),
                        info.getArrange(), imgs, "", BaseApplication.latitude, BaseApplication.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onNext(BaseModule baseModule) {
                        if (checkResponse(baseModule)) {
                            showToast("评价成功");
                            setResult(1002);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("发布失败");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        showLoading("发布中");
                    }
                });
    }


    @Override
    protected void initView() {
        showBackButton();
        priceText = findViewById(R.id.tb_price);
        titleText4 = findViewById(R.id.tv_title_detail);
        cityText = findViewById(R.id.tv_city);
        dateText = findViewById(R.id.tv_date);
        contentText = findViewById(R.id.tv_resend_detail);
        mediaRecycler = findViewById(R.id.rv_media_list);
        // The media strip scrolls horizontally.
        mediaRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        arrangeBar = findViewById(R.id.rb_arrange);
        attitudeBar = findViewById(R.id.rb_attitude);
        remarkText = findViewById(R.id.tv_remark);
        submitText = findViewById(R.id.tv_submit);
    }

    @Override
    protected void bindListeners() {
        contentText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        // Each bar writes its rating into info on every change, so submit reads the latest stars
        // from info and never reads the bars themselves.
        arrangeBar.setOnRatingChangeListener(new AutoSizeRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                info.setArrange(rating);
            }
        });
        attitudeBar.setOnRatingChangeListener(new AutoSizeRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float rating) {
                info.setAttitude(rating);
            }
        });
    }

    @Override
    protected void loadData() {
        inputList = new ArrayList<>();
        adapter = new Inputadapter(R.layout.item_input_media_serice_comm, inputList);
        mediaRecycler.setAdapter(adapter);
        // An existing comment is loaded for editing, otherwise only the service info is shown
        if (commId > 0) {
            loadComment(commId);
        } else {
            bindBasicInfo();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 10021:
                    info.setContent(data.getStringExtra("RESULT_EDITTEXT"));
                    ArrayList<QuanMediaEntity> quanMediaEntities = new ArrayList<>();
                    for (InputEntity inputEntity : data.<InputEntity>getParcelableArrayListExtra("RESULT_MEDIA_LIST")) {
                        QuanMediaEntity quanMediaEntity = new QuanMediaEntity();
                        if (inputEntity.getType() == 1) {
                            quanMediaEntity.setType(1);
                        } else if (inputEntity.getType() == 2) {
                            quanMediaEntity.setType(2);
                        }
                        quanMediaEntity.setUrl(inputEntity.getPath());
                        quanMediaEntities.add(quanMediaEntity);
                    }
                    info.setList(quanMediaEntities);
                    refreshViews();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the text opens InputActivity seeded with the current content and media, limited
        // to 500 characters and at most 4 images, and the result returns under request code 10021.
        switch (view.getId()) {
            case R.id.tv_resend_detail:
                Intent intent = new Intent(this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "输入回复信息");
                intent.putExtra("MAX_LENGTH", 500);
                intent.putExtra("EDIT_DEFAULT", info.getContent());
                intent.putExtra("TEXT_ONLY", false);
                // Converts info's media into InputEntity items the same way refreshViews does.
                ArrayList<InputEntity> mediaList = new ArrayList<>();
                if (info.getList() != null) {
                    for (QuanMediaEntity quanMediaEntity : info.getList()) {
                        InputEntity dynamicEntity = new InputEntity();
                        if (quanMediaEntity.getType() == 1) {
                            dynamicEntity.setType(1);
                            dynamicEntity.setPath(quanMediaEntity.getUrl());
                        } else if (quanMediaEntity.getType() == 2) {
                            dynamicEntity.setType(2);
                            dynamicEntity.setPath(quanMediaEntity.getUrl());
                        }
                        mediaList.add(dynamicEntity);
                    }
                }
                intent.putExtra("MEDIA_ONLY_IMG", true);
                intent.putExtra("MAX_IMG_COUNT", 4);
                intent.putParcelableArrayListExtra("MEDIA_LIST", mediaList);
                startActivityForResult(intent, 10021);
                break;
            case R.id.tv_submit:
                // An edit is chosen when commId is positive. Otherwise a new evaluation is sent
                // only when both serviceId and orderId are positive, and a tap does nothing if
                // neither holds.
                if (commId > 0) {
                    submitEdit();
                } else if (serviceId > 0 && orderId > 0) {
                    submitNew();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comments);
        initView();
        serviceId = getIntent().getIntExtra("SERVICE_ID", 0);
        orderId = getIntent().getIntExtra("ORDER_ID", 0);
        commId = getIntent().getIntExtra("COMM_ID", 0);
        price = getIntent().getDoubleExtra("PRICE", 0);
        title = getIntent().getStringExtra("TITLE");
        city = getIntent().getStringExtra("CITY");
        time = getIntent().getIntExtra("TIME", 0);
        info.setPrice(price);
        info.setTitle(title);
        info.setCity(city);
        info.setDay(time);
        initTitleViews();
    }
}
