/*
 * Shows one service order and the actions allowed at its status, for either the guide side or the
 * customer side as chosen by the IS_GUIDE extra. The launching intent supplies the status code,
 * order id and order number; refreshStatus draws the status header and buttons at once, then, when
 * the id is positive, loads the full order through Retrofit and binds it into the views. The
 * action buttons call delete, cancel, confirm or remind endpoints keyed by the intent's order
 * number, and each success reports result 1002 to the opener and then redraws or closes the page.
 * Two child screens, comment sending (request 11) and contact editing (request 12), report back
 * through onActivityResult.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.OrderApi;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.OrderInfoModule;
import com.oblezo.meifeng.util.PhoneUtils;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;
import com.suke.widget.SwitchButton;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class OrderDetailActivity
    extends BaseActivity
    implements View.OnClickListener
{
  /**
   * Selects which set of status layouts updateStatusView uses, and whether the connect/modify
   * button dials a number or opens the contact editor.
   */
  private boolean isGuide;
  /**
   * Status code from the intent, or -1 when the extra is absent, so a missing extra is drawn as
   * cancelled; it is used only for the first draw in loadData, because later redraws pass their
   * own codes.
   */
  private int orderType;
  /**
   * Defaults to 0, and refreshStatus fetches only when it is above 0, so without ORDER_ID
   * orderInfo stays null and every null-guarded handler does nothing.
   */
  private int orderId;
  /**
   * Key sent by the delete, cancel, confirm and remind calls; it comes from the intent, not from
   * the loaded orderInfo.
   */
  private String orderNum;
  /**
   * Null until the first fetch that checkResponse accepts; each refetch replaces it, and a
   * returned contact edit changes it in place.
   */
  private OrderInfoModule.DataBean.InfoBean orderInfo;
  private boolean orderChanged = false;

  /**
   * Display only: loadData disables it and bindOrderInfo sets its checked state from is_group.
   */
  private SwitchButton switchButton;
  private TextView orderPersonText;
  private TextView connectPersonText;
  private TextView connectOrModifyButton;
  private TextView phoneText;
  private TextView wechatText;
  private TextView remarkText;
  private ImageView avatarImage;
  private TextView nicknameText;
  private TextView dateText;
  private ImageView picImage;
  private TextView cityText;
  private TextView serviceDetailText;
  private TextView adultPriceText;
  private TextView childrenPriceText;
  private TextView childrenNumText;
  private TextView adultNumText;
  private TextView priceText;
  private TextView orderNumText;
  private TextView payNumText;
  private TextView orderDateNumText;
  private ImageView statusIcon;
  private TextView statusText;
  /**
   * The label and listener of this button and rightButton are reassigned for each status, and
   * setOnClickListener replaces the previous listener, so only the latest status's action fires.
   */
  private TextView leftButton;
  private TextView rightButton;
  private LinearLayout buttonContainer;

  /**
   * These lookups depend on the layout set in onCreate already being the content view; an id
   * missing from that layout leaves its field null.
   */
  @Override
  protected void initView()
  {
    statusIcon = (ImageView) findViewById(R.id.iv_title);
    statusText = (TextView) findViewById(R.id.tv_title);
    leftButton = (TextView) findViewById(R.id.tv_left_gray);
    rightButton = (TextView) findViewById(R.id.tv_right_light);
    buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);

    switchButton = (SwitchButton) findViewById(R.id.switch_button);
    connectOrModifyButton = (TextView) findViewById(R.id.tv_connect_or_modify);
    orderPersonText = (TextView) findViewById(R.id.tv_order_person);
    connectPersonText = (TextView) findViewById(R.id.tv_connect_person);
    phoneText = (TextView) findViewById(R.id.tv_phone);
    wechatText = (TextView) findViewById(R.id.tv_wechatid);
    remarkText = (TextView) findViewById(R.id.tv_remark);

    avatarImage = (ImageView) findViewById(R.id.iv_ava);
    nicknameText = (TextView) findViewById(R.id.tv_nickname);
    dateText = (TextView) findViewById(R.id.tv_date);
    picImage = (ImageView) findViewById(R.id.ic_pic);
    cityText = (TextView) findViewById(R.id.tv_city);
    serviceDetailText = (TextView) findViewById(R.id.tv_service_detail);
    adultPriceText = (TextView) findViewById(R.id.tv_adult_price);
    childrenPriceText = (TextView) findViewById(R.id.tv_children_price);
    childrenNumText = (TextView) findViewById(R.id.tv_children_num);
    adultNumText = (TextView) findViewById(R.id.tv_adult_num);
    priceText = (TextView) findViewById(R.id.tv_price);
    orderNumText = (TextView) findViewById(R.id.order_num);
    payNumText = (TextView) findViewById(R.id.pay_num);
    orderDateNumText = (TextView) findViewById(R.id.order_date_num);
  }

  @Override
  protected void bindListeners()
  {
    buttonContainer.setOnClickListener(this);
    connectOrModifyButton.setOnClickListener(this);
  }

  /**
   * Drawing from the intent's status first gives the header and buttons before the detail request
   * returns.
   */
  @Override
  protected void loadData()
  {
    switchButton.setEnabled(false);
    refreshStatus(orderType);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes: 11 is the comment page from openCommentPage and 12 is the contact editor from
    // onClick; result 1002 is the success signal both screens return.
    switch (requestCode) {
      case 11:
        // After a comment is sent (result 1002), the opener is told the order changed and the page
        // is redrawn as completed (3).
        if (resultCode == 1002) {
          setResult(1002);
          refreshStatus(3);
        }
        break;
      case 12:
        // The editor is opened only after orderInfo is loaded, and its four returned fields are
        // written into orderInfo and the views directly, without refetching from the server.
        if (resultCode == 1002 && data != null) {
          String name = data.getStringExtra("ORDER_NAME");
          String phone = data.getStringExtra("ORDER_PHONE");
          String weChat = data.getStringExtra("ORDER_WECHAT");
          String remark = data.getStringExtra("ORDER_REMARK");
          orderInfo.setOrder_name(name);
          orderInfo.setOrder_mobile(phone);
          orderInfo.setWeixin_name(weChat);
          orderInfo.setRemark(remark);
          connectPersonText.setText(name);
          phoneText.setText(phone);
          wechatText.setText(weChat);
          remarkText.setText(remark);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v)
  {
    Intent intent;
    switch (v.getId()) {
      case R.id.tv_connect_or_modify:
        if (orderInfo != null) {
          // A guide dials the order's mobile field; the customer side opens the editor prefilled
          // with the current contact fields, and its answer arrives as request 12.
          if (isGuide) {
            PhoneUtils.dialPhone(this, orderInfo.getMobile());
          } else {
            intent = new Intent(this, ModifyOrderInfoActivity.class);
            intent.putExtra("ORDER_NUM", orderInfo.getOrder_num());
            intent.putExtra("ORDER_NAME", orderInfo.getOrder_name());
            intent.putExtra("ORDER_PHONE", orderInfo.getOrder_mobile());
            intent.putExtra("ORDER_WECHAT", orderInfo.getWeixin_name());
            intent.putExtra("ORDER_REMARK", orderInfo.getRemark());
            startActivityForResult(intent, 12);
          }
        }
        break;
      default:
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_detaiil);
    // Every status-dependent choice reads these extras, so they must be read before the base
    // class's view setup and data load run against them.
    orderType = getIntent().getIntExtra("ORDER_TYPE", -1);
    isGuide = getIntent().getBooleanExtra("IS_GUIDE", false);
    orderId = getIntent().getIntExtra("ORDER_ID", 0);
    orderNum = getIntent().getStringExtra("ORDER_NUM");
    initTitleViews();
  }

  // Status codes: -1 cancelled, 1 awaiting confirmation, 2 awaiting review, 3 completed
  private void updateStatusView(int type)
  {
    if (isGuide) {
      switch (type) {
        case -1:
          statusIcon.setImageResource(R.drawable.ic_order_cancel);
          statusText.setText("订单已取消");
          statusText.setTextColor(getResources().getColor(R.color.color_text_sub));
          rightButton.setVisibility(View.GONE);
          leftButton.setText("删除订单");
          leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              deleteOrder(orderNum);
            }
          });
          break;
        case 1:
          statusIcon.setImageResource(R.drawable.ic_order_wait);
          statusText.setText("等待我确认");
          statusText.setTextColor(getResources().getColor(R.color.color_text_light));
          rightButton.setText("确认订单");
          rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              confirmOrder(orderNum);
            }
          });
          leftButton.setText("取消订单");
          leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              cancelOrder(orderNum);
            }
          });
          break;
        case 2:
          statusIcon.setImageResource(R.drawable.ic_order_wait);
          statusText.setText("等待对方评价");
          statusText.setTextColor(getResources().getColor(R.color.color_text_light));
          rightButton.setText("提醒评价");
          rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              notifyReview(orderNum);
            }
          });
          leftButton.setVisibility(View.GONE);
          break;
        // The guide's completed state hides only the button row and leaves the connect button
        // visible, so the guide can still dial.
        case 3:
          statusIcon.setImageResource(R.drawable.ic_order_comp);
          statusText.setText("订单已完成");
          statusText.setTextColor(getResources().getColor(R.color.color_text_sub));
          buttonContainer.setVisibility(View.GONE);
          break;
        default:
          break;
      }
    } else {
      switch (type) {
        case -1:
          statusIcon.setImageResource(R.drawable.ic_order_cancel);
          statusText.setText("订单已取消");
          statusText.setTextColor(getResources().getColor(R.color.color_text_sub));
          rightButton.setVisibility(View.GONE);
          leftButton.setText("删除订单");
          connectOrModifyButton.setVisibility(View.GONE);
          leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              deleteOrder(orderNum);
            }
          });
          break;
        case 1:
          statusIcon.setImageResource(R.drawable.ic_order_wait);
          statusText.setText("等待向导确认");
          statusText.setTextColor(getResources().getColor(R.color.color_text_light));
          rightButton.setText("联系向导");
          leftButton.setText("取消订单");
          connectOrModifyButton.setText("修改");
          // The handler checks orderInfo for null at click time rather than at draw time, because
          // the status is drawn before the detail fetch fills orderInfo.
          rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              if (orderInfo != null) {
                dialPhone(orderInfo.getMobile());
              }
            }
          });
          leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              cancelOrder(orderNum);
            }
          });
          break;
        case 2:
          statusIcon.setImageResource(R.drawable.ic_order_wait);
          statusText.setText("订单待评价");
          statusText.setTextColor(getResources().getColor(R.color.color_text_light));
          rightButton.setText("评价");
          leftButton.setVisibility(View.GONE);
          connectOrModifyButton.setVisibility(View.GONE);
          rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
              if (orderInfo != null) {
                openCommentPage();
              }
            }
          });
          break;
        case 3:
          statusIcon.setImageResource(R.drawable.ic_order_comp);
          statusText.setText("订单已完成");
          statusText.setTextColor(getResources().getColor(R.color.color_text_sub));
          buttonContainer.setVisibility(View.GONE);
          connectOrModifyButton.setVisibility(View.GONE);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Fills every detail view from one fetched record; it is called only from refreshStatus after
   * checkResponse accepts the response.
   */
  private void bindOrderInfo(OrderInfoModule.DataBean.InfoBean info)
  {
    switchButton.setChecked(info.isIs_group());
    orderPersonText.setText(info.getNickname());
    connectPersonText.setText(info.getOrder_name());
    phoneText.setText(info.getOrder_mobile());
    wechatText.setText(info.getWeixin_name());
    remarkText.setText(info.getRemark());

    // One set of options is shared by the avatar and the service picture, so both images get the
    // same corner transformation.
    RequestOptions options = new RequestOptions().transform(new RoundedCornersTransformation2(this, 10));
    Glide.with(this).load(info.getAvatar()).apply(options).into(avatarImage);
    nicknameText.setText(info.getNickname());
    // Keeps only the text before the first space of dateline and appends the day count, e.g.
    // dateline "A B" with day 3 gives "A,3天".
    dateText.setText(info.getDateline().split(" ")[0] + ","
        + info.getDay() + "天");
    Glide.with(this).load(info.getPic()).apply(options).into(picImage);
    cityText.setText(info.getCity());
    serviceDetailText.setText(info.getTitle());
    // Shows unit price times head count, e.g. adults_price 200 with 2 adults gives "200 X 2"; the
    // children line is built the same way.
    adultPriceText.setText(info.getAdults_price() + " X " + info.getAdults());
    childrenPriceText.setText(info.getChildrens_price() + " X " + info.getChildrens());
    adultNumText.setText(info.getAdults() + "");
    childrenNumText.setText(info.getChildrens() + "");
    priceText.setText(info.getPrice() + "");
    orderNumText.setText("订单编号：" + info.getOrder_num());
    payNumText.setText("交易编号：" + info.getDeal_num());
    orderDateNumText.setText("创建时间：" +  info.getCreate_time());
  }

  /**
   * On success the page closes after setting result 1002, so nothing is redrawn; on a network
   * error only a failure toast is shown.
   */
  private void deleteOrder(String order_num)
  {
    RetrofitProvider.defaultRetrofit
        .create(OrderApi.class)
        .deleteServiceOrder(order_num)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseModule>() {
          @Override
          public void onSubscribe(Disposable d)
          {
            // The subscription is handed to addDisposable, as in every request in this class.
            addDisposable(d);
          }

          @Override
          public void onNext(BaseModule baseModule)
          {
            handleResult(baseModule);
          }

          public void handleResult(BaseModule baseModule)
          {
            if (checkResponse(baseModule)) {
              showToast("订单已删除");
              orderChanged = true;
              setResult(1002);
              finish();
            }
          }

          @Override
          public void onError(Throwable e)
          {
            showToast("订单删除失败");
          }

          @Override
          public void onComplete()
          {

          }
        });
  }

  /**
   * The header always comes from the argument, not from the fetched record, so callers choose the
   * new status (for example -1 after cancel or 2 after confirm) and the fetch only refreshes the
   * detail fields.
   */
  private void refreshStatus(int type)
  {
    updateStatusView(type);
    if (orderId > 0) {
      RetrofitProvider.defaultRetrofit
          .create(OrderApi.class)
          .getUserOrderInfo(orderId)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception
            {
              showLoading("加载中");
            }
          })
          .subscribe(new Observer<OrderInfoModule>() {
            @Override
            public void onSubscribe(Disposable d)
            {
              addDisposable(d);
            }

            @Override
            public void onNext(OrderInfoModule baseModule)
            {
              handleOrderInfo(baseModule);
            }

            public void handleOrderInfo(OrderInfoModule baseModule)
            {
              // When checkResponse rejects the response, the views keep their previous data, while
              // onComplete still dismisses the loading dialog.
              if (checkResponse(baseModule)) {
                orderInfo = baseModule.getData().getInfo();
                bindOrderInfo(orderInfo);
              }
            }

            // The loading dialog is dismissed on both the error and the completion path, so it
            // cannot stay up after either ending.
            @Override
            public void onError(Throwable e)
            {
              dismissLoadingDialog();
            }

            @Override
            public void onComplete()
            {
              dismissLoadingDialog();
            }
          });
    }
  }

  /**
   * Precondition: orderInfo is non-null, which its only caller checks; the comment page answers as
   * request 11, and result 1002 there redraws this page as completed.
   */
  private void openCommentPage()
  {
    Intent intent = new Intent(this, SendCommentsActivity.class);
    intent.putExtra("ORDER_ID", orderInfo.getId());
    intent.putExtra("SERVICE_ID", orderInfo.getService_id());
    intent.putExtra("PRICE", orderInfo.getPrice());
    intent.putExtra("TITLE", orderInfo.getTitle());
    intent.putExtra("CITY", orderInfo.getCity());
    // The TIME extra carries the day count from getDay, not a clock time.
    intent.putExtra("TIME", orderInfo.getDay());
    startActivityForResult(intent, 11);
  }

  private void dialPhone(String phone)
  {
    PhoneUtils.dialPhone(this, phone);
  }

  /**
   * On success the page stays open, reports 1002 and redraws as cancelled (-1) with a fresh fetch;
   * in the customer layout that hides the remaining contact and modify controls.
   */
  private void cancelOrder(String order_num)
  {
    RetrofitProvider.defaultRetrofit
        .create(OrderApi.class)
        .cancelServiceOrder(order_num)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseModule>() {
          @Override
          public void onSubscribe(Disposable d)
          {
            addDisposable(d);
          }

          @Override
          public void onNext(BaseModule baseModule)
          {
            handleResult(baseModule);
          }

          public void handleResult(BaseModule baseModule)
          {
            if (checkResponse(baseModule)) {
              showToast("订单取消成功");
              orderChanged = true;
              setResult(1002);
              refreshStatus(-1);
            }
          }

          @Override
          public void onError(Throwable e)
          {
            showToast("订单取消失败");
          }

          @Override
          public void onComplete()
          {

          }
        });
  }

  /**
   * Changes no local state: success and failure each only show a toast, so the guide can send the
   * reminder repeatedly.
   */
  private void notifyReview(String orderNum)
  {
    RetrofitProvider.defaultRetrofit
        .create(OrderApi.class)
        .remindGuideOrder(orderNum)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseModule>() {
          @Override
          public void onSubscribe(Disposable d)
          {
            addDisposable(d);
          }

          @Override
          public void onNext(BaseModule baseModule)
          {
            handleResult(baseModule);
          }

          public void handleResult(BaseModule baseModule)
          {
            if (checkResponse(baseModule)) {
              showToast("通知成功");
            }
          }

          @Override
          public void onError(Throwable e)
          {
            showToast("通知失败");
          }

          @Override
          public void onComplete()
          {

          }
        });
  }

  /**
   * A guide's confirmation moves the page to status 2, where the right button becomes the review
   * reminder and the left button is hidden.
   */
  private void confirmOrder(String order_num)
  {
    RetrofitProvider.defaultRetrofit
        .create(OrderApi.class)
        .dealGuideOrder(order_num)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseModule>() {
          @Override
          public void onSubscribe(Disposable d)
          {
            addDisposable(d);
          }

          @Override
          public void onNext(BaseModule baseModule)
          {
            handleResult(baseModule);
          }

          public void handleResult(BaseModule baseModule)
          {
            if (checkResponse(baseModule)) {
              showToast("订单已确认");
              setResult(1002);
              refreshStatus(2);
            }
          }

          @Override
          public void onError(Throwable e)
          {
            showToast("订单确认失败");
          }

          @Override
          public void onComplete()
          {

          }
        });
  }
}
